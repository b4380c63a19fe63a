// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.PathNavigationRegion. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level;

public class PathNavigationRegion implements net.minecraft.world.level.BlockGetter {
}
