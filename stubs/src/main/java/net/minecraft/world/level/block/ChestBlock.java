// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.ChestBlock. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block;

import java.util.function.Supplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/** A single chest (double chests are not modelled). */
public class ChestBlock extends net.minecraft.world.level.block.BaseEntityBlock {
    /** FACING */
    public static final DirectionProperty f_51478_ = HorizontalDirectionalBlock.f_54117_;
    /** WATERLOGGED */
    public static final BooleanProperty f_51480_ = BlockStateProperties.f_61362_;

    /**
     * The type supplier is ignored and there is no chest-type property, unlike vanilla, which
     * keeps the supplier and also stores whether the chest is single, left or right.
     */
    public ChestBlock(BlockBehaviour.Properties properties, Supplier<BlockEntityType<? extends ChestBlockEntity>> type) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_51478_, Direction.NORTH).m_61124_(f_51480_, false));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_51478_, f_51480_); }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ChestBlockEntity(pos, state); }
    @Override public BlockState m_6843_(BlockState state, Rotation rotation) { return state.m_61124_(f_51478_, rotation.m_55954_(state.m_61143_(f_51478_))); }
}
