// Stand-in for Minecraft 1.20.1: net.minecraft.advancements.CriteriaTriggers. Written from the mod's calls; no part of the mod.
package net.minecraft.advancements;

public class CriteriaTriggers {
}
