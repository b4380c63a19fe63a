// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.entity.BaseContainerBlockEntity. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

/** A block entity container with an optional custom name (locks are not modelled). */
public abstract class BaseContainerBlockEntity extends net.minecraft.world.level.block.entity.BlockEntity implements net.minecraft.world.Container, net.minecraft.world.MenuProvider, net.minecraft.world.Nameable {
    private Component name;

    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // The name is read here, and saved below, as plain literal text; vanilla stores it as JSON
        // text through Component.Serializer, so the two formats differ.
        if (tag.m_128425_("CustomName", 8)) this.name = Component.m_237113_(tag.m_128461_("CustomName"));
    }
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (name != null) tag.m_128359_("CustomName", name.getString());
    }

    @Override public Component m_7755_() { return name != null ? name : m_6820_(); }
    @Override public Component m_5446_() { return m_7755_(); }
    @Override public Component m_7770_() { return name; }
    /** getDefaultName */
    protected abstract Component m_6820_();
    /** canOpen */
    public boolean m_7525_(Player player) { return true; }
    @Override public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) { return m_7525_(player) ? m_6555_(id, inventory) : null; }
    /** createMenu(id, inventory) */
    protected abstract AbstractContainerMenu m_6555_(int id, Inventory inventory);
    @Override public void m_6596_() { super.m_6596_(); }
}
