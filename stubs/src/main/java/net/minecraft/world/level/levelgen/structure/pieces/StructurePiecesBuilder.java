// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

/** Collects the pieces of a structure start. */
public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    public StructurePiecesBuilder() {}

    /** addPiece */
    public void m_142679_(StructurePiece piece) { pieces.add(piece); }
    /** findCollisionPiece */
    public StructurePiece m_141921_(BoundingBox box) {
        for (StructurePiece p : pieces) if (p.m_73547_().m_71049_(box)) return p;
        return null;
    }
    /** isEmpty */
    public boolean m_192784_() { return pieces.isEmpty(); }
    /** clear */
    public void m_192783_() { pieces.clear(); }
    /** The pieces so far. */
    public List<StructurePiece> pieces() { return Collections.unmodifiableList(new ArrayList<>(pieces)); }
}
