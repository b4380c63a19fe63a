// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.Random;
import net.minecraft.world.level.ChunkPos;

/** One start per spacing x spacing cell of chunks, at a seeded offset (vanilla math). */
public class RandomSpreadStructurePlacement extends net.minecraft.world.level.levelgen.structure.placement.StructurePlacement {
    private final int spacing;
    private final int separation;
    private final RandomSpreadType spreadType;

    public RandomSpreadStructurePlacement(int spacing, int separation, RandomSpreadType spreadType, int salt) {
        super(salt);
        if (separation >= spacing) throw new IllegalArgumentException("Spacing has to be larger than separation");
        this.spacing = spacing;
        this.separation = separation;
        this.spreadType = spreadType;
    }

    /** spacing */
    public int m_205003_() { return spacing; }

    /** getPotentialStructureChunk(seed, chunkX, chunkZ) */
    public ChunkPos m_227008_(long seed, int chunkX, int chunkZ) {
        int cellX = Math.floorDiv(chunkX, spacing);
        int cellZ = Math.floorDiv(chunkZ, spacing);
        // WorldgenRandom.setLargeFeatureWithSalt over a legacy (java.util.Random) source
        Random random = new Random((long) cellX * 341873128712L + (long) cellZ * 132897987541L + seed + (long) m_227042_());
        int range = spacing - separation;
        int dx = spreadType.evaluate(random, range);
        int dz = spreadType.evaluate(random, range);
        return new ChunkPos(cellX * spacing + dx, cellZ * spacing + dz);
    }
}
