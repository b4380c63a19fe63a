/*
 * Keeps, for each chunk key, the highest top floor recorded at each of 28 ramp origins, so ramp
 * positions can be recognised from saved data alone. register folds a plan into its chunk's
 * record, protects tests a block against every recorded lap, and load with m_7176_ carries the
 * records through the Chunks list. m_77762_ is called each time a record is created or raised.
 */
package io.github.tordetix.slimic.entity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * World-saved record of quarry staircases per chunk, used to tell which
 * positions belong to a staircase.
 */
public final class QuarryStaircaseData extends SavedData {
    private static final String NAME = "slimic_quarry_staircases";
    private static final int PERIOD = 28;
    private final int minY;
    private final int maxY;
    private final Map<Long, Staircase> chunks = new HashMap<>();

    private static final class Staircase {
        /**
         * The first ramp origin registered for the chunk; it aligns later plans whose layer is
         * still above their top floor.
         */
        final int origin;
        /**
         * tops[r] holds the highest top floor registered with ramp origin r; minY - 1 means no
         * lap.
         */
        final int[] tops;

        Staircase(final int origin, final int[] tops) {
            this.origin = origin;
            this.tops = tops;
        }
    }

    private QuarryStaircaseData(final int minY, final int maxY) {
        this.minY = minY;
        this.maxY = maxY;
    }

    public static QuarryStaircaseData get(final ServerLevel level) {
        // Reads the named record from the level's data storage or creates an empty one, passing
        // the level's two height bounds for clamping.
        return level.m_8895_().m_164861_(tag -> load(tag, level.m_141937_(), level.m_151558_()),
                () -> new QuarryStaircaseData(level.m_141937_(), level.m_151558_()), NAME);
    }

    public static QuarryStaircaseData load(final CompoundTag tag, final int minY, final int maxY) {
        final QuarryStaircaseData data = new QuarryStaircaseData(minY, maxY);
        for (final Tag entry : tag.m_128437_("Chunks", 10)) {
            final CompoundTag saved = (CompoundTag) entry;
            final int[] tops = saved.m_128465_("Tops").clone();
            // Entries without exactly 28 tops or without a long Chunk key, tag type 4, are
            // skipped.
            if (tops.length != PERIOD || !saved.m_128425_("Chunk", 4)) continue;
            for (int i = 0; i < PERIOD; i++)
                tops[i] = Math.max(minY - 1, Math.min(maxY - 3, tops[i]));
            data.chunks.put(saved.m_128454_("Chunk"), new Staircase(
                    Math.floorMod(saved.m_128451_("Origin"), PERIOD), tops));
        }
        return data;
    }

    public void register(final ChunkPos chunk, final QuarryPlan plan) {
        final long key = chunk.m_45588_();
        Staircase staircase = chunks.get(key);
        if (staircase == null) {
            final int[] tops = new int[PERIOD];
            Arrays.fill(tops, minY - 1);
            staircase = new Staircase(plan.rampOrigin(), tops);
            chunks.put(key, staircase);
            m_77762_();
        }
        // A plan whose layer is still above its top floor follows the ramp
        // origin already recorded for the chunk.
        if (plan.layer() > plan.topFloor()) plan.alignRamp(staircase.origin);
        // The plan's origin doubles as the index, so plans with different origins in one chunk
        // fill different slots.
        final int relative = plan.rampOrigin();
        final int top = Math.max(minY - 1, Math.min(maxY - 3, plan.topFloor()));
        // Only raising a slot marks the data dirty; registering the same plan again changes
        // nothing.
        if (top > staircase.tops[relative]) {
            staircase.tops[relative] = top;
            m_77762_();
        }
    }

    public boolean protects(final BlockPos position) {
        final Staircase staircase = chunks.get(ChunkPos.m_45589_(position.m_123341_() >> 4, position.m_123343_() >> 4));
        // Heights outside minY inclusive to maxY exclusive are never protected.
        if (staircase == null || position.m_123342_() < minY || position.m_123342_() >= maxY) return false;
        final int phase = QuarryPlan.rampPhase(position.m_123341_() & 15, position.m_123343_() & 15);
        // isRampFloor needs floorMod(origin - y, 28) == phase / 2, so the lap through this block
        // has origin floorMod(y + phase / 2, 28); the block is protected when that lap's top is at
        // or above y, e.g. y = 10 with phase 6 checks tops[13].
        return phase >= 0 && staircase.tops[Math.floorMod(position.m_123342_() + phase / 2, PERIOD)] >= position.m_123342_();
    }

    @Override
    public CompoundTag m_7176_(final CompoundTag tag) {
        tag.m_128405_("Version", 1);
        final ListTag entries = new ListTag();
        chunks.forEach((chunk, staircase) -> {
            final CompoundTag entry = new CompoundTag();
            entry.m_128356_("Chunk", chunk);
            entry.m_128405_("Origin", staircase.origin);
            entry.m_128385_("Tops", staircase.tops.clone());
            entries.add(entry);
        });
        tag.m_128365_("Chunks", entries);
        return tag;
    }
}
