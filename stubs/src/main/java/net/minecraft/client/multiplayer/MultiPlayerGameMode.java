// Stand-in for Minecraft 1.20.1: net.minecraft.client.multiplayer.MultiPlayerGameMode. Written from the mod's calls; no part of the mod.
package net.minecraft.client.multiplayer;

public class MultiPlayerGameMode {
}
