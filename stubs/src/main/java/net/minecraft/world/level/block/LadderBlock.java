// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.LadderBlock. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class LadderBlock extends net.minecraft.world.level.block.Block {
    /** FACING */
    public static final DirectionProperty f_54337_ = HorizontalDirectionalBlock.f_54117_;
    /** WATERLOGGED */
    public static final BooleanProperty f_54338_ = BlockStateProperties.f_61362_;

    /**
     * No wall check: a ladder survives anywhere, while vanilla's canSurvive needs a sturdy face
     * behind it and updateShape removes it otherwise.
     */
    public LadderBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_54337_, Direction.NORTH).m_61124_(f_54338_, false));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_54337_, f_54338_); }
    @Override public BlockState m_6843_(BlockState state, Rotation rotation) { return state.m_61124_(f_54337_, rotation.m_55954_(state.m_61143_(f_54337_))); }
}
