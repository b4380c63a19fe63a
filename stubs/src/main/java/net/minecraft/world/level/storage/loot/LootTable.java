// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.storage.loot.LootTable. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;

/** A loot table by id. Loot rolls are not simulated: every roll yields nothing. */
public class LootTable {
    /** EMPTY */
    public static final LootTable f_79105_ = new LootTable();

    public LootTable() {}

    /** getRandomItems(params): no loot is rolled */
    public ObjectArrayList<ItemStack> m_287195_(LootParams params) { return new ObjectArrayList<>(); }
    /** getRandomItems(params, consumer) */
    public void m_287228_(LootParams params, Consumer<ItemStack> output) {}
}
