// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.ShapelessRecipe. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item.crafting;

public class ShapelessRecipe implements net.minecraft.world.item.crafting.CraftingRecipe {
}
