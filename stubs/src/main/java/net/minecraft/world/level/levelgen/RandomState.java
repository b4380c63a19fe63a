// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.RandomState. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen;

import net.minecraft.world.level.biome.Climate;

/** The noise state of a level's generator (noise is not simulated). */
public class RandomState {
    private final long seed;
    private final Climate.Sampler sampler = new Climate.Sampler();

    public RandomState(long seed) { this.seed = seed; }

    /** sampler */
    public Climate.Sampler m_224579_() { return sampler; }
    /** The level seed it was made for. */
    public long seed() { return seed; }
}
