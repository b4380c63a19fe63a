// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.IronBarsBlock. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** Bars/panes: a connection flag per horizontal side. */
public class IronBarsBlock extends net.minecraft.world.level.block.Block {
    /** NORTH */
    public static final BooleanProperty f_52309_ = BlockStateProperties.f_61368_;
    /** EAST */
    public static final BooleanProperty f_52310_ = BlockStateProperties.f_61369_;
    /** SOUTH */
    public static final BooleanProperty f_52311_ = BlockStateProperties.f_61370_;
    /** WEST */
    public static final BooleanProperty f_52312_ = BlockStateProperties.f_61371_;
    /** WATERLOGGED */
    public static final BooleanProperty f_52313_ = BlockStateProperties.f_61362_;

    /**
     * All four connection flags start false and nothing here recomputes them, while vanilla sets
     * them on placement and in updateShape from the neighbouring blocks.
     */
    public IronBarsBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_52309_, false).m_61124_(f_52310_, false).m_61124_(f_52311_, false)
                .m_61124_(f_52312_, false).m_61124_(f_52313_, false));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_52309_, f_52310_, f_52312_, f_52311_, f_52313_);
    }
}
