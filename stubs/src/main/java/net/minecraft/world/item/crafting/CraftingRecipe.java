// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.CraftingRecipe. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface CraftingRecipe extends Recipe<CraftingContainer> {
    boolean m_5818_(CraftingContainer container, Level level);

    ItemStack m_5874_(CraftingContainer container, RegistryAccess access);

    /** Crafting remainders (buckets and the like) per grid slot. */
    default NonNullList<ItemStack> m_7457_(CraftingContainer container) {
        NonNullList<ItemStack> remaining = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
        for (int i = 0; i < remaining.size(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (stack.hasCraftingRemainingItem()) remaining.set(i, stack.getCraftingRemainingItem());
        }
        return remaining;
    }

    CraftingBookCategory m_245232_();
}
