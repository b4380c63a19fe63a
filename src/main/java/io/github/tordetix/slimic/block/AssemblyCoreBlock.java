/*
 * Gives each placed core an AssemblyCoreBlockEntity and passes player interaction to it. The block
 * itself keeps no state. It attaches the entity's tick through the registered ASSEMBLY_CORE_ENTITY
 * type and forwards use by a ServerPlayer to core.use, which decides what happens.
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
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/** The altar of an abandoned assembly chamber: using it pays for and starts the encounter of its site. */
public final class AssemblyCoreBlock extends BaseEntityBlock {
    public AssemblyCoreBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new AssemblyCoreBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
            BlockEntityType<T> type) {
        // When level.f_46443_ is set there is no ticker; otherwise m_152132_ gets the requested
        // type, the ASSEMBLY_CORE_ENTITY type and AssemblyCoreBlockEntity::tick, so ticking is
        // bound to the entity type this block registers.
        return level.f_46443_ ? null
                : m_152132_(type, ModBlocks.ASSEMBLY_CORE_ENTITY.get(), AssemblyCoreBlockEntity::tick);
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
        // Players for whom m_5833_ holds get FAIL before any entity lookup, so they never reach
        // core.use.
        if (player.m_5833_()) return InteractionResult.FAIL;
        // Only a ServerPlayer on a block whose entity really is an AssemblyCoreBlockEntity
        // triggers use; any other case falls through with no effect.
        if (player instanceof ServerPlayer server
                && level.m_7702_(pos) instanceof AssemblyCoreBlockEntity core) {
            core.use(server);
        }
        // The result is the same whether or not use ran; it varies only with level.f_46443_.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
