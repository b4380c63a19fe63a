// Stand-in for Minecraft 1.20.1: net.minecraft.world.Difficulty. Written from the mod's calls; no part of the mod.
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL, EASY, NORMAL, HARD;

    public int m_19028_() { return ordinal(); }
    public String m_19036_() { return name().toLowerCase(java.util.Locale.ROOT); }
    public static Difficulty m_19029_(int id) { return values()[Math.floorMod(id, values().length)]; }
}
