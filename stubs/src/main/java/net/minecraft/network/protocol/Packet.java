// Stand-in for Minecraft 1.20.1: net.minecraft.network.protocol.Packet. Written from the mod's calls; no part of the mod.
package net.minecraft.network.protocol;

public interface Packet<T extends net.minecraft.network.PacketListener> {
}
