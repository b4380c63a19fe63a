// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.storage.LevelResource. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.storage;

/** A path inside a world folder. */
public class LevelResource {
    /** ROOT */
    public static final LevelResource f_78182_ = new LevelResource(".");

    private final String id;

    public LevelResource(String id) { this.id = id; }

    /** getId */
    public String m_78187_() { return id; }
    @Override public String toString() { return "/" + id; }
}
