// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.ShapedRecipe. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** Pattern recipe: matches at any offset in the grid, plain or mirrored. */
public class ShapedRecipe implements CraftingRecipe {
    final int width;
    final int height;
    final NonNullList<Ingredient> recipeItems;
    final ItemStack result;
    private final ResourceLocation id;
    final String group;
    final CraftingBookCategory category;
    final boolean showNotification;

    public ShapedRecipe(ResourceLocation id, String group, CraftingBookCategory category, int width, int height,
            NonNullList<Ingredient> recipeItems, ItemStack result, boolean showNotification) {
        this.id = id;
        this.group = group;
        this.category = category;
        this.width = width;
        this.height = height;
        this.recipeItems = recipeItems;
        this.result = result;
        this.showNotification = showNotification;
    }

    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_44076_; }
    @Override public String m_6076_() { return group; }
    @Override public CraftingBookCategory m_245232_() { return category; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return result; }
    @Override public NonNullList<Ingredient> m_7527_() { return recipeItems; }
    @Override public boolean m_271738_() { return showNotification; }
    @Override public boolean m_8004_(int w, int h) { return w >= width && h >= height; }
    public int m_44220_() { return width; }
    public int m_44221_() { return height; }

    @Override
    public boolean m_5818_(CraftingContainer container, Level level) {
        for (int x = 0; x <= container.m_39347_() - width; x++) {
            for (int y = 0; y <= container.m_39346_() - height; y++) {
                if (matches(container, x, y, true) || matches(container, x, y, false)) return true;
            }
        }
        return false;
    }

    private boolean matches(CraftingContainer container, int offsetX, int offsetY, boolean mirrored) {
        for (int x = 0; x < container.m_39347_(); x++) {
            for (int y = 0; y < container.m_39346_(); y++) {
                int px = x - offsetX;
                int py = y - offsetY;
                Ingredient ingredient = Ingredient.f_43901_;
                if (px >= 0 && py >= 0 && px < width && py < height) {
                    ingredient = mirrored ? recipeItems.get(width - px - 1 + py * width) : recipeItems.get(px + py * width);
                }
                if (!ingredient.test(container.m_8020_(x + y * container.m_39347_()))) return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_5874_(CraftingContainer container, RegistryAccess access) { return m_8043_(access).m_41777_(); }

    // ---- JSON helpers (vanilla statics)
    static NonNullList<Ingredient> m_44202_(String[] pattern, Map<String, Ingredient> keys, int width, int height) {
        NonNullList<Ingredient> list = NonNullList.m_122780_(width * height, Ingredient.f_43901_);
        Set<String> unused = new HashSet<>(keys.keySet());
        unused.remove(" ");
        for (int row = 0; row < pattern.length; row++) {
            for (int column = 0; column < pattern[row].length(); column++) {
                String symbol = pattern[row].substring(column, column + 1);
                Ingredient ingredient = keys.get(symbol);
                if (ingredient == null) throw new JsonSyntaxException("Pattern references symbol '" + symbol + "' but it's not defined in the key");
                unused.remove(symbol);
                list.set(column + width * row, ingredient);
            }
        }
        if (!unused.isEmpty()) throw new JsonSyntaxException("Key defines symbols that aren't used in pattern: " + unused);
        return list;
    }

    static String[] m_44186_(String... pattern) {
        int first = Integer.MAX_VALUE, last = 0, top = 0, bottom = 0;
        for (int row = 0; row < pattern.length; row++) {
            String line = pattern[row];
            int start = firstNonSpace(line);
            int end = lastNonSpace(line);
            first = Math.min(first, start);
            last = Math.max(last, end);
            if (end < 0) {
                if (top == row) top++;
                bottom++;
            } else {
                bottom = 0;
            }
        }
        if (pattern.length == bottom) return new String[0];
        String[] shrunk = new String[pattern.length - bottom - top];
        for (int i = 0; i < shrunk.length; i++) shrunk[i] = pattern[i + top].substring(first, last + 1);
        return shrunk;
    }

    private static int firstNonSpace(String line) {
        int i = 0;
        while (i < line.length() && line.charAt(i) == ' ') i++;
        return i;
    }

    private static int lastNonSpace(String line) {
        int i = line.length() - 1;
        while (i >= 0 && line.charAt(i) == ' ') i--;
        return i;
    }

    static String[] m_44196_(JsonArray array) {
        String[] pattern = new String[array.size()];
        if (pattern.length == 0) throw new JsonSyntaxException("Invalid pattern: empty pattern not allowed");
        // No row or column limit is checked here, while vanilla rejects more than three rows or
        // any row wider than three characters.
        for (int i = 0; i < pattern.length; i++) {
            String line = array.get(i).getAsString();
            if (i > 0 && pattern[0].length() != line.length()) throw new JsonSyntaxException("Invalid pattern: each row must be the same width");
            pattern[i] = line;
        }
        return m_44186_(pattern);
    }

    static Map<String, Ingredient> m_44210_(JsonObject json) {
        Map<String, Ingredient> keys = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            if (entry.getKey().length() != 1) throw new JsonSyntaxException("Invalid key entry: '" + entry.getKey() + "' is an invalid symbol (must be 1 character only).");
            if (" ".equals(entry.getKey())) throw new JsonSyntaxException("Invalid key entry: ' ' is a reserved symbol.");
            keys.put(entry.getKey(), Ingredient.m_288218_(entry.getValue(), false));
        }
        keys.put(" ", Ingredient.f_43901_);
        return keys;
    }

    /** {"item": id, "count": n} (no "nbt" in the stand-in). */
    public static ItemStack m_151274_(JsonObject json) {
        if (!json.has("item")) throw new JsonParseException("Missing item, expected to find a string or object");
        ResourceLocation itemId = new ResourceLocation(json.get("item").getAsString());
        // The air item passes this check and gives an empty result, while vanilla rejects it as an
        // invalid item.
        if (!BuiltInRegistries.f_257033_.m_7804_(itemId)) throw new JsonSyntaxException("Unknown item '" + itemId + "'");
        Item item = BuiltInRegistries.f_257033_.m_7745_(itemId);
        int count = json.has("count") ? json.get("count").getAsInt() : 1;
        if (count < 1) throw new JsonSyntaxException("Invalid output count: " + count);
        return new ItemStack(item, count);
    }

    public static class Serializer implements RecipeSerializer<ShapedRecipe> {
        @Override
        public ShapedRecipe m_6729_(ResourceLocation id, JsonObject json) {
            String group = json.has("group") ? json.get("group").getAsString() : "";
            CraftingBookCategory category = CraftingBookCategory.byName(json.has("category") ? json.get("category").getAsString() : "misc", CraftingBookCategory.MISC);
            // A missing key, pattern or result object reaches the helpers as null and ends in a
            // NullPointerException in this stub, where vanilla throws a JsonSyntaxException that
            // names the missing member.
            Map<String, Ingredient> keys = m_44210_(json.getAsJsonObject("key"));
            String[] pattern = m_44196_(json.getAsJsonArray("pattern"));
            int width = pattern[0].length();
            int height = pattern.length;
            NonNullList<Ingredient> items = m_44202_(pattern, keys, width, height);
            ItemStack result = m_151274_(json.getAsJsonObject("result"));
            boolean showNotification = !json.has("show_notification") || json.get("show_notification").getAsBoolean();
            return new ShapedRecipe(id, group, category, width, height, items, result, showNotification);
        }

        @Override
        public ShapedRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            int width = buffer.m_130242_();
            int height = buffer.m_130242_();
            String group = buffer.m_130277_();
            CraftingBookCategory category = buffer.m_130066_(CraftingBookCategory.class);
            NonNullList<Ingredient> items = NonNullList.m_122780_(width * height, Ingredient.f_43901_);
            for (int i = 0; i < items.size(); i++) items.set(i, Ingredient.m_43940_(buffer));
            ItemStack result = buffer.m_130267_();
            boolean showNotification = buffer.readBoolean();
            return new ShapedRecipe(id, group, category, width, height, items, result, showNotification);
        }

        @Override
        public void m_6178_(FriendlyByteBuf buffer, ShapedRecipe recipe) {
            buffer.m_130130_(recipe.width);
            buffer.m_130130_(recipe.height);
            buffer.m_130070_(recipe.group);
            buffer.m_130068_(recipe.category);
            for (Ingredient ingredient : recipe.recipeItems) ingredient.m_43923_(buffer);
            buffer.m_130055_(recipe.result);
            buffer.writeBoolean(recipe.showNotification);
        }
    }
}
