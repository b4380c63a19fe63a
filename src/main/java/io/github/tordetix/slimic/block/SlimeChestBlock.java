/*
 * Defines the placed slime chest: a horizontally facing block with a fixed box, drawn through its
 * block entity rather than a model, backed by a SlimeChestBlockEntity that holds the items. The
 * entity's lid tick is attached only on the f_46443_ side. Opening hands the entity to
 * NetworkHooks.openScreen as the menu provider. When the chest becomes another block, its contents
 * are spilled into the world before the superclass handles the removal.
 */
package io.github.tordetix.slimic.block;

import io.github.tordetix.slimic.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.network.NetworkHooks;

/** A single chest the working slimes store into; drawn with its lid by SlimeChestRenderer. */
public final class SlimeChestBlock extends BaseEntityBlock {
    /**
     * Alias of HorizontalDirectionalBlock.f_54117_; the default state faces NORTH.
     */
    public static final DirectionProperty FACING = HorizontalDirectionalBlock.f_54117_;
    /**
     * Pixels 1..15 across and 0..14 high: one pixel in from each side and two below full height.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(1, 0, 1, 15, 14, 15);

    public SlimeChestBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        return m_49966_().m_61124_(FACING, context.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        // Structure rotation and mirroring remap only FACING; the box is the same in every
        // direction, so no shape table is needed.
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // ENTITYBLOCK_ANIMATED leaves drawing to the block entity's renderer, so the lid can move
        // with the entity's openness values.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SlimeChestBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
            BlockEntityType<T> type) {
        // Unlike the other blocks here, the ticker is attached when level.f_46443_ is set and left
        // out otherwise, since lidAnimateTick only moves the lid values.
        return level.f_46443_
                ? m_152132_(type, ModBlocks.SLIME_CHEST_ENTITY.get(), SlimeChestBlockEntity::lidAnimateTick)
                : null;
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
        // Only a ServerPlayer opens the menu, and pos is sent along with the screen request.
        if (player instanceof ServerPlayer server
                && level.m_7702_(pos) instanceof SlimeChestBlockEntity chest) {
            NetworkHooks.openScreen(server, chest, pos);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // Contents spill only when the block itself changes, not when only its state changes, such
        // as a new facing.
        if (!state.m_60713_(next.m_60734_())
                && level.m_7702_(pos) instanceof SlimeChestBlockEntity chest) {
            // Dropping happens before super.m_6810_, while the chest entity can still be fetched
            // at pos.
            Containers.m_19002_(level, pos, chest);
            level.m_46717_(pos, this);
        }
        super.m_6810_(state, level, pos, next, moving);
    }
}
