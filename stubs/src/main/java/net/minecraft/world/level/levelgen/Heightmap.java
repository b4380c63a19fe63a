// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.Heightmap. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types implements net.minecraft.util.StringRepresentable {
        WORLD_SURFACE_WG, WORLD_SURFACE, OCEAN_FLOOR_WG, OCEAN_FLOOR, MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES;
    }
}
