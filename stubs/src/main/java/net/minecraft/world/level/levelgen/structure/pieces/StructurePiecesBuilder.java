// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.pieces.StructurePiecesBuilder. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen.structure.pieces;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

/** Collects the pieces of a structure start. */
public class StructurePiecesBuilder {
    private final List<StructurePiece> pieces = new ArrayList<>();

    public StructurePiecesBuilder() {}

    /** addPiece */
    public void m_142679_(StructurePiece piece) { pieces.add(piece); }
    /** The pieces so far. */
    public List<StructurePiece> pieces() { return Collections.unmodifiableList(new ArrayList<>(pieces)); }
}
