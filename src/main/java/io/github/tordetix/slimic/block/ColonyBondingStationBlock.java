/*
 * Block that creates a ColonyBondingStationBlockEntity, opens that entity's menu when used, and
 * puts the entity's contents into the world when the block is replaced by a different block.
 * Before the contents are dropped, the entity is reconciled with the bonding ledger, so the slots
 * it clears are not dropped.
 */
package io.github.tordetix.slimic.block;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

public final class ColonyBondingStationBlock extends BaseEntityBlock {
    public ColonyBondingStationBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new ColonyBondingStationBlockEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(
            BlockState state,
            Level level,
            BlockPos pos,
            Player player,
            InteractionHand hand,
            BlockHitResult hit
    ) {
        // A player for whom m_5833_ is true, or who fails level.m_7966_ at this position, gets
        // FAIL and no screen.
        if (player.m_5833_() || !level.m_7966_(player, pos)) return InteractionResult.FAIL;
        // Only a ServerPlayer opens the screen, and only when the entity at pos is a station;
        // NetworkHooks.openScreen also sends pos to the client.
        if (player instanceof ServerPlayer server
                && level.m_7702_(pos) instanceof ColonyBondingStationBlockEntity station) {
            NetworkHooks.openScreen(server, station, pos);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // This runs only when the next state's block differs, so a state change that keeps the
        // same block leaves the slots alone.
        if (!state.m_60713_(next.m_60734_())
                && level.m_7702_(pos) instanceof ColonyBondingStationBlockEntity station) {
            station.reconcile();
            Containers.m_19002_(level, pos, station);
        }
        super.m_6810_(state, level, pos, next, moving);
    }
}
