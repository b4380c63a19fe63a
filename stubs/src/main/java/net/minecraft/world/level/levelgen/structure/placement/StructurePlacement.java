// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.placement.StructurePlacement. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen.structure.placement;

/** Where a structure set may start (the salt feeds the placement random). */
public abstract class StructurePlacement {
    private final int salt;

    protected StructurePlacement(int salt) { this.salt = salt; }

    /** salt */
    protected int m_227042_() { return salt; }
}
