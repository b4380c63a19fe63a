package io.github.tordetix.slimic.client;

import io.github.tordetix.slimic.menu.CommanderMenu;
import io.github.tordetix.slimic.network.CommanderPackets;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

/** Hands a received roster page to the open commander menu it was sent for. */
public final class CommanderClient {
    private CommanderClient() {
    }

    public static void receive(CommanderPackets.Page page) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        if (player != null && player.f_36096_ instanceof CommanderMenu menu
                && menu.f_38840_ == page.menuId()) {
            menu.accept(page);
        }
    }
}
