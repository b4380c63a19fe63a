// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.biome.BiomeSource. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.biome;

import java.util.function.Supplier;
import net.minecraft.core.Holder;

/** A fixed biome source: every position answers the same biome. */
public class BiomeSource {
    private final Supplier<Holder<Biome>> biome;

    public BiomeSource(Supplier<Holder<Biome>> biome) { this.biome = biome; }

    /** getNoiseBiome(quartX, quartY, quartZ, sampler) */
    public Holder<Biome> m_203407_(int x, int y, int z, Climate.Sampler sampler) { return biome.get(); }
}
