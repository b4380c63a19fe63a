// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.storage.loot.LootTable. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.storage.loot;

import java.util.List;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import net.minecraft.world.item.ItemStack;

/** A loot table by id. Loot rolls are not simulated: a table yields the fixed stacks it was given (none by default). */
public class LootTable {
    /** EMPTY */
    public static final LootTable f_79105_ = new LootTable();

    private final List<ItemStack> items;

    public LootTable() { this(List.of()); }

    /** A table that always yields copies of items (plain state set by whoever builds the world). */
    public LootTable(List<ItemStack> items) { this.items = List.copyOf(items); }

    /** getRandomItems(params): no loot is rolled; the fixed items are handed out */
    public ObjectArrayList<ItemStack> m_287195_(LootParams params) {
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
        for (ItemStack item : items) out.add(item.m_41777_());
        return out;
    }
}
