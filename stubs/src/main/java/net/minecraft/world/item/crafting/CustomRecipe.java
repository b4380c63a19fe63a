// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.CustomRecipe. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Special crafting recipe. A subclass implements matches/assemble/getRemainingItems either with the
 * CraftingContainer signatures or with (Container, ...) ones (as the decompiled bridges of some mod
 * recipes read): the CraftingContainer forms delegate to the Container forms, which answer nothing here.
 */
public abstract class CustomRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    private final CraftingBookCategory category;

    public CustomRecipe(ResourceLocation id, CraftingBookCategory category) {
        this.id = id;
        this.category = category;
    }

    @Override public ResourceLocation m_6423_() { return id; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return ItemStack.f_41583_; }
    @Override public CraftingBookCategory m_245232_() { return category; }

    @Override public boolean m_5818_(CraftingContainer container, Level level) { return m_5818_((Container) container, level); }
    @Override public ItemStack m_5874_(CraftingContainer container, RegistryAccess access) { return m_5874_((Container) container, access); }
    @Override public NonNullList<ItemStack> m_7457_(CraftingContainer container) { return m_7457_((Container) container); }

    public boolean m_5818_(Container container, Level level) { return false; }
    public ItemStack m_5874_(Container container, RegistryAccess access) { return ItemStack.f_41583_; }
    public NonNullList<ItemStack> m_7457_(Container container) {
        return container instanceof CraftingContainer grid ? CraftingRecipe.super.m_7457_(grid)
                : NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
    }
}
