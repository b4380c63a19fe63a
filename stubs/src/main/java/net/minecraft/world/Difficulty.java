// Stand-in for Minecraft 1.20.1: net.minecraft.world.Difficulty. Written from the mod's calls; no part of the mod.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;
}
