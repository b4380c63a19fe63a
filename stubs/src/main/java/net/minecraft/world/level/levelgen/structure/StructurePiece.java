// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.StructurePiece. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/** A part of a structure: type, bounding box, generation depth; saved as {"id", "BB", "GD", ...}. */
public abstract class StructurePiece {
    /** type */
    protected final StructurePieceType f_186548_;
    /** genDepth */
    protected int f_73384_;
    /** boundingBox */
    protected BoundingBox f_73383_;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox box) {
        this.f_186548_ = type;
        this.f_73384_ = genDepth;
        this.f_73383_ = box;
    }

    public StructurePiece(StructurePieceType type, CompoundTag tag) {
        this(type, tag.m_128451_("GD"), box(tag.m_128465_("BB")));
    }

    private static BoundingBox box(int[] bb) {
        return bb.length == 6 ? new BoundingBox(bb[0], bb[1], bb[2], bb[3], bb[4], bb[5]) : new BoundingBox(0, 0, 0, 0, 0, 0);
    }

    /** createTag */
    public final CompoundTag m_192646_(StructurePieceSerializationContext context) {
        CompoundTag tag = new CompoundTag();
        ResourceLocation id = BuiltInRegistries.f_256807_.m_7981_(f_186548_);
        tag.m_128359_("id", id == null ? "" : id.toString());
        BoundingBox b = f_73383_;
        tag.m_128385_("BB", new int[] { b.m_162395_(), b.m_162396_(), b.m_162398_(), b.m_162399_(), b.m_162400_(), b.m_162401_() });
        tag.m_128405_("GD", f_73384_);
        m_183620_(context, tag);
        return tag;
    }

    /** addAdditionalSaveData */
    protected abstract void m_183620_(StructurePieceSerializationContext context, CompoundTag tag);
    /** postProcess */
    public abstract void m_213694_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random,
            BoundingBox box, ChunkPos chunkPos, BlockPos pivot);

    /** getBoundingBox */
    public BoundingBox m_73547_() { return f_73383_; }
    /** getGenDepth */
    public int m_73548_() { return f_73384_; }
    /** getType */
    public StructurePieceType m_211745_() { return f_186548_; }
    /** isCloseToChunk */
    public boolean m_73411_(ChunkPos pos, int distance) {
        int x = pos.m_45604_(), z = pos.m_45605_();
        return f_73383_.m_71019_(x - distance, z - distance, x + 15 + distance, z + 15 + distance);
    }
    /** move */
    public void m_6324_(int dx, int dy, int dz) { f_73383_.m_162367_(dx, dy, dz); }
}
