/*
 * Collects positions in the one-block ring of columns around a quarry chunk: blocks holding fluid,
 * and two-high open gaps reaching along that ring. discover prunes the set against the plan's
 * current layer and top floor, then rescans the ring at most once per 20 ticks while the layer
 * stays the same. pending hands out the live set, and save and load carry it as an array of packed
 * positions. Iteration follows insertion order because the set is linked.
 */
package io.github.tordetix.slimic.entity;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.state.BlockState;

/** Tracks pending positions in the columns just outside the quarry chunk's border. */
final class QuarryWalls {
    private final ChunkPos chunk;
    private final Set<BlockPos> pending = new LinkedHashSet<>();
    private long nextScan;
    private int scannedLayer = Integer.MIN_VALUE;

    QuarryWalls(final ChunkPos chunk) {
        this.chunk = chunk;
    }

    /**
     * Matches either of the two fluid tags f_13131_ and f_13132_.
     */
    static boolean fluid(final BlockState state) {
        return state.m_60819_().m_205070_(FluidTags.f_13131_)
                || state.m_60819_().m_205070_(FluidTags.f_13132_);
    }

    private boolean boundary(final BlockPos position) {
        final int x = position.m_123341_() - chunk.m_45604_();
        final int z = position.m_123343_() - chunk.m_45605_();
        // True for the four outside columns at x or z equal to -1 or 16 along the edges; diagonal
        // corners such as (-1, -1) are excluded.
        return ((x == -1 || x == 16) && z >= 0 && z < 16)
                || ((z == -1 || z == 16) && x >= 0 && x < 16);
    }

    boolean exposed(final ServerLevel level, final BlockPos position) {
        final int x = position.m_123341_() - chunk.m_45604_();
        final int z = position.m_123343_() - chunk.m_45605_();
        // Takes the neighbour one step back into the chunk, east for x = -1 and north for z = 16.
        final BlockPos inner = position.m_121945_(x == -1 ? Direction.EAST
                : x == 16 ? Direction.WEST : z == -1 ? Direction.SOUTH : Direction.NORTH);
        // Exposed means that inner neighbour is loaded and fails the m_60838_ test.
        return level.m_46805_(inner) && !level.m_8055_(inner).m_60838_(level, inner);
    }

    private static boolean open(final ServerLevel level, final BlockPos position) {
        return level.m_46805_(position) && level.m_8055_(position).m_60795_();
    }

    /** Prunes the pending set, then rescans the border when the layer changed or 20 ticks have passed. */
    void discover(final ServerLevel level, final QuarryPlan plan) {
        // Drop entries outside the current height range, no longer exposed,
        // or already solid without fluid.
        pending.removeIf(position -> position.m_123342_() < plan.layer()
                || position.m_123342_() > plan.topFloor() + 2
                || position.m_123342_() > plan.layer() && !exposed(level, position)
                || level.m_46805_(position) && level.m_8055_(position).m_60838_(level, position)
                && !fluid(level.m_8055_(position)));
        // The rescan is skipped while the layer is unchanged and the 20-tick timer has not run
        // out; a layer change forces an immediate rescan.
        if (plan.layer() == scannedLayer && level.m_46467_() < nextScan) return;
        nextScan = level.m_46467_() + 20L;
        scannedLayer = plan.layer();
        // Scans from the layer up two blocks but never above topFloor + 2; layer 40 with topFloor
        // 41 gives 40 to 42.
        final int ceiling = Math.min(plan.topFloor() + 2,
                plan.layer() + 2);
        for (final Direction wall : Direction.Plane.HORIZONTAL) {
            // along and its opposite are the two side steps tested for adjacent border columns
            // below.
            final Direction along = wall.m_122427_();
            for (int position = 0; position < 16; position++) {
                // For WEST and EAST the index walks z along column x = -1 or 16; for NORTH and
                // SOUTH it walks x along row z = -1 or 16.
                final int x = wall == Direction.WEST ? -1 : wall == Direction.EAST ? 16 : position;
                final int z = wall == Direction.NORTH ? -1 : wall == Direction.SOUTH ? 16 : position;
                final BlockPos floor = new BlockPos(chunk.m_45604_() + x, plan.layer(),
                        chunk.m_45605_() + z);
                for (int y = plan.layer(); y <= ceiling; y++) {
                    final BlockPos pos = floor.m_175288_(y);
                    if (!level.m_46805_(pos)) continue;
                    final BlockState state = level.m_8055_(pos);
                    // Fluid is queued at any height in the scan range, including the two levels
                    // where gaps are not checked.
                    if (fluid(state)) pending.add(pos);
                    // A two-high opening spanning two adjacent border columns
                    // is queued as a whole.
                    if (y >= plan.topFloor() || y >= ceiling || !open(level, pos)) continue;
                    // A gap enters the set as all four cells at once, both columns and both
                    // heights.
                    for (final Direction side : new Direction[] {along, along.m_122424_()}) {
                        final BlockPos borderFoot = pos.m_121945_(side);
                        if (boundary(borderFoot) && open(level, borderFoot)
                                && open(level, pos.m_7494_()) && open(level, borderFoot.m_7494_())) {
                            pending.add(pos); pending.add(borderFoot);
                            pending.add(pos.m_7494_()); pending.add(borderFoot.m_7494_());
                        }
                    }
                }
            }
        }
    }

    Set<BlockPos> pending() { return pending; }

    /**
     * Each position is packed into one long by m_121878_, in insertion order.
     */
    long[] save() { return pending.stream().mapToLong(BlockPos::m_121878_).toArray(); }

    /** Restores saved positions, keeping only border positions within the current height range. */
    void load(final long[] saved, final QuarryPlan plan, final int minY, final int maxY) {
        // Only the first 256 saved entries are read.
        for (int i = 0; i < Math.min(256, saved.length); i++) {
            final BlockPos position = BlockPos.m_122022_(saved[i]);
            // Uses discover's window, from max(minY, layer) up to the lowest of maxY - 1, topFloor
            // + 2 and layer + 2.
            if (boundary(position) && position.m_123342_() >= Math.max(minY, plan.layer())
                    && position.m_123342_() <= Math.min(maxY - 1,
                    Math.min(plan.topFloor() + 2,
                            plan.layer() + 2))) {
                pending.add(position);
            }
        }
    }
}
