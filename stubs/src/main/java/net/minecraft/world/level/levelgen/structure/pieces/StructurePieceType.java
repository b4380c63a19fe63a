// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

/** A kind of structure piece: loads a piece from its saved tag. */
@FunctionalInterface
public interface StructurePieceType {
    /** load */
    StructurePiece m_214009_(StructurePieceSerializationContext context, CompoundTag tag);
}
