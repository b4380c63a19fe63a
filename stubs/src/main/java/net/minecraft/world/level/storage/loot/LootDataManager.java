// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.storage.loot.LootDataManager. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Loot tables by id: plain state (put); loot rolls are not simulated, so an id never put answers the empty table. */
public class LootDataManager {
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();

    public LootDataManager() {}

    public void put(ResourceLocation id, LootTable table) { tables.put(id, table); }

    /** getLootTable */
    public LootTable m_278676_(ResourceLocation id) { return tables.getOrDefault(id, LootTable.f_79105_); }
}
