/*
 * Spreads a search for matching blocks within a radius over many calls. The constructor queues
 * each loaded chunk section near the center that overlaps the radius vertically and may hold a
 * matching state. next then scans the queued sections block by block, up to a budget per call,
 * keeping its place in cursor between calls.
 */
package io.github.tordetix.slimic.entity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.LevelChunkSection;
import net.minecraft.world.level.chunk.PalettedContainer;

final class BlockSurvey {

    private record Section(BlockPos origin, PalettedContainer<BlockState> states) {}

    private final ArrayDeque<Section> sections = new ArrayDeque<>();
    private final BlockPos center;
    private final double radiusSquared;
    private final Predicate<BlockState> predicate;
    private int cursor;

    BlockSurvey(ServerLevel level, BlockPos center, double radius,
            Predicate<BlockState> predicate) {
        this.center = center;
        this.radiusSquared = radius * radius;
        this.predicate = predicate;
        // Rounded up so that a fractional radius still reaches the section holding the edge block.
        double r = Math.ceil(radius);
        for (LevelChunk chunk : WorkSearch.loadedChunks(level, center, radius)) {
            for (int i = 0; i < chunk.m_7103_().length; ++i) {
                int y = level.m_151568_(i) << 4;
                // Skips sections whose 16-block span lies fully above or fully below center y ± r.
                if (y > center.m_123342_() + r || y + 15 < center.m_123342_() - r) {
                    continue;
                }
                LevelChunkSection section = chunk.m_7103_()[i];
                // The section-level check lets sections with no possible match skip all per-block
                // work.
                if (section.m_63002_(predicate)) {
                    sections.add(new Section(new BlockPos(
                            chunk.m_7697_().m_45604_(), y, chunk.m_7697_().m_45605_()),
                            section.m_63019_().m_199931_()));
                }
            }
        }
    }

    List<BlockPos> next(int budget) {
        List<BlockPos> result = new ArrayList<>();
        // The budget counts blocks examined, not matches found.
        while (budget-- > 0 && !sections.isEmpty()) {
            Section section = sections.peek();
            // The cursor runs 0..4095 with x fastest, then z, then y; cursor 273 is x=1, z=1, y=1.
            int x = cursor & 15;
            int z = (cursor >> 4) & 15;
            int y = cursor >> 8;
            BlockPos pos = section.origin.m_7918_(x, y, z);
            if (pos.m_123331_(center) <= radiusSquared && predicate.test(section.states.m_63087_(x, y, z))) {
                result.add(pos);
            }
            if (++cursor == 4096) {
                cursor = 0;
                sections.remove();
            }
        }
        return result;
    }

    boolean isDone() {
        return sections.isEmpty();
    }
}
