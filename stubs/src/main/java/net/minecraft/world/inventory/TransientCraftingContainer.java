// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.TransientCraftingContainer. Written from the mod's calls; no part of the mod.
package net.minecraft.world.inventory;

import javax.annotation.Nullable;
import net.minecraft.core.NonNullList;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A width x height grid; the menu-less constructor is the stand-in's way to build one in tests. */
public class TransientCraftingContainer implements CraftingContainer {
    private final NonNullList<ItemStack> items;
    private final int width;
    private final int height;
    @Nullable private final AbstractContainerMenu menu;

    public TransientCraftingContainer(@Nullable AbstractContainerMenu menu, int width, int height) {
        this(menu, width, height, NonNullList.m_122780_(width * height, ItemStack.f_41583_));
    }

    public TransientCraftingContainer(@Nullable AbstractContainerMenu menu, int width, int height, NonNullList<ItemStack> items) {
        this.items = items;
        this.menu = menu;
        this.width = width;
        this.height = height;
    }

    public TransientCraftingContainer(int width, int height) { this(null, width, height); }

    @Override public int m_6643_() { return items.size(); }
    @Override public boolean m_7983_() {
        for (ItemStack stack : items) if (!stack.m_41619_()) return false;
        return true;
    }
    @Override public ItemStack m_8020_(int slot) { return slot >= m_6643_() ? ItemStack.f_41583_ : items.get(slot); }
    @Override public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(items, slot); }
    @Override public ItemStack m_7407_(int slot, int count) {
        ItemStack removed = ContainerHelper.m_18969_(items, slot, count);
        // Without a menu, as from the two-argument constructor, no change is reported here or in
        // m_6836_; vanilla always has a menu and calls its slotsChanged on every such change.
        if (!removed.m_41619_() && menu != null) menu.m_6199_(this);
        return removed;
    }
    @Override public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        if (menu != null) menu.m_6199_(this);
    }
    @Override public void m_6596_() {}
    @Override public boolean m_6542_(Player player) { return true; }
    @Override public void m_6211_() { for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.f_41583_); }
    @Override public int m_39346_() { return height; }
    @Override public int m_39347_() { return width; }
}
