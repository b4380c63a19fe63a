// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.biome.Climate. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.biome;

public class Climate {
    /** The climate noise sampler (noise is not simulated). */
    public static class Sampler {
        public Sampler() {}
    }
}
