// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.StructureStart. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen.structure;

import java.util.Collections;
import java.util.List;
import net.minecraft.world.level.ChunkPos;

/** A structure placed from a chunk: its pieces. */
public class StructureStart {
    private final Structure structure;
    private final ChunkPos chunkPos;
    private final List<StructurePiece> pieces;

    public StructureStart(Structure structure, ChunkPos chunkPos, int references, List<StructurePiece> pieces) {
        this.structure = structure;
        this.chunkPos = chunkPos;
        this.pieces = List.copyOf(pieces);
    }

    /** getPieces */
    public List<StructurePiece> m_73602_() { return pieces; }
    /** isValid */
    public boolean m_73603_() { return !pieces.isEmpty(); }
    @Override public String toString() { return "StructureStart{" + chunkPos + ", " + pieces.size() + " pieces}"; }
}
