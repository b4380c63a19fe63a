// Stand-in for Minecraft 1.20.1: net.minecraft.stats.StatType. Written from the mod's calls; no part of the mod.
package net.minecraft.stats;

public class StatType<T> {
}
