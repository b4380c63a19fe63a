// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.feature.Feature. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen.feature;

import com.mojang.serialization.Codec;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;

/** A world feature: place(context) puts its blocks. */
public abstract class Feature<FC extends net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration> {
    private final Codec<FC> configCodec;

    public Feature(Codec<FC> configCodec) { this.configCodec = configCodec; }

    /** place(context) */
    public abstract boolean m_142674_(FeaturePlaceContext<FC> context);

    /** place(config, level, generator, random, origin) */
    public boolean m_225028_(FC config, WorldGenLevel level, ChunkGenerator generator, RandomSource random, BlockPos origin) {
        return m_142674_(new FeaturePlaceContext<>(level, generator, random, origin, config));
    }
    /** setBlock: flags 3 */
    protected void m_5974_(net.minecraft.world.level.LevelAccessor level, BlockPos pos, BlockState state) { level.m_7731_(pos, state, 3); }
    /** configuredCodec's config codec */
    public Codec<FC> configCodec() { return configCodec; }
}
