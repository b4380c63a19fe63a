// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.feature.FeaturePlaceContext. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen.feature;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** Where and with what a feature is placed. */
public class FeaturePlaceContext<FC extends net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration> {
    private final WorldGenLevel level;
    private final RandomSource random;
    private final BlockPos origin;

    public FeaturePlaceContext(WorldGenLevel level, ChunkGenerator chunkGenerator, RandomSource random, BlockPos origin, FC config) {
        this.level = level;
        this.random = random;
        this.origin = origin;
    }

    /** level */
    public WorldGenLevel m_159774_() { return level; }
    /** random */
    public RandomSource m_225041_() { return random; }
    /** origin */
    public BlockPos m_159777_() { return origin; }
}
