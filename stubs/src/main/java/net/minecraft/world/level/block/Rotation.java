// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.Rotation. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block;

public enum Rotation {
    NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90;
}
