// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.TransientCraftingContainer. Written from the mod's calls; no part of the mod.
package net.minecraft.world.inventory;

public class TransientCraftingContainer implements net.minecraft.world.inventory.CraftingContainer {
}
