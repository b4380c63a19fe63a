// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.CropBlock. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A crop with an age 0..7 on farmland; bone meal grows it as in vanilla. */
public class CropBlock extends net.minecraft.world.level.block.BushBlock implements net.minecraft.world.level.block.BonemealableBlock {
    /** AGE */
    public static final IntegerProperty f_52244_ = BlockStateProperties.f_61409_;

    /**
     * Crops here never grow on random ticks and need no light to survive, unlike vanilla, where
     * randomTick ages them in enough light and canSurvive also wants light level 8 or open sky.
     */
    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(m_7959_(), 0));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_52244_); }
    @Override protected boolean m_6266_(BlockState state, BlockGetter level, BlockPos pos) { return state.m_60713_(Blocks.f_50093_); }

    /** getAgeProperty */
    protected IntegerProperty m_7959_() { return f_52244_; }
    /** getMaxAge */
    public int m_7419_() { return 7; }
    /** getAge */
    public int m_52305_(BlockState state) { return state.m_61143_(m_7959_()); }
    /** getStateForAge */
    public BlockState m_52289_(int age) { return m_49966_().m_61124_(m_7959_(), age); }
    /** isMaxAge */
    public final boolean m_52307_(BlockState state) { return m_52305_(state) >= m_7419_(); }
    /** getBonemealAgeIncrease */
    protected int m_7125_(Level level) { return 2 + level.f_46441_.m_188503_(4); }
    /** growCrops */
    public void m_52263_(Level level, BlockPos pos, BlockState state) {
        int age = Math.min(m_52305_(state) + m_7125_(level), m_7419_());
        level.m_7731_(pos, m_52289_(age), 2);
    }

    @Override public boolean m_7370_(LevelReader level, BlockPos pos, BlockState state, boolean client) { return !m_52307_(state); }
    @Override public boolean m_214167_(Level level, RandomSource random, BlockPos pos, BlockState state) { return true; }
    @Override public void m_214148_(ServerLevel level, RandomSource random, BlockPos pos, BlockState state) { m_52263_(level, pos, state); }
}
