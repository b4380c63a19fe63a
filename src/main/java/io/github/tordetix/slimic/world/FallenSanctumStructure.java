/*
 * Decides whether a chunk may start a sanctum and, if so, spawns its five zone pieces. Generation
 * samples terrain around the chunk with floor and gives up on the rejection sentinel. It picks a
 * quarter rotation from the seed and chunk, and runs the border and existing-terrain checks only
 * when a server level is available. It then measures how far the entrance ground sits from the
 * anchor height, and every piece gets the same anchor, rotation and approach offset.
 */
package io.github.tordetix.slimic.world;

import com.mojang.serialization.Codec;

import io.github.tordetix.slimic.registry.ModWorldgen;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public final class FallenSanctumStructure extends Structure {
    public static final Codec<FallenSanctumStructure> CODEC = m_226607_(FallenSanctumStructure::new);

    public FallenSanctumStructure(final StructureSettings settings) {
        super(settings);
    }

    /**
     * Samples a 5 by 5 grid spaced 28 blocks across ±56, the horizontal reach of the piece boxes,
     * and returns Integer.MIN_VALUE to reject. Accepted terrain yields the midpoint of the highest
     * and lowest sample: 70 and 80 give 75, while 70 and 86 differ by 16 and reject.
     */
    public static int floor(
        final ChunkGenerator generator,
        final RandomState random,
        final LevelHeightAccessor height,
        final int x,
        final int z
    ) {
        int minimum = Integer.MAX_VALUE;
        int maximum = Integer.MIN_VALUE;
        final int extent = 56;
        for (final int dx : new int[] {-extent, -extent / 2, 0, extent / 2, extent}) {
            for (final int dz : new int[] {-extent, -extent / 2, 0, extent / 2, extent}) {
                final int y = generator.m_214096_(
                    x + dx, z + dz, Heightmap.Types.WORLD_SURFACE_WG, height, random);
                // Reject samples near sea level or without room for the piece's vertical extent.
                if (y <= generator.m_6337_() + 2 || y - 16 < height.m_141937_()
                    || y + 48 >= height.m_151558_()) {
                    return Integer.MIN_VALUE;
                }

                final NoiseColumn column = generator.m_214184_(
                    x + dx, z + dz, height, random);
                // Fluid directly under the surface block rejects the site.
                if (!column.m_183556_(y - 1).m_60819_().m_76178_()) return Integer.MIN_VALUE;
                minimum = Math.min(minimum, y);
                maximum = Math.max(maximum, y);
            }
        }
        return maximum - minimum > 14 ? Integer.MIN_VALUE : (minimum + maximum) / 2;
    }

    @Override
    protected Optional<GenerationStub> m_214086_(final GenerationContext context) {
        final int x = context.f_226628_().m_151390_();
        final int z = context.f_226628_().m_151393_();
        final int y = floor(context.f_226622_(), context.f_226624_(),
            context.f_226629_(), x, z);
        if (y == Integer.MIN_VALUE) return Optional.empty();
        final int rotation = rotation(context.f_226627_(), context.f_226628_().m_45588_());
        final ServerLevel structureLevel =
            SanctumPlacement.level(context.f_226625_());
        // A null level skips both checks.
        if (structureLevel != null && (!SanctumPlacement.withinBorder(
            structureLevel, context.f_226628_(), rotation)
            || !SanctumPlacement.existingTerrainAllows(structureLevel, context.f_226628_()))) {
            return Optional.empty();
        }
        final BlockPos anchor = new BlockPos(x, y, z);
        final BlockPos entrance = FallenSanctumPiece.position(anchor, rotation, 0, 0, -56);
        // The zone 0 piece later clamps this entrance height difference to ±7.
        final int approachOffset = context.f_226622_().m_214096_(
            entrance.m_123341_(), entrance.m_123343_(), Heightmap.Types.WORLD_SURFACE_WG,
            context.f_226629_(), context.f_226624_()) - y;
        return Optional.of(new GenerationStub(anchor, builder -> {
            for (int zone = 0; zone < 5; zone++) {
                builder.m_142679_(new FallenSanctumPiece(anchor, rotation, zone, approachOffset));
            }
        }));
    }

    public static int rotation(final long seed, final long chunk) {
        // XORs the seed with the chunk bits rotated left by 13 and keeps the low two bits, giving
        // 0..3; seed 5 with chunk 0 gives 1.
        return (int) ((seed ^ Long.rotateLeft(chunk, 13)) & 3L);
    }

    @Override
    public StructureType<?> m_213658_() { return ModWorldgen.FALLEN_SANCTUM.get(); }
}
