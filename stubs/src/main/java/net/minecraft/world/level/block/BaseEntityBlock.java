// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.BaseEntityBlock. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseEntityBlock extends net.minecraft.world.level.block.Block implements net.minecraft.world.level.block.EntityBlock {
    protected BaseEntityBlock(BlockBehaviour.Properties properties) { super(properties); }

    /** triggerEvent: handed to the block entity */
    @Override public boolean m_8133_(BlockState state, Level level, BlockPos pos, int id, int param) {
        super.m_8133_(state, level, pos, id, param);
        BlockEntity be = level.m_7702_(pos);
        return be != null && be.m_7531_(id, param);
    }
    /** createTickerHelper: the ticker when the type is the expected one */
    @SuppressWarnings("unchecked")
    protected static <E extends BlockEntity, A extends BlockEntity> net.minecraft.world.level.block.entity.BlockEntityTicker<A> m_152132_(
            net.minecraft.world.level.block.entity.BlockEntityType<A> type, net.minecraft.world.level.block.entity.BlockEntityType<E> expected,
            net.minecraft.world.level.block.entity.BlockEntityTicker<? super E> ticker) {
        return expected == type ? (net.minecraft.world.level.block.entity.BlockEntityTicker<A>) ticker : null;
    }

    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }
}
