// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.StructurePiece. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/** A part of a structure: type, bounding box, generation depth; saved as {"id", "BB", "GD", ...}. */
public abstract class StructurePiece {
    /** boundingBox */
    protected BoundingBox f_73383_;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox box) {
        this.f_73383_ = box;
    }

    public StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.m_128451_("GD"), box(tag.m_128465_("BB")));
    }

    private static BoundingBox box(int[] bb) {
        return bb.length == 6 ? new BoundingBox(bb[0], bb[1], bb[2], bb[3], bb[4], bb[5]) : new BoundingBox(0, 0, 0, 0, 0, 0);
    }

    /** addAdditionalSaveData */
    protected abstract void m_183620_(StructurePieceSerializationContext context, CompoundTag tag);
    /** postProcess */
    public abstract void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random,
            BoundingBox box, ChunkPos chunkPos, BlockPos pivot);

    /** getBoundingBox */
    public BoundingBox m_73547_() { return f_73383_; }
}
