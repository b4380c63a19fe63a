// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.Ingredient. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item.crafting;

public class Ingredient implements java.util.function.Predicate<net.minecraft.world.item.ItemStack> {
    public boolean test(net.minecraft.world.item.ItemStack s) { return false; }
}
