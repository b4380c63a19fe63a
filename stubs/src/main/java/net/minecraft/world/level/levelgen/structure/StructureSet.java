// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.StructureSet. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

/** Structures placed together by one placement. */
public record StructureSet(List<StructureSet.StructureSelectionEntry> f_210003_, StructurePlacement f_210004_) {
    public StructureSet {
        f_210003_ = List.copyOf(f_210003_);
    }

    /** A structure of the set and its weight. */
    public record StructureSelectionEntry(Holder<Structure> f_210015_, int f_210016_) {}
}
