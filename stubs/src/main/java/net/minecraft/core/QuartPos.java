// Stand-in for Minecraft 1.20.1: net.minecraft.core.QuartPos. Written from the mod's calls; no part of the mod.
package net.minecraft.core;

/** Biome ("quart") coordinates: a block coordinate divided by 4. */
public class QuartPos {
    /** fromBlock */
    public static int m_175400_(int block) { return block >> 2; }
}
