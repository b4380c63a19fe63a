// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.CraftingBookCategory. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory {
    BUILDING, REDSTONE, EQUIPMENT, MISC;
}
