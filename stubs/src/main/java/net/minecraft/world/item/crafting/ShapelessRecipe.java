// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.ShapelessRecipe. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Every ingredient matched by a distinct grid item, nothing left over (bipartite matching). */
public class ShapelessRecipe implements CraftingRecipe {
    private final ResourceLocation id;
    final String group;
    final CraftingBookCategory category;
    final ItemStack result;
    final NonNullList<Ingredient> ingredients;

    public ShapelessRecipe(ResourceLocation id, String group, CraftingBookCategory category, ItemStack result, NonNullList<Ingredient> ingredients) {
        this.id = id;
        this.group = group;
        this.category = category;
        this.result = result;
        this.ingredients = ingredients;
    }

    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_44077_; }
    @Override public String m_6076_() { return group; }
    @Override public CraftingBookCategory m_245232_() { return category; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return result; }
    @Override public NonNullList<Ingredient> m_7527_() { return ingredients; }
    @Override public boolean m_8004_(int width, int height) { return width * height >= ingredients.size(); }
    @Override public ItemStack m_5874_(CraftingContainer container, RegistryAccess access) { return result.m_41777_(); }

    @Override
    public boolean m_5818_(CraftingContainer container, Level level) {
        List<ItemStack> inputs = new ArrayList<>();
        for (int i = 0; i < container.m_6643_(); i++) {
            ItemStack stack = container.m_8020_(i);
            if (!stack.m_41619_()) inputs.add(stack);
        }
        if (inputs.size() != ingredients.size()) return false;
        int[] matchOfInput = new int[inputs.size()];
        java.util.Arrays.fill(matchOfInput, -1);
        for (int ingredient = 0; ingredient < ingredients.size(); ingredient++) {
            if (!augment(ingredient, inputs, matchOfInput, new boolean[inputs.size()])) return false;
        }
        return true;
    }

    private boolean augment(int ingredient, List<ItemStack> inputs, int[] matchOfInput, boolean[] seen) {
        for (int input = 0; input < inputs.size(); input++) {
            if (seen[input] || !ingredients.get(ingredient).test(inputs.get(input))) continue;
            seen[input] = true;
            if (matchOfInput[input] < 0 || augment(matchOfInput[input], inputs, matchOfInput, seen)) {
                matchOfInput[input] = ingredient;
                return true;
            }
        }
        return false;
    }

    public static class Serializer implements RecipeSerializer<ShapelessRecipe> {
        @Override
        public ShapelessRecipe m_6729_(ResourceLocation id, JsonObject json) {
            String group = json.has("group") ? json.get("group").getAsString() : "";
            CraftingBookCategory category = CraftingBookCategory.byName(json.has("category") ? json.get("category").getAsString() : "misc", CraftingBookCategory.MISC);
            NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
            JsonArray array = json.getAsJsonArray("ingredients");
            for (int i = 0; i < array.size(); i++) {
                Ingredient ingredient = Ingredient.m_288218_(array.get(i), false);
                if (!ingredient.m_43947_()) ingredients.add(ingredient);
            }
            // Vanilla 1.20.1 also throws a JsonParseException when there are more than nine
            // ingredients (the 3×3 grid). This stub accepts any count above zero, so such a recipe
            // still loads here.
            if (ingredients.isEmpty()) throw new JsonParseException("No ingredients for shapeless recipe");
            return new ShapelessRecipe(id, group, category, ShapedRecipe.m_151274_(json.getAsJsonObject("result")), ingredients);
        }

        @Override
        public ShapelessRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            String group = buffer.m_130277_();
            CraftingBookCategory category = buffer.m_130066_(CraftingBookCategory.class);
            int size = buffer.m_130242_();
            NonNullList<Ingredient> ingredients = NonNullList.m_122780_(size, Ingredient.f_43901_);
            for (int i = 0; i < size; i++) ingredients.set(i, Ingredient.m_43940_(buffer));
            return new ShapelessRecipe(id, group, category, buffer.m_130267_(), ingredients);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, ShapelessRecipe recipe) {
            buffer.m_130070_(recipe.group);
            buffer.m_130068_(recipe.category);
            buffer.m_130130_(recipe.ingredients.size());
            for (Ingredient ingredient : recipe.ingredients) ingredient.m_43923_(buffer);
            buffer.m_130055_(recipe.result);
        }
    }
}
