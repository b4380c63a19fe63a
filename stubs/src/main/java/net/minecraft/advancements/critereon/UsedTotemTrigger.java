// Stand-in for Minecraft 1.20.1: net.minecraft.advancements.critereon.UsedTotemTrigger. Written from the mod's calls; no part of the mod.
package net.minecraft.advancements.critereon;

public class UsedTotemTrigger {
}
