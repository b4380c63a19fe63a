// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.RecipeType. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends net.minecraft.world.item.crafting.Recipe<?>> {
}
