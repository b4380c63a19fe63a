// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.common.util.BlockSnapshot. Written from the mod's calls; no part of the mod.
package net.minecraftforge.common.util;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The block state (and block entity data) at a position, captured so it can be put back. */
public class BlockSnapshot {
    private final ResourceKey<Level> dim;
    private final LevelAccessor level;
    private final BlockPos pos;
    private final int flag;
    private final BlockState block;
    @Nullable
    private final CompoundTag nbt;

    private BlockSnapshot(ResourceKey<Level> dim, LevelAccessor level, BlockPos pos, BlockState state,
            @Nullable CompoundTag nbt, int flag) {
        this.dim = dim;
        this.level = level;
        this.pos = pos.m_7949_();
        this.block = state;
        this.nbt = nbt;
        this.flag = flag;
    }

    public static BlockSnapshot create(ResourceKey<Level> dim, LevelAccessor level, BlockPos pos) {
        return create(dim, level, pos, 3);
    }

    public static BlockSnapshot create(ResourceKey<Level> dim, LevelAccessor level, BlockPos pos, int flag) {
        BlockEntity be = level.m_7702_(pos);
        return new BlockSnapshot(dim, level, pos, level.m_8055_(pos), be == null ? null : be.m_187480_(), flag);
    }

    /** The state now in the level at the position. */
    public BlockState getCurrentBlock() {
        return level.m_8055_(pos);
    }

    public boolean restore() {
        return restore(false);
    }

    public boolean restore(boolean force) {
        return restore(force, true);
    }

    public boolean restore(boolean force, boolean notifyNeighbors) {
        return restoreToLocation(level, pos, force, notifyNeighbors);
    }

    /** Puts the captured state (and block entity data) back; without force only when the block is still the same. */
    public boolean restoreToLocation(LevelAccessor target, BlockPos at, boolean force, boolean notifyNeighbors) {
        BlockState current = getCurrentBlock();
        if (current.m_60734_() != block.m_60734_() && !force) return false;
        int flags = notifyNeighbors ? 3 : 2;
        target.m_7731_(at, block, flags);
        if (nbt != null) {
            BlockEntity be = target.m_7702_(at);
            if (be != null) {
                be.m_142466_(nbt);
                be.m_6596_();
            }
        }
        return true;
    }

    public ResourceKey<Level> getDimension() { return dim; }
    public LevelAccessor getLevel() { return level; }
    public BlockPos getPos() { return pos; }

    @Override
    public String toString() {
        return "BlockSnapshot[" + dim.m_135782_() + " " + pos + " " + block + "]";
    }
}
