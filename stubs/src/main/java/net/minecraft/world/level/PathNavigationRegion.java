// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.PathNavigationRegion. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

/** A block view over a level between two corners (the level's blocks are all loaded). */
public class PathNavigationRegion implements net.minecraft.world.level.BlockGetter {
    /** level */
    protected final Level f_47164_;

    public PathNavigationRegion(Level level, BlockPos from, BlockPos to) {
        this.f_47164_ = level;
    }

    /** getChunk(x, z) */
    public BlockGetter m_7925_(int chunkX, int chunkZ) { return f_47164_.m_6325_(chunkX, chunkZ); }
    public BlockState m_8055_(BlockPos pos) { return f_47164_.m_8055_(pos); }
    public FluidState m_6425_(BlockPos pos) { return f_47164_.m_6425_(pos); }
    public BlockEntity m_7702_(BlockPos pos) { return f_47164_.m_7702_(pos); }
    public int m_141928_() { return f_47164_.m_141928_(); }
    public int m_141937_() { return f_47164_.m_141937_(); }
}
