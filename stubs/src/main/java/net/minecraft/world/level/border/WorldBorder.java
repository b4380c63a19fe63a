// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.border.WorldBorder. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.border;

public class WorldBorder {
}
