// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.storage.loot.parameters.LootContextParam. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.storage.loot.parameters;

public class LootContextParam<T> {
}
