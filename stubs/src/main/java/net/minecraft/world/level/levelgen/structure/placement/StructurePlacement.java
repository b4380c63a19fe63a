// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.placement.StructurePlacement. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen.structure.placement;

public abstract class StructurePlacement {
}
