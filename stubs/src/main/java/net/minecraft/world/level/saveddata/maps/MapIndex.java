// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.saveddata.maps.MapIndex. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.nbt.CompoundTag;

/** The last map id handed out ("idcounts"). */
public class MapIndex extends net.minecraft.world.level.saveddata.SavedData {
    private int last = -1;

    public MapIndex() {}

    /** load */
    public static MapIndex m_164762_(CompoundTag tag) {
        MapIndex index = new MapIndex();
        if (tag.m_128441_("map")) index.last = tag.m_128451_("map");
        return index;
    }
    @Override public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("map", last);
        return tag;
    }
    /** getFreeAuxValueForMap */
    public int m_77880_() {
        last++;
        m_77762_();
        return last;
    }
}
