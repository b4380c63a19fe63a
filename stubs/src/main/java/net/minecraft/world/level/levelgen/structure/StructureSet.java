// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.StructureSet. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;

/** Structures placed together by one placement. */
public record StructureSet(StructurePlacement f_210004_) {
}
