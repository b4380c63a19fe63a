/*
 * Keeps two slots for the colony bonding menu and clears any slot whose slime UUID the
 * ColonyBondingData ledger lists as a bound member or as RESTORED. reconcile() runs on load, on
 * the slot reads and writes, and before contents(). The public busy flag stops slot changes
 * through the Container methods, but not through clearCommitted(). A list from contents() can
 * later be checked with matches() before clearCommitted() empties both slots.
 */
package io.github.tordetix.slimic.block;

import io.github.tordetix.slimic.item.FriendlySlimeItem;
import io.github.tordetix.slimic.menu.ColonyBondingMenu;
import io.github.tordetix.slimic.registry.ModBlocks;
import io.github.tordetix.slimic.world.ColonyBondingData;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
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
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public final class ColonyBondingStationBlockEntity extends BlockEntity implements Container, MenuProvider {
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(2, ItemStack.f_41583_);
    /**
     * While busy is true, slot removal, slot setting, m_6211_ and m_7013_ all refuse changes, and
     * reconcile() returns at once.
     */
    public boolean busy = false;
    /**
     * Set for the length of one reconcile() pass, so a nested call made during that pass returns
     * at once.
     */
    private boolean reconciling;

    public ColonyBondingStationBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.COLONY_BONDING_ENTITY.get(), pos, state);
    }

    /**
     * Every condition must hold, and the check that the level at f_58858_ still returns this exact
     * object rejects a stale entity that was replaced at the same position.
     */
    public boolean canUse(Player player) {
        return f_58857_ instanceof ServerLevel server
                && player.m_6084_() && !player.m_5833_()
                && player.m_9236_() == f_58857_
                && player.m_20238_(f_58858_.m_252807_()) <= 64
                && server.m_46805_(f_58858_)
                && server.m_7702_(f_58858_) == this
                && !m_58901_()
                && server.m_7966_(player, f_58858_);
    }

    public java.util.List<ItemStack> contents() {
        reconcile();
        return items.stream().map(ItemStack::m_41777_).toList();
    }

    /**
     * Does not call reconcile(), so it compares the slots as they stand now, and any list whose
     * size is not two fails.
     */
    public boolean matches(java.util.List<ItemStack> before) {
        return before.size() == 2
                && ItemStack.m_41728_(before.get(0), items.get(0))
                && ItemStack.m_41728_(before.get(1), items.get(1));
    }

    /**
     * Empties both slots even while busy is set, unlike m_6211_.
     */
    public void clearCommitted() {
        items.set(0, ItemStack.f_41583_);
        items.set(1, ItemStack.f_41583_);
        m_6596_();
    }

    // Drops slimes that the bonding ledger already records as bound or restored.
    public void reconcile() {
        if (busy || reconciling || !(f_58857_ instanceof ServerLevel server)) return;
        reconciling = true;
        try {
            ColonyBondingData ledger = ColonyBondingData.get(server);
            for (int slot = 0; slot < 2; slot++) {
                ItemStack item = items.get(slot);
                if (!item.m_41782_()) continue;
                CompoundTag data = item.m_41783_().m_128469_("SlimeData");
                // Slots that fail m_41782_, or whose SlimeData has no UUID, are skipped and kept.
                if (!data.m_128403_("UUID")) continue;
                UUID id = data.m_128342_("UUID");
                ColonyBondingData.Binding binding = ledger.binding(id);
                // This reads as memberBound(id) or (binding not null and RESTORED). For example, a
                // slot whose UUID has a RESTORED binding is emptied even when memberBound is
                // false, and the other slot is left unchanged.
                if (ledger.memberBound(id)
                        || binding != null && binding.state == ColonyBondingData.State.RESTORED) {
                    items.set(slot, ItemStack.f_41583_);
                    m_6596_();
                }
            }
        } finally {
            // Resetting in finally keeps an exception from the ledger from blocking all later
            // passes.
            reconciling = false;
        }
    }

    @Override
    public void onLoad() {
        super.onLoad();
        reconcile();
    }

    @Override
    public int m_6643_() {
        return 2;
    }

    @Override
    public int m_6893_() {
        return 1;
    }

    @Override
    public boolean m_7983_() {
        reconcile();
        return items.stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        reconcile();
        // An index outside 0 to 1 returns ItemStack.f_41583_ instead of throwing.
        return slot >= 0 && slot < 2 ? items.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int count) {
        reconcile();
        if (busy || slot < 0 || slot >= 2) return ItemStack.f_41583_;
        ItemStack result = ContainerHelper.m_18969_(items, slot, count);
        m_6596_();
        return result;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        reconcile();
        return busy || slot < 0 || slot >= 2 ? ItemStack.f_41583_ : ContainerHelper.m_18966_(items, slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack item) {
        reconcile();
        if (busy || slot < 0 || slot >= 2) return;
        items.set(slot, item);
        m_6596_();
    }

    @Override
    public boolean m_7013_(int slot, ItemStack item) {
        // The slot index is not checked here; only the item type and busy decide.
        return !busy && item.m_41720_() instanceof FriendlySlimeItem;
    }

    @Override
    public void m_6211_() {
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
        return Component.m_237115_("block.slimic.colony_bonding_station");
    }

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new ColonyBondingMenu(id, inventory, this, f_58858_);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Loading does not reconcile; onLoad does that once the entity has its level.
        ContainerHelper.m_18980_(tag, items);
    }
}
