/*
 * Stores 27 item stacks for a slime chest and counts how many players hold it open, so the lid can
 * be animated. Opening and closing change the opener count and broadcast it as block event 1.
 * m_7531_ takes that event and overwrites the count, and lidAnimateTick steps the openness toward
 * open or shut each tick. Items are saved and loaded through ContainerHelper; slot writes,
 * non-empty removals and clearing call m_6596_.
 */
package io.github.tordetix.slimic.block;

import io.github.tordetix.slimic.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

/**
 * The 27 slots of a slime chest. Working slimes reach them through {@link #inventory()}; ruin depots
 * are marked in the persistent data ("SlimicAncientDepot") by world generation.
 */
public final class SlimeChestBlockEntity extends BaseContainerBlockEntity {
    /**
     * Block event id that carries the opener count; any other id goes to the superclass.
     */
    private static final int OPENERS_EVENT = 1;
    /**
     * Always 27 entries; empty slots hold ItemStack.f_41583_ rather than null.
     */
    private NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);
    /**
     * Number of current viewers, never stored below zero; on the receiving side the event value
     * replaces it outright.
     */
    private int openers;
    private float openness;
    private float previousOpenness;

    public SlimeChestBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.SLIME_CHEST_ENTITY.get(), pos, state);
    }

    /**
     * Returns a new InvWrapper over this container on each call, so writes through it go through
     * this entity's slot methods into items.
     */
    public IItemHandler inventory() {
        return new InvWrapper(this);
    }

    public float getOpenness(float partialTick) {
        // Blends previousOpenness toward openness by partialTick through Mth.m_14179_, smoothing
        // the 0.1-per-tick lid steps between ticks.
        return Mth.m_14179_(partialTick, previousOpenness, openness);
    }

    public static void lidAnimateTick(Level level, BlockPos pos, BlockState state, SlimeChestBlockEntity chest) {
        chest.previousOpenness = chest.openness;
        // Moves 0.1 per tick and clamps to 0..1, so the lid takes ten ticks from shut to fully
        // open; for example 0.95 with an opener becomes 1.0, not 1.05.
        chest.openness = chest.openers > 0
                ? Math.min(1.0F, chest.openness + 0.1F)
                : Math.max(0.0F, chest.openness - 0.1F);
    }

    @Override
    public void m_5856_(Player player) {
        // Ignored when there is no level, when m_58901_ holds, or for players for whom m_5833_
        // holds, so those never count as openers.
        if (f_58857_ == null || m_58901_() || player.m_5833_()) return;
        // Clamping before the increment keeps a stray negative value from hiding the first opener.
        openers = Math.max(0, openers) + 1;
        // The new count goes out as OPENERS_EVENT so every receiver can set its own openers to it.
        f_58857_.m_7696_(f_58858_, m_58900_().m_60734_(), OPENERS_EVENT, openers);
    }

    @Override
    public void m_5785_(Player player) {
        if (f_58857_ == null || m_58901_() || player.m_5833_()) return;
        // Never drops below zero, even if closes outnumber opens.
        openers = Math.max(0, openers - 1);
        f_58857_.m_7696_(f_58858_, m_58900_().m_60734_(), OPENERS_EVENT, openers);
    }

    @Override
    public boolean m_7531_(int id, int value) {
        if (id != OPENERS_EVENT) return super.m_7531_(id, value);
        // Takes the sent count as it is and reports the event handled.
        openers = value;
        return true;
    }

    @Override
    protected Component m_6820_() {
        return Component.m_237115_("block.slimic.slime_chest");
    }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inventory) {
        return ChestMenu.m_39237_(id, inventory, this);
    }

    @Override
    public int m_6643_() {
        return 27;
    }

    @Override
    public boolean m_7983_() {
        return items.stream().allMatch(ItemStack::m_41619_);
    }

    @Override
    public ItemStack m_8020_(int slot) {
        // Out-of-range slots read as the shared empty stack instead of throwing.
        return slot >= 0 && slot < 27 ? items.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int count) {
        ItemStack result = ContainerHelper.m_18969_(items, slot, count);
        // m_6596_ is called only when something was actually removed.
        if (!result.m_41619_()) m_6596_();
        return result;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        // Unlike m_7407_, this removal does not call m_6596_.
        return ContainerHelper.m_18966_(items, slot);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (slot < 0 || slot >= 27) return;
        items.set(slot, stack);
        // The stack is stored first and then trimmed in place to m_6893_, so the stored entry
        // itself ends up capped.
        if (stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
        m_6596_();
    }

    @Override
    public boolean m_6542_(Player player) {
        // Valid only while this object is still the block entity at its position and the player is
        // within 8 blocks (squared distance 64) of the block centre.
        return f_58857_ != null && f_58857_.m_7702_(f_58858_) == this
                && player.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5,
                        f_58858_.m_123343_() + 0.5) <= 64.0;
    }

    @Override
    public void m_6211_() {
        items.clear();
        m_6596_();
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A fresh list before reading means slots missing from the tag end up empty instead of
        // keeping old items.
        items = NonNullList.m_122780_(27, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag, items);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, items);
    }
}
