// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.RecipeType. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item.crafting;

import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    static <T extends Recipe<?>> RecipeType<T> simple(final ResourceLocation id) {
        return new RecipeType<T>() {
            @Override public String toString() { return id.toString(); }
        };
    }
}
