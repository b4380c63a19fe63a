// Stand-in for Minecraft 1.20.1: net.minecraft.world.DifficultyInstance. Written from the mod's calls; no part of the mod.
package net.minecraft.world;

/** Plain holder of the base difficulty (no regional scaling in the stand-in). */
public class DifficultyInstance {
    public DifficultyInstance(Difficulty base, long levelTime, long chunkInhabitedTime, float moonBrightness) {
    }
}
