/*
 * Block that holds a knocked-out friendly slime in a BrokenSlimeBlockEntity and has a MINERALIZED
 * property that starts false. preserve turns a slime into this block at its position, or into a
 * dropped recovery item when the block cannot be placed. Using a slimeball on the block calls
 * revive, which checks ownership, removes the block and lets FriendlySlimeItem bring the slime
 * back, putting the block and its data back if that fails. The loot and break handlers hand out
 * the stored ancient core and slime.
 */
package io.github.tordetix.slimic.block;

import io.github.tordetix.slimic.entity.CompanionOwnership;
import io.github.tordetix.slimic.entity.CompanionRegistry;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.item.FriendlySlimeItem;
import io.github.tordetix.slimic.registry.ModBlocks;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.world.ColonyBondingData;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.BlockHitResult;

public final class BrokenSlimeBlock extends BaseEntityBlock {

    public static final BooleanProperty MINERALIZED =
            BooleanProperty.m_61465_("mineralized");

    public BrokenSlimeBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(MINERALIZED, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(MINERALIZED);
    }

    /**
     * A non-empty ancient core in the block entity replaces the normal drops entirely; without
     * one, the loot table applies.
     */
    @Override
    public List<ItemStack> m_49635_(BlockState state,
            LootParams.Builder params) {
        BlockEntity broken = params.m_287159_(LootContextParams.f_81462_);
        if (broken instanceof BrokenSlimeBlockEntity entity && !entity.getAncientCore().m_41619_())
            return List.of(entity.getAncientCore());
        return super.m_49635_(state, params);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new BrokenSlimeBlockEntity(pos, state);
    }

    /**
     * Returns true once the slime is stored in the block, in a spawned recovery item, or in a
     * matching fallback already held by ColonyBondingData. Only then is it marked BROKEN in
     * CompanionRegistry and removed from the level; on false, the slime is left as it was.
     */
    public static boolean preserve(FriendlySlime slime) {
        Level level = slime.m_9236_();
        ItemStack stored = FriendlySlimeItem.fromSlime(slime);
        // Uses the slime's column, with Y clamped between m_141937_() and m_151558_() − 1, so the
        // position stays within those bounds even for a slime outside them.
        BlockPos pos = new BlockPos(slime.m_146903_(), Mth.m_14045_(slime.m_146904_(), level.m_141937_(),
                    level.m_151558_() - 1), slime.m_146907_());
        // If any step fails (the position check, the existing-block check, placement, or the block
        // entity type check), the slime goes into the recovery item instead.
        if (!level.m_46739_(pos) || !level.m_8055_(pos).m_247087_()
                || !level.m_46597_(pos, ModBlocks.BROKEN_SLIME.get()
                    .m_49966_())
                || !(level.m_7702_(pos) instanceof BrokenSlimeBlockEntity broken)) {
            // No room for the block: drop the slime as a recovery item instead.
            ItemEntity recovery = new ItemEntity(level, slime.m_20185_(),
                    Math.max(slime.m_20186_(), level.m_141937_() + 0.5), slime.m_20189_(),
                    recoveryItem(stored));
            recovery.m_32060_();
            // If the recovery item cannot be added, preserve succeeds only when ColonyBondingData
            // already has a recovery stack whose SlimeData has this slime's UUID and Health at
            // most 0, and mayRestore accepts that data.
            if (!level.m_7967_(recovery) || recovery.m_213877_()) {
                recovery.m_146870_();
                ColonyBondingData bonding = ColonyBondingData.get((ServerLevel) level);
                ItemStack fallback = bonding.recovery().get(slime.m_20148_());
                CompoundTag data = fallback != null && fallback.m_41782_()
                        ? fallback.m_41783_().m_128469_("SlimeData") : new CompoundTag();
                if (!data.m_128403_("UUID") || !slime.m_20148_().equals(data.m_128342_("UUID"))
                        || data.m_128457_("Health") > 0 || !bonding.mayRestore(data))
                    return false;
            }
        } else broken.setSlime(stored);
        CompanionRegistry.get(level.m_7654_()).mark(slime, CompanionRegistry.Location.BROKEN);
        slime.m_20153_();
        slime.m_146870_();
        slime.m_21455_(true, true);
        slime.m_5496_(SoundEvents.f_12385_, 0.6f, 1.0f);
        return true;
    }

    /**
     * Wraps the stored friendly-slime stack, under the key Slime, as BROKEN_SLIME_ENTITY block
     * entity data on a BROKEN_SLIME item. Placing it is expected to rebuild the block with the
     * slime inside.
     */
    public static ItemStack recoveryItem(ItemStack stored) {
        ItemStack recovery = new ItemStack(ModItems.BROKEN_SLIME.get());
        CompoundTag data = new CompoundTag();
        data.m_128365_("Slime", stored.m_41739_(new CompoundTag()));
        BlockItem.m_186338_(recovery, ModBlocks.BROKEN_SLIME_ENTITY.get(), data);
        return recovery;
    }

    @Override
    public void m_5707_(Level level, BlockPos pos, BlockState state, Player player) {
        if (!level.f_46443_ && player.m_150110_().f_35937_
                && level.m_7702_(pos) instanceof BrokenSlimeBlockEntity broken
                && !broken.getSlime().m_41619_())
            m_49840_(level, pos, recoveryItem(broken.getSlime()));
        if (!level.f_46443_ && player.m_150110_().f_35937_
                && level.m_7702_(pos) instanceof BrokenSlimeBlockEntity broken
                && !broken.getAncientCore().m_41619_())
            m_49840_(level, pos, broken.getAncientCore());
        super.m_5707_(level, pos, state, player);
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
        // Only a slimeball in the hand is handled; any other item passes so it keeps its normal
        // use. The client returns SUCCESS after the permission checks. The server runs revive and,
        // on success, takes one slimeball unless the f_35937_ flag is set.
        if (!player.m_21120_(hand).m_150930_(Items.f_42518_))
            return InteractionResult.PASS;
        if (player.m_5833_() || !level.m_7966_(player, pos)
                || !player.m_36204_(pos, hit.m_82434_(), player.m_21120_(hand)))
            return InteractionResult.FAIL;
        if (level.f_46443_)
            return InteractionResult.SUCCESS;
        if (level instanceof ServerLevel server) {
            if (!revive(server, pos, player, hit.m_82434_(),
                    player.m_21120_(hand))) return InteractionResult.FAIL;
            if (!player.m_150110_().f_35937_) player.m_21120_(hand).m_41774_(1);
            return InteractionResult.CONSUME;
        }
        return InteractionResult.SUCCESS;
    }

    /**
     * Shortcut that uses Direction.UP as the face and the stack from m_21205_ as the ball.
     */
    public static boolean revive(ServerLevel level, BlockPos pos, Player player) {
        return revive(level, pos, player, Direction.UP, player.m_21205_());
    }

    /**
     * Refuses unless the position, permission and ball checks pass, the stored stack is a
     * FriendlySlimeItem whose SlimeData names an Owner, and CompanionOwnership.owns accepts the
     * player for that owner.
     */
    public static boolean revive(ServerLevel level, BlockPos pos, Player player,
            Direction face, ItemStack ball) {
        if (player.m_5833_() || !level.m_46805_(pos) || !level.m_7966_(player, pos)
                || !ball.m_150930_(Items.f_42518_)
                || !player.m_36204_(pos, face, ball)) return false;
        if (!(level.m_7702_(pos) instanceof BrokenSlimeBlockEntity broken)) return false;
        ItemStack stored = broken.getSlime();
        if (!(stored.m_41720_() instanceof FriendlySlimeItem item) || !stored.m_41782_()
                || !stored.m_41783_().m_128469_("SlimeData").m_128403_("Owner")
                || !CompanionOwnership.owns(level,
                        stored.m_41783_().m_128469_("SlimeData").m_128342_("Owner"), player.m_20148_()))
            return false;
        BlockState state = level.m_8055_(pos);
        // The block entity's data is saved before removal so a failed revival can put the block
        // back and reload that data.
        CompoundTag backup = broken.m_187480_();
        // If removal fails, nothing has changed yet, so the method returns false without restoring
        // anything.
        if (!level.m_7471_(pos, false))
            return false;
        // Put the broken slime back if the revival fails.
        if (!item.revive(level, player, stored, pos)) {
            level.m_46597_(pos, state);
            if (level.m_7702_(pos) instanceof BrokenSlimeBlockEntity restored)
                restored.m_142466_(backup);
            return false;
        }
        level.m_5594_(null, pos, SoundEvents.f_12388_, SoundSource.BLOCKS, 1.0F, 1.0F);
        return true;
    }
}
