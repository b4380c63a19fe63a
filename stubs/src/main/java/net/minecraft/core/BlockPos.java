// Stand-in for Minecraft 1.20.1: net.minecraft.core.BlockPos. Written from the mod's calls; no part of the mod.
package net.minecraft.core;

public class BlockPos extends net.minecraft.core.Vec3i {
    public static class MutableBlockPos extends net.minecraft.core.BlockPos {
    }
}
