// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.LevelReader. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level;

public interface LevelReader extends net.minecraft.world.level.BlockGetter {
}
