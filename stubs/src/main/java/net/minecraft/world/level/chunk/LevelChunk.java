// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.chunk.LevelChunk. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.chunk;

public class LevelChunk extends net.minecraft.world.level.chunk.ChunkAccess {
}
