/*
 * Provides an invisible, shapeless block whose SlimeLightBlockEntity keeps the owner and remaining
 * time. illuminate is the entry point: it places the block or hands an existing one to refresh. It
 * returns true only when the owner ends up holding a light at that spot. Countdown and removal run
 * in the entity's tick, attached here for the registered SLIME_LIGHT_ENTITY type.
 */
package io.github.tordetix.slimic.block;

import io.github.tordetix.slimic.registry.ModBlocks;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** An invisible light left by a glow slime; it goes out when its time runs out. */
public final class SlimeLightBlock extends BaseEntityBlock {
    public SlimeLightBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** Places a light owned by {@code owner} in air, or refreshes the owner's light already there. */
    public static boolean illuminate(ServerLevel level, BlockPos pos, UUID owner, int ticks, boolean firefly) {
        // A position that fails the m_46805_ check or m_6857_().m_61937_ is refused before
        // anything is read.
        if (!level.m_46805_(pos) || !level.m_6857_().m_61937_(pos)) return false;
        BlockState state = level.m_8055_(pos);
        // An existing light is never replaced; the result is whatever refresh decides, so another
        // owner's running light turns the call into false.
        if (state.m_60713_(ModBlocks.SLIME_LIGHT.get()))
            return level.m_7702_(pos) instanceof SlimeLightBlockEntity light && light.refresh(owner, ticks, firefly);
        // Anything else must pass m_60795_ and accept the new state with flag 3; otherwise nothing
        // is placed.
        if (!state.m_60795_() || !level.m_7731_(pos, ModBlocks.SLIME_LIGHT.get().m_49966_(), 3))
            return false;
        // A freshly placed light still needs refresh to take the owner and time.
        if (level.m_7702_(pos) instanceof SlimeLightBlockEntity light && light.refresh(owner, ticks, firefly))
            return true;
        // If that fails, the new block is removed again rather than left without an owner.
        level.m_7471_(pos, false);
        return false;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // INVISIBLE together with the empty shape below leaves nothing to see or hit.
        return RenderShape.INVISIBLE;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return Shapes.m_83040_();
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SlimeLightBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
            BlockEntityType<T> type) {
        return level.f_46443_ ? null
                : m_152132_(type, ModBlocks.SLIME_LIGHT_ENTITY.get(), SlimeLightBlockEntity::tick);
    }
}
