// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.Recipe. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * matches/assemble/getRemainingItems are declared by the kinds (CraftingRecipe) with concrete container types,
 * not here with the type variable: some mod recipes declare (Container, ...) overloads beside them.
 */
public interface Recipe<C extends net.minecraft.world.Container> {
    boolean m_8004_(int width, int height);
    ItemStack m_8043_(RegistryAccess access);
    ResourceLocation m_6423_();
    RecipeSerializer<?> m_7707_();

    default NonNullList<Ingredient> m_7527_() { return NonNullList.m_122779_(); }
    default boolean m_271738_() { return true; }
    default String m_6076_() { return ""; }
}
