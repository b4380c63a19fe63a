// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/** Special recipes: the JSON only carries "category". */
public class SimpleCraftingRecipeSerializer<T extends CraftingRecipe> implements RecipeSerializer<T> {
    private final Factory<T> constructor;

    public SimpleCraftingRecipeSerializer(Factory<T> constructor) { this.constructor = constructor; }

    @Override
    public T m_6729_(ResourceLocation id, JsonObject json) {
        String name = json.has("category") ? json.get("category").getAsString() : "misc";
        return constructor.create(id, CraftingBookCategory.byName(name, CraftingBookCategory.MISC));
    }

    @Override
    public T m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
        return constructor.create(id, buffer.m_130066_(CraftingBookCategory.class));
    }

    @Override
    public void m_6178_(FriendlyByteBuf buffer, T recipe) { buffer.m_130068_(recipe.m_245232_()); }

    @FunctionalInterface
    public interface Factory<T extends CraftingRecipe> {
        T create(ResourceLocation id, CraftingBookCategory category);
    }
}
