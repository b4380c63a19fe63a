/*
 * Block view for a server-side path search, limited to an axis-aligned cube whose half-width is
 * radius and whose centre is origin. The super constructor gets origin as both corners, and all
 * block, fluid and block entity reads go through a LoadedBlockView instead. Positions flagged by
 * m_151570_ read as air with an empty fluid. Positions outside the cube read as f_50752_ with an
 * empty fluid and no block entity.
 */
package io.github.tordetix.slimic.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.PathNavigationRegion;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

final class LoadedPathRegion extends PathNavigationRegion {
	private final ServerLevel world;

	private final BlockPos origin;

	private final int radius;

	private final LoadedBlockView blocks;

	LoadedPathRegion(ServerLevel world, BlockPos origin, int radius) {
		super(world, origin, origin);
		this.world = world;
		this.origin = origin;
		this.radius = radius;
		this.blocks = new LoadedBlockView(world);
	}

	private boolean contains(BlockPos pos) {
		// The long casts keep the coordinate difference from overflowing int at extreme values.
		// The test is per axis: with origin x 0 and radius 24, x 24 is inside and x 25 is outside.
		return Math.abs((long) pos.m_123341_() - this.origin.m_123341_()) <= this.radius
				&& Math.abs((long) pos.m_123342_() - this.origin.m_123342_()) <= this.radius
				&& Math.abs((long) pos.m_123343_() - this.origin.m_123343_()) <= this.radius;
	}

	public BlockState m_8055_(BlockPos pos) {
		// This runs before the cube test, so m_151570_ positions read as air even inside the cube.
		if (this.world.m_151570_(pos)) {
			return Blocks.f_50016_.m_49966_();
		}
		// Positions outside the search cube are treated as solid so the search stays bounded.
		if (!this.contains(pos)) {
			return Blocks.f_50752_.m_49966_();
		}
		return this.blocks.m_8055_(pos);
	}

	public FluidState m_6425_(BlockPos pos) {
		return this.contains(pos) && !this.world.m_151570_(pos)
				? this.blocks.m_6425_(pos)
				: Fluids.f_76191_.m_76145_();
	}

	public BlockEntity m_7702_(BlockPos pos) {
		return this.contains(pos) && !this.world.m_151570_(pos) ? this.blocks.m_7702_(pos) : null;
	}

	@Override
	public BlockGetter m_7925_(int x, int z) {
		// Chunk lookups go straight to the view and skip the cube limit.
		return this.blocks.chunk(x, z);
	}
}
