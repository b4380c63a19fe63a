// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.StructureManager. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level;

/** Structure starts of a level (kept by its chunks). */
public class StructureManager {
    private final LevelAccessor level;

    public StructureManager(LevelAccessor level) { this.level = level; }

    /** The level it reads. */
    public LevelAccessor level() { return level; }
}
