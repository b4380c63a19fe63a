// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.RenderShape. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, ENTITYBLOCK_ANIMATED, MODEL;
}
