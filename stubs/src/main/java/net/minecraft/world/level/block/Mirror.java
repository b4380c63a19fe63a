// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.Mirror. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;
}
