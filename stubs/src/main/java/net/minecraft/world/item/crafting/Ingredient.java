// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.Ingredient. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/** Accepted items: listed stacks and item tags (tags resolved against the item registry when asked). */
public class Ingredient implements java.util.function.Predicate<ItemStack> {
    public static final Ingredient f_43901_ = new Ingredient(List.of(), List.of());

    private final List<ItemStack> stacks;
    private final List<TagKey<Item>> tags;
    @Nullable private ItemStack[] itemStacks;

    protected Ingredient(List<ItemStack> stacks, List<TagKey<Item>> tags) {
        this.stacks = stacks;
        this.tags = tags;
    }

    public ItemStack[] m_43908_() {
        if (itemStacks == null) {
            List<ItemStack> all = new ArrayList<>();
            for (ItemStack stack : stacks) all.add(stack);
            for (TagKey<Item> tag : tags) {
                for (ResourceLocation id : BuiltInRegistries.f_257033_.m_6566_()) {
                    Item item = BuiltInRegistries.f_257033_.m_7745_(id);
                    // Tag members come out in item-registry order here, while vanilla lists them
                    // in the tag's own order.
                    if (new ItemStack(item).m_204117_(tag)) all.add(new ItemStack(item));
                }
            }
            itemStacks = all.toArray(new ItemStack[0]);
        }
        return itemStacks;
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        if (stack == null) return false;
        if (m_43947_()) return stack.m_41619_();
        for (ItemStack candidate : stacks) if (candidate.m_150930_(stack.m_41720_())) return true;
        for (TagKey<Item> tag : tags) if (!stack.m_41619_() && stack.m_204117_(tag)) return true;
        return false;
    }

    public boolean m_43947_() { return stacks.isEmpty() && tags.isEmpty(); }

    public static Ingredient m_43929_(ItemLike... items) {
        return m_43921_(Arrays.stream(items).map(ItemStack::new));
    }

    public static Ingredient m_43927_(ItemStack... stacks) { return m_43921_(Arrays.stream(stacks)); }

    public static Ingredient m_43921_(Stream<ItemStack> stacks) {
        List<ItemStack> list = stacks.filter(stack -> !stack.m_41619_()).toList();
        return list.isEmpty() ? f_43901_ : new Ingredient(list, List.of());
    }

    // ---- network: the resolved stacks
    public void m_43923_(FriendlyByteBuf buffer) {
        ItemStack[] items = m_43908_();
        buffer.m_130130_(items.length);
        for (ItemStack stack : items) buffer.m_130055_(stack);
    }

    public static Ingredient m_43940_(FriendlyByteBuf buffer) {
        // Forge writes a length of -1 ahead of a custom ingredient's serializer data, but this
        // stub has no such branch, so a negative length reads no stacks.
        int size = buffer.m_130242_();
        List<ItemStack> list = new ArrayList<>();
        for (int i = 0; i < size; i++) list.add(buffer.m_130267_());
        return m_43921_(list.stream());
    }

    public static Ingredient m_288218_(@Nullable JsonElement json, boolean canBeEmpty) {
        if (json == null || json.isJsonNull()) throw new JsonParseException("Item cannot be null");
        List<ItemStack> stacks = new ArrayList<>();
        List<TagKey<Item>> tags = new ArrayList<>();
        if (json.isJsonObject()) {
            readValue(json.getAsJsonObject(), stacks, tags);
        } else if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            if (array.isEmpty() && !canBeEmpty) throw new JsonParseException("Item array cannot be empty, at least one item must be defined");
            for (JsonElement element : array) {
                if (!element.isJsonObject()) throw new JsonParseException("Expected item to be object");
                readValue(element.getAsJsonObject(), stacks, tags);
            }
        } else {
            throw new JsonParseException("Expected item to be object or array of objects");
        }
        return stacks.isEmpty() && tags.isEmpty() ? f_43901_ : new Ingredient(stacks, tags);
    }

    /**
     * A Forge "type" field for custom ingredient kinds is not recognised here, so such an entry
     * with neither item nor tag fails as an entry needing one.
     */
    private static void readValue(JsonObject json, List<ItemStack> stacks, List<TagKey<Item>> tags) {
        if (json.has("item") && json.has("tag")) throw new JsonParseException("An ingredient entry is either a tag or an item, not both");
        if (json.has("item")) {
            ResourceLocation id = new ResourceLocation(json.get("item").getAsString());
            if (!BuiltInRegistries.f_257033_.m_7804_(id)) throw new JsonParseException("Unknown item '" + id + "'");
            stacks.add(new ItemStack(BuiltInRegistries.f_257033_.m_7745_(id)));
        } else if (json.has("tag")) {
            tags.add(TagKey.m_203882_(Registries.f_256913_, new ResourceLocation(json.get("tag").getAsString())));
        } else {
            throw new JsonParseException("An ingredient entry needs either a tag or an item");
        }
    }
}
