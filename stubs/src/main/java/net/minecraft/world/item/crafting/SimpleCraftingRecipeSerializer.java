// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item.crafting;

public class SimpleCraftingRecipeSerializer<T extends net.minecraft.world.item.crafting.CraftingRecipe> implements net.minecraft.world.item.crafting.RecipeSerializer<T> {
    public interface Factory<T extends net.minecraft.world.item.crafting.CraftingRecipe> {
    }
}
