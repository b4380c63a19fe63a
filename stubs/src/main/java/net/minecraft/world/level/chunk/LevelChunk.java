// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.chunk.LevelChunk. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.chunk;

import java.util.Collections;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

/** A chunk of a level: the level's own storage for that column. */
public class LevelChunk extends net.minecraft.world.level.chunk.ChunkAccess {
    /** level */
    final Level f_62776_;

    public LevelChunk(Level level, ChunkPos pos) {
        super(pos, level);
        this.f_62776_ = level;
    }

    /** getLevel */
    public Level m_62953_() { return f_62776_; }
    /** getBlockEntities */
    public Map<BlockPos, BlockEntity> m_62954_() { return Collections.unmodifiableMap(f_187610_); }

    @Override public void m_142169_(BlockEntity blockEntity) {
        BlockPos pos = blockEntity.m_58899_().m_7949_();
        blockEntity.m_142339_(f_62776_);
        blockEntity.m_6339_();
        BlockEntity old = f_187610_.put(pos, blockEntity);
        if (old != null && old != blockEntity) old.m_7651_();
    }
    @Override public void m_8114_(BlockPos pos) {
        BlockEntity old = f_187610_.remove(pos);
        if (old != null) old.m_7651_();
    }
}
