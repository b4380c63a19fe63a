// Stand-in for Minecraft 1.20.1: net.minecraft.client.multiplayer.MultiPlayerGameMode. Written from the mod's calls; no part of the mod.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraftforge.network.simple.SimpleChannel;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    /**
     * handleInventoryButtonClick: in the game this sends a packet whose server handler clicks the button on the
     * player's open menu. In process, that server handling runs at once for the connected player
     * (SimpleChannel.getClientPlayer()), with the game's checks.
     */
    public void m_105208_(int containerId, int buttonId) {
        ServerPlayer player = SimpleChannel.getClientPlayer();
        if (player == null) {
            return;
        }
        AbstractContainerMenu menu = player.f_36096_;
        // The player's idle timer is not reset here, unlike the game's handler.
        if (menu != null && menu.f_38840_ == containerId && !player.m_5833_() && menu.m_6875_(player)
                && menu.m_6366_(player, buttonId)) {
            menu.m_38946_();
        }
    }
}
