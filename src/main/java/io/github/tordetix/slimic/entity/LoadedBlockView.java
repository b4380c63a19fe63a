/*
 * Answers block, fluid and block-entity queries for a server level. It reads chunks only through
 * the chunk-source call in chunk() and caches each result, null included, per instance. clip
 * builds a new view for every call, so the cache lives for one ray. Positions rejected by
 * m_151570_ read as a fixed default state, or null for block entities; chunks the call returns as
 * null read as another fixed state.
 */
package io.github.tordetix.slimic.entity;

import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Block view over a server level that only reads chunks which are already loaded,
 * caching each chunk lookup.
 */
final class LoadedBlockView implements BlockGetter {
    private final ServerLevel level;
    private final Long2ObjectMap<LevelChunk> chunks = new Long2ObjectOpenHashMap<>();

    LoadedBlockView(ServerLevel level) { this.level = level; }

    /**
     * Only server levels use the view; any other level is clipped directly.
     */
    static BlockHitResult clip(Level level, ClipContext context) {
        return level instanceof ServerLevel server
            ? new LoadedBlockView(server).m_45547_(context) : level.m_45547_(context);
    }

    /**
     * containsKey is checked rather than a null get, so a null result is cached and not requested
     * again within this view.
     */
    LevelChunk chunk(int x, int z) {
        long key = ChunkPos.m_45589_(x, z);
        if (!chunks.containsKey(key)) {
            chunks.put(key, level.m_7726_().m_7131_(x, z));
        }
        return chunks.get(key);
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        if (level.m_151570_(pos)) return Blocks.f_50016_.m_49966_();
        // The shift turns block coordinates into chunk coordinates: x 17 gives 1 and x -1 gives
        // -1.
        var chunk = chunk(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        return chunk == null ? Blocks.f_50752_.m_49966_() : chunk.m_8055_(pos);
    }

    @Override public FluidState m_6425_(BlockPos pos) {
        if (level.m_151570_(pos)) return Fluids.f_76191_.m_76145_();
        var chunk = chunk(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        return chunk == null ? Fluids.f_76191_.m_76145_() : chunk.m_6425_(pos);
    }
    @Override public BlockEntity m_7702_(BlockPos pos) {
        if (level.m_151570_(pos)) return null;
        var chunk = chunk(pos.m_123341_() >> 4, pos.m_123343_() >> 4);
        return chunk == null ? null : chunk.m_7702_(pos);
    }
    @Override public int m_141928_() { return level.m_141928_(); }
    @Override public int m_141937_() { return level.m_141937_(); }
}
