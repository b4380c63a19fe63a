// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.storage.loot.LootDataManager. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

/** Loot tables by id; loot rolls are not simulated, so every id answers the empty table. */
public class LootDataManager {
    public LootDataManager() {}

    /** getLootTable */
    public LootTable m_278676_(ResourceLocation id) { return LootTable.f_79105_; }
}
