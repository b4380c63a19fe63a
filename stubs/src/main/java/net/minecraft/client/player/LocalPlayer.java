// Stand-in for Minecraft 1.20.1: net.minecraft.client.player.LocalPlayer. Written from the mod's calls; no part of the mod.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraftforge.network.simple.SimpleChannel;

/** The player of this client, with a plain game mode (the game reads it from the server's player list). */
public class LocalPlayer extends net.minecraft.world.entity.player.Player {
    private GameType gameMode = GameType.SURVIVAL;

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
    }

    @Override
    public boolean m_5833_() {
        return gameMode == GameType.SPECTATOR;
    }

    @Override
    public boolean m_7500_() {
        return gameMode == GameType.CREATIVE;
    }

    /**
     * closeContainer: in the game a close packet makes the server player close the same menu, then the client closes
     * its own and the screen. In process, the connected server player (SimpleChannel.getClientPlayer()) closes it at once.
     */
    @Override
    public void m_6915_() {
        ServerPlayer server = SimpleChannel.getClientPlayer();
        if (server != null && f_36096_ != f_36095_ && server.f_36096_ != server.f_36095_
                && server.f_36096_.f_38840_ == f_36096_.f_38840_) {
            server.m_6915_();
        }
        super.m_6915_();
        Minecraft.m_91087_().m_91152_(null);
    }
}
