// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.GrassBlock. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Grass block; bone meal spreading plants is not simulated. */
public class GrassBlock extends net.minecraft.world.level.block.Block implements net.minecraft.world.level.block.BonemealableBlock {
    public GrassBlock(BlockBehaviour.Properties properties) { super(properties); }

    @Override public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean client) { return level.m_8055_(pos.m_7494_()).m_60795_(); }
    @Override public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) { return true; }
    @Override public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) {}
}
