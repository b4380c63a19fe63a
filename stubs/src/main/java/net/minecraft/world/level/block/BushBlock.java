// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.BushBlock. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** A plant that stands on dirt-like blocks. */
public class BushBlock extends net.minecraft.world.level.block.Block implements net.minecraftforge.common.IPlantable {
    public BushBlock(BlockBehaviour.Properties properties) { super(properties); }

    /** mayPlaceOn */
    protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) {
        // Tests a fixed set of six blocks, while vanilla accepts any block in the dirt tag plus
        // farmland, so other dirt-tagged blocks fail.
        return state.m_60713_(Blocks.f_50440_) || state.m_60713_(Blocks.f_50493_) || state.m_60713_(Blocks.f_50546_)
                || state.m_60713_(Blocks.f_50599_) || state.m_60713_(Blocks.f_50093_) || state.m_60713_(Blocks.f_152549_);
    }
    @Override public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        if (state.m_60734_() == this) return level.m_8055_(below).canSustainPlant(level, below, net.minecraft.core.Direction.UP, this);
        return m_6266_(level.m_8055_(below), level, below);
    }
    @Override public BlockState getPlant(BlockGetter level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        return state.m_60734_() == this ? state : m_49966_();
    }
}
