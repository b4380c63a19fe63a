/*
 * Tries to place plants on up to 49 surface columns within a radius of 4 around the origin,
 * attempting each column with a one-in-three chance. For each attempt it rolls a plant kind and
 * places it only if the surface spot is air and the plant can survive there. The result tells
 * whether anything was placed.
 */
package io.github.tordetix.slimic.world;

import io.github.tordetix.slimic.registry.ModWorldBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/** Scatters the damp plants of the Slimic world over its surface, wherever a plant can stand: the Slimic soils or what a bush may stand on. */
public final class DampVegetationFeature extends Feature<NoneFeatureConfiguration> {
    public DampVegetationFeature() { super(NoneFeatureConfiguration.f_67815_); }

    @Override
    public boolean m_142674_(final FeaturePlaceContext<NoneFeatureConfiguration> context) {
        final WorldGenLevel level = context.m_159774_();
        final RandomSource random = context.m_225041_();
        final BlockPos origin = context.m_159777_();
        int count = 0;
        for (int dx = -4; dx <= 4; dx++) for (int dz = -4; dz <= 4; dz++) {
            // dx² + dz² ≤ 16 keeps 49 of the 81 columns in the square. One in three of those is
            // tried, so about 16 attempts on average.
            if (dx * dx + dz * dz > 16 || random.m_188503_(3) != 0) continue;
            final int x = origin.m_123341_() + dx;
            final int z = origin.m_123343_() + dz;
            // The position is taken from the world-generation surface heightmap, so it is the
            // block above the column's top and usually air.
            final BlockPos pos = new BlockPos(x, level.m_6924_(
                Heightmap.Types.WORLD_SURFACE_WG, x, z), z);
            if (!level.m_8055_(pos).m_60795_()) continue;
            // Glowing blooms are rare: one plant in 16.
            final int roll = random.m_188503_(16);
            // With a roll from 0 to 15, 0 gives a glowing bloom, 1 to 3 a gel cap (3/16), 4 to 9 a
            // slime tuft (6/16), and 10 to 15 slime roots (6/16).
            final String id = roll == 0 ? "glowing_bloom"
                : roll < 4 ? "gel_cap"
                : roll < 10 ? "slime_tuft" : "slime_roots";
            final BlockState plant = ModWorldBlocks.block(id).m_49966_();
            // The plant's own survival check decides which ground is accepted, so an unsuitable
            // spot is skipped.
            if (!plant.m_60710_(level, pos)) continue;
            this.m_5974_(level, pos, plant);
            count++;
        }
        // False when nothing was placed, including when every column failed the random roll.
        return count > 0;
    }
}
