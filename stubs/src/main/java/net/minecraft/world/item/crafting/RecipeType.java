// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.RecipeType. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item.crafting;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<CraftingRecipe> f_44107_ = m_44119_("crafting");

    static <T extends Recipe<?>> RecipeType<T> m_44119_(final String id) {
        RecipeType<T> type = new RecipeType<T>() {
            @Override public String toString() { return id; }
        };
        BuiltInRegistries.f_256990_.register(new ResourceLocation(id), type);
        return type;
    }

    static <T extends Recipe<?>> RecipeType<T> simple(final ResourceLocation id) {
        return new RecipeType<T>() {
            @Override public String toString() { return id.toString(); }
        };
    }
}
