/*
 * Describes one chunk's quarry with three integers: the top floor where the spiral ramp begins,
 * the layer currently being dug, and the ramp origin. rampPhase numbers the two-wide border ring
 * from 0 to 54, and isRampFloor moves the ramp one phase pair per level downward, so a full lap
 * spans 28 levels. save and load round-trip the three values through a tag, and load clamps them
 * to the world's height bounds.
 */
package io.github.tordetix.slimic.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;

/**
 * Layer-by-layer mining of a single chunk, with a spiral ramp running around
 * the chunk's two-block-wide border ring.
 */
public final class QuarryPlan {
    private final ChunkPos chunk;
    private final int topFloor;
    private int layer;
    private int rampOrigin;

    public QuarryPlan(final ChunkPos chunk, final int topFloor, final int layer) {
        this.chunk = chunk;
        this.topFloor = topFloor;
        this.layer = layer;
        // By default the ramp at topFloor sits at phase 0 or 1, the corner x, z <= 1, and each
        // level below moves it one phase pair on.
        this.rampOrigin = Math.floorMod(topFloor, 28);
    }

    public int topFloor() { return topFloor; }

    public int rampOrigin() { return rampOrigin; }

    void alignRamp(int rampOrigin) {
        // Kept within 0 to 27 so it can index QuarryStaircaseData's 28-entry tops array.
        this.rampOrigin = Math.floorMod(rampOrigin, 28);
    }

    public int layer() { return layer; }

    public void descend() { layer--; }

    public boolean contains(final BlockPos position) {
        // Shifting right by 4 gives chunk coordinates, and it also rounds negative coordinates
        // down correctly.
        return position.m_123341_() >> 4 == chunk.f_45578_ && position.m_123343_() >> 4 == chunk.f_45579_;
    }

    /** Position along the chunk's two-block-wide border ring, or -1 inside it or outside the chunk. */
    public static int rampPhase(final int x, final int z) {
        // For example x = 5, z = 0 gives phase 4 and x = 15, z = 8 gives 21; the inner 12 by 12
        // square falls through to -1.
        if (x < 0 || x > 15 || z < 0 || z > 15) return -1;
        if (x <= 1 && z <= 1) return 0;
        if (x >= 14 && z <= 1) return 14;
        if (x >= 14 && z >= 14) return 28;
        if (x <= 1 && z >= 14) return 42;
        if (z <= 1) return x - 1;
        if (x >= 14) return 14 + z - 1;
        if (z >= 14) return 42 - x;
        if (x <= 1) return 56 - z;
        return -1;
    }

    /** Whether the position is part of the spiral ramp at or below the top floor. */
    public boolean isRampFloor(final BlockPos position) {
        if (!contains(position) || position.m_123342_() > topFloor) return false;
        final int x = position.m_123341_() - chunk.m_45604_();
        final int z = position.m_123343_() - chunk.m_45605_();
        final int phase = rampPhase(x, z);
        // With rampOrigin 0, y = -3 gives floorMod(3, 28) = 3, which matches phases 6 and 7, the
        // cells x = 7 and 8 on the two low-z rows.
        return phase >= 0 && Math.floorMod(rampOrigin - position.m_123342_(), 28) == phase / 2;
    }

    /** Ramp positions in the chunk at the given height. */
    public List<BlockPos> floorsAt(final int y) {
        final List<BlockPos> floors = new ArrayList<>();
        // Nothing above the top floor is ramp, so the scan is skipped.
        if (y > topFloor) return floors;
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            final BlockPos position = new BlockPos(chunk.m_45604_() + x, y, chunk.m_45605_() + z);
            if (isRampFloor(position)) floors.add(position);
        }
        return floors;
    }

    public CompoundTag save() {
        final CompoundTag tag = new CompoundTag();
        tag.m_128405_("TopFloor", topFloor);
        tag.m_128405_("Layer", layer);
        tag.m_128405_("RampOrigin", rampOrigin);
        return tag;
    }

    public static QuarryPlan load(final ChunkPos chunk, final CompoundTag tag,
            final int minimumY, final int maximumY) {
        // topFloor is held between minimumY and maximumY - 3, and layer between minimumY - 1 and
        // top + 2, so missing keys that read as 0 still load inside bounds.
        final int top = Math.max(minimumY, Math.min(maximumY - 3,
                tag.m_128451_("TopFloor")));
        final int layer = Math.max(minimumY - 1, Math.min(top + 2, tag.m_128451_("Layer")));
        final QuarryPlan plan = new QuarryPlan(chunk, top, layer);
        // Type 3 is an int tag; without it the origin stays derived from topFloor.
        if (tag.m_128425_("RampOrigin", 3)) plan.alignRamp(tag.m_128451_("RampOrigin"));
        return plan;
    }
}
