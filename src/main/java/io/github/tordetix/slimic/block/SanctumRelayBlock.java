/*
 * Places a sanctum relay: the block carries a ZONE state property and creates a
 * SanctumRelayBlockEntity that does the actual work. Ticking is attached through the registered
 * SANCTUM_RELAY_ENTITY type. Use by a server player is handed to the entity's use, which decides
 * the outcome.
 */
package io.github.tordetix.slimic.block;

import io.github.tordetix.slimic.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/** The device of one fallen sanctum zone: wakes the zone's guards and hands out its reward once cleared. */
public final class SanctumRelayBlock extends BaseEntityBlock {
    /**
     * Five values, 0 to 4, the same range SanctumRelayBlockEntity clamps its own zone field to;
     * new states start at 0.
     */
    public static final IntegerProperty ZONE = IntegerProperty.m_61631_("zone", 0, 4);

    public SanctumRelayBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(ZONE, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // ZONE must be registered here for the default state set in the constructor to accept it.
        builder.m_61104_(ZONE);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SanctumRelayBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
            BlockEntityType<T> type) {
        // Same ticker pattern as the assembly core: none when level.f_46443_ is set, otherwise
        // SanctumRelayBlockEntity::tick for the SANCTUM_RELAY_ENTITY type; that tick also returns
        // early outside a ServerLevel.
        return level.f_46443_ ? null
                : m_152132_(type, ModBlocks.SANCTUM_RELAY_ENTITY.get(), SanctumRelayBlockEntity::tick);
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
        // Players for whom m_5833_ holds are refused before the relay is looked up.
        if (player.m_5833_()) return InteractionResult.FAIL;
        // The relay's use runs only for a ServerPlayer and only when the entity at pos is a
        // SanctumRelayBlockEntity.
        if (player instanceof ServerPlayer server
                && level.m_7702_(pos) instanceof SanctumRelayBlockEntity relay) {
            relay.use(server);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
