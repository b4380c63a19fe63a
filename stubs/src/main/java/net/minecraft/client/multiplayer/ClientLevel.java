// Stand-in for Minecraft 1.20.1: net.minecraft.client.multiplayer.ClientLevel. Written from the mod's calls; no part of the mod.
package net.minecraft.client.multiplayer;

public class ClientLevel extends net.minecraft.world.level.Level {
}
