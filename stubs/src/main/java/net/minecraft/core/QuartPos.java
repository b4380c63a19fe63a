// Stand-in for Minecraft 1.20.1: net.minecraft.core.QuartPos. Written from the mod's calls; no part of the mod.
package net.minecraft.core;

public class QuartPos {
}
