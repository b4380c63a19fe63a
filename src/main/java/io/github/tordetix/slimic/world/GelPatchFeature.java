/*
 * Scatters slime blocks over the surface in a rough disc around the feature origin. Each disc
 * column is tried with chance 3/4, and its top block is replaced only when that block is in the
 * exit terrain tag, holds no block entity or fluid, and has air above. Placement counts as
 * successful when at least one block changed.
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

public final class GelPatchFeature extends Feature<NoneFeatureConfiguration> {
    public GelPatchFeature() { super(NoneFeatureConfiguration.f_67815_); }

    @Override
    public boolean m_142674_(final FeaturePlaceContext<NoneFeatureConfiguration> context) {
        final WorldGenLevel level = context.m_159774_();
        final RandomSource random = context.m_225041_();
        final BlockPos origin = context.m_159777_();
        int count = 0;
        for (int dx = -3; dx <= 3; dx++) for (int dz = -3; dz <= 3; dz++) {
            // The disc holds 7, 7, 5 and 3 cells per row for |dx| 0 to 3, 37 in all; the random
            // draw only happens inside it.
            if (dx * dx + dz * dz > 10 || random.m_188503_(4) == 0) continue;
            final int x = origin.m_123341_() + dx;
            final int z = origin.m_123343_() + dz;
            // Heightmap height minus one targets the topmost block, not the air above it.
            final BlockPos pos = new BlockPos(x, level.m_6924_(
                Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1, z);
            final BlockState old = level.m_8055_(pos);
            // Luminous slime is rare: one in 24 replaced blocks.
            if (!old.m_204336_(SlimicPortalTravel.EXIT_TERRAIN)
                || level.m_7702_(pos) != null || !old.m_60819_().m_76178_()
                || !level.m_8055_(pos.m_7494_()).m_60795_()) continue;
            // Picks that are not luminous split evenly between congealed slime and slime mud.
            final String id = random.m_188503_(24) == 0
                ? "luminous_slime"
                : random.m_188499_() ? "congealed_slime" : "slime_mud";
            this.m_5974_(level, pos, ModWorldBlocks.block(id).m_49966_());
            count++;
        }
        return count > 0;
    }
}
