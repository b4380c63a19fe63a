// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.StructureStart. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen.structure;

import java.util.Collections;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

/** A structure placed from a chunk: its pieces. */
public class StructureStart {
    /** INVALID_START */
    public static final StructureStart f_73561_ = new StructureStart(null, new ChunkPos(0, 0), 0, List.of());

    private final Structure structure;
    private final ChunkPos chunkPos;
    private final List<StructurePiece> pieces;
    private int references;

    public StructureStart(Structure structure, ChunkPos chunkPos, int references, List<StructurePiece> pieces) {
        this.structure = structure;
        this.chunkPos = chunkPos;
        this.references = references;
        this.pieces = List.copyOf(pieces);
    }

    /** getPieces */
    public List<StructurePiece> m_73602_() { return pieces; }
    /** isValid */
    public boolean m_73603_() { return !pieces.isEmpty(); }
    /** getStructure */
    public Structure m_226861_() { return structure; }
    /** getChunkPos */
    public ChunkPos m_163625_() { return chunkPos; }
    /** getReferences */
    public int m_73606_() { return references; }
    /** addReference */
    public void m_73605_() { references++; }
    /** getBoundingBox: the pieces' boxes together */
    public BoundingBox m_73601_() {
        BoundingBox out = null;
        for (StructurePiece p : pieces) {
            BoundingBox b = p.m_73547_();
            out = out == null ? new BoundingBox(b.m_162395_(), b.m_162396_(), b.m_162398_(), b.m_162399_(), b.m_162400_(), b.m_162401_()) : out.m_162386_(b);
        }
        return out == null ? new BoundingBox(0, 0, 0, 0, 0, 0) : out;
    }
    /** placeInChunk: each piece that touches the box post-processes */
    public void m_226850_(WorldGenLevel level, StructureManager structureManager, ChunkGenerator generator, RandomSource random, BoundingBox box, ChunkPos chunkPos) {
        if (pieces.isEmpty()) return;
        BlockPos pivot = pieces.get(0).m_73547_().m_162394_();
        for (StructurePiece p : pieces) {
            if (p.m_73547_().m_71049_(box)) p.m_213694_(level, structureManager, generator, random, box, chunkPos, pivot);
        }
    }
    /** createTag */
    public CompoundTag m_192660_(StructurePieceSerializationContext context, ChunkPos chunkPos) {
        CompoundTag tag = new CompoundTag();
        if (!m_73603_()) {
            tag.m_128359_("id", "INVALID");
            return tag;
        }
        ResourceLocation id = context.m_192769_().m_175515_(Registries.f_256944_).m_7981_(structure);
        tag.m_128359_("id", String.valueOf(id));
        tag.m_128405_("ChunkX", chunkPos.f_45578_);
        tag.m_128405_("ChunkZ", chunkPos.f_45579_);
        tag.m_128405_("references", references);
        ListTag children = new ListTag();
        for (StructurePiece p : pieces) children.add(p.m_192646_(context));
        tag.m_128365_("Children", children);
        return tag;
    }
    @Override public String toString() { return "StructureStart{" + chunkPos + ", " + pieces.size() + " pieces}"; }
}
