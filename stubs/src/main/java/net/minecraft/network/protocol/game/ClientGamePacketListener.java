// Stand-in for Minecraft 1.20.1: net.minecraft.network.protocol.game.ClientGamePacketListener. Written from the mod's calls; no part of the mod.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener extends net.minecraft.network.PacketListener {
}
