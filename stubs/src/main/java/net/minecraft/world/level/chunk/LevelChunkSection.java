// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.chunk.LevelChunkSection. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.chunk;

public class LevelChunkSection {
}
