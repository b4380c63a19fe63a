/*
 * Implements a four-slot station inventory that stays consistent with a per-level
 * RoyalSynthesisData ledger. Almost every read and write first calls reconcile, which looks up the
 * latest ledger transaction for this dimension and position. If that transaction is newer than the
 * one already applied, reconcile copies in its after-state, but only when the slots still match
 * the ledger's stale image. Otherwise it only empties parent slots whose slime the ledger marks as
 * consumed. A public busy flag blocks changes to the slots, and the applied and origin ids are
 * saved alongside the items.
 */
package io.github.tordetix.slimic.block;

import io.github.tordetix.slimic.entity.SynthesisFamily;
import io.github.tordetix.slimic.menu.RoyalSynthesisMenu;
import io.github.tordetix.slimic.registry.ModBlocks;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.world.RoyalSynthesisData;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

public final class RoyalSynthesisStationBlockEntity extends BlockEntity implements Container, MenuProvider {
    /**
     * The meaning of each slot follows m_7013_: slots 0 and 1 hold parents, slot 2 holds a vanilla
     * item and slot 3 holds the command fragment.
     */
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(4, ItemStack.f_41583_);
    /**
     * Replaced in reviveCaps, because an invalidated LazyOptional cannot become valid again.
     */
    private LazyOptional<IItemHandler> capability = LazyOptional.of(() -> new InvWrapper(this));
    /**
     * Id of the ledger transaction already reflected in the slots. It is null until a transaction
     * is applied or loaded.
     */
    private UUID applied;
    private UUID origin;
    /**
     * Set while apply copies stacks, so that a reconcile call during that time returns at once.
     */
    private boolean reconciling;
    /**
     * While true, insert checks, removal, setting and the busy-checked extraction all refuse.
     * m_8020_ still hands out live stacks.
     */
    public boolean busy;

    public UUID origin() {
        return origin;
    }

    public RoyalSynthesisStationBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.ROYAL_SYNTHESIS_ENTITY.get(), pos, state);
    }

    /**
     * Returns copies taken after reconcile, so callers cannot change the slots through them.
     */
    public java.util.List<ItemStack> contents() {
        reconcile();
        return items.stream().map(ItemStack::m_41777_).toList();
    }

    /**
     * Does not reconcile first. It needs exactly four entries and compares them slot by slot, so
     * order matters.
     */
    public boolean matches(java.util.List<ItemStack> expected) {
        if (expected.size() != 4) return false;
        for (int i = 0; i < 4; i++)
            if (!ItemStack.m_41728_(items.get(i), expected.get(i))) return false;
        return true;
    }

    public boolean canUse(Player player) {
        // Fails when there is no level or when m_58901_ is true.
        return !(f_58857_ == null || m_58901_())
                && player.m_9236_() == f_58857_
                && player.m_6084_()
                && !player.m_5833_()
                && player.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5)
                <= 64.0
                && f_58857_.m_46805_(f_58858_)
                && f_58857_.m_7702_(f_58858_) == this
                && !m_58900_().m_61143_(RoyalSynthesisStationBlock.RUINED)
                && f_58857_.m_7966_(player, f_58858_);
    }

    public void apply(RoyalSynthesisData.Transaction transaction) {
        reconciling = true;
        try {
            // Each after-stack is copied, so the slots never share stacks with the transaction.
            for (int i = 0; i < 4; i++) items.set(i, transaction.after.get(i).m_41777_());
            applied = transaction.id;
            m_6596_();
        } finally {
            // Runs in finally, so an exception cannot leave reconcile disabled.
            reconciling = false;
        }
    }

    // Brings the slots in line with the latest ledger transaction recorded for this position.
    public void reconcile() {
        // Does nothing on the client, without a level, or while apply is running.
        if (reconciling || !(f_58857_ instanceof ServerLevel server)) return;
        RoyalSynthesisData ledger = RoyalSynthesisData.get(server);
        String dimension = f_58857_.m_46472_().m_135782_().toString();
        RoyalSynthesisData.Transaction tx = ledger.lastAt(dimension, f_58858_);
        // Does nothing when the ledger holds no transaction here or the latest one is already
        // applied.
        if (tx == null || tx.id.equals(applied)) return;
        boolean same = ledger.staleImage(dimension, f_58858_, applied, items);
        if (same) {
            apply(tx);
            return;
        }
        // Contents changed since the last applied state: only remove parents the ledger marks as consumed.
        for (int i = 0; i < 2; i++) {
            ItemStack stack = items.get(i);
            // Only the two parent slots are checked, and stacks without a tag are kept.
            if (!stack.m_41782_()) continue;
            CompoundTag data = stack.m_41783_().m_128469_("SlimeData");
            // A parent is removed only if its SlimeData UUID is present and the ledger reports it
            // as consumed. Otherwise the changed contents stay.
            if (data.m_128403_("UUID") && ledger.consumed(data.m_128342_("UUID")))
                items.set(i, ItemStack.f_41583_);
        }
        // Advanced even though the after-state was not copied, so the same transaction is not
        // handled again on the next call.
        applied = tx.id;
        m_6596_();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // Lets a station loaded after a ledger change catch up right away.
        reconcile();
    }

    @Override
    public int m_6643_() {
        return 4;
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        // Rejects any insert while busy or after m_58901_, and rejects slot indices outside 0–3.
        if (busy || m_58901_() || slot < 0 || slot >= 4) return false;
        return switch (slot) {
            case 0 -> SynthesisFamily.acceptsParent(stack, false);
            case 1 -> SynthesisFamily.acceptsParent(stack, true);
            case 2 -> stack.m_150930_(Items.f_42518_);
            default -> stack.m_150930_(ModItems.OLD_COMMAND_FRAGMENT.get());
        };
    }

    @Override
    public boolean m_271862_(Container destination, int slot, ItemStack stack) {
        // Other containers may extract unless the station is busy or m_58901_ is true.
        return !busy && !m_58901_();
    }

    @Override
    public boolean m_7983_() {
        reconcile();
        return items.stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        // Returns the live stack rather than a copy, so changes made through it skip the busy
        // check.
        reconcile();
        return items.get(slot);
    }

    @Override
    public ItemStack m_7407_(int slot, int count) {
        reconcile();
        // Reconcile runs before the busy check, so even a refused call syncs the slots.
        if (busy) return ItemStack.f_41583_;
        ItemStack result = ContainerHelper.m_18969_(items, slot, count);
        // The entity is marked changed only when something was actually removed.
        if (!result.m_41619_()) m_6596_();
        return result;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        reconcile();
        return busy ? ItemStack.f_41583_ : ContainerHelper.m_18966_(items, slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        reconcile();
        if (busy) return;
        items.set(slot, stack);
        m_6596_();
    }

    @Override
    public void m_6211_() {
        // Unlike the other mutators, clearing does not reconcile first.
        if (busy) return;
        items.clear();
        m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        return canUse(player);
    }

    @Override
    public Component m_5446_() {
        return Component.m_237115_("block.slimic.royal_synthesis_station");
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        reconcile();
        // Syncs the slots before the menu reads them.
        return new RoyalSynthesisMenu(id, inventory, this, f_58858_);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        ContainerHelper.m_18980_(tag, items);
        // When the key is missing, applied becomes null, so the next reconcile treats any ledger
        // transaction as new.
        applied = tag.m_128403_("AppliedSynthesis")
                ? tag.m_128342_("AppliedSynthesis")
                : null;
        origin = tag.m_128403_("OriginSanctum")
                ? tag.m_128342_("OriginSanctum")
                : null;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
        // Both ids are written only when non-null, which matches the null fallback used on load.
        if (applied != null) tag.m_128362_("AppliedSynthesis", applied);
        if (origin != null) tag.m_128362_("OriginSanctum", origin);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        // The item handler is offered only while m_58901_ is false; otherwise the request goes to
        // super.
        if (!m_58901_() && cap == ForgeCapabilities.ITEM_HANDLER) return capability.cast();
        return super.getCapability(cap, side);
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        capability.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        // Creates a fresh wrapper optional, because the old one was invalidated in invalidateCaps.
        capability = LazyOptional.of(() -> new InvWrapper(this));
    }
}
