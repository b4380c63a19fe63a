// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.chunk.ChunkGenerator. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.NoiseColumn;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

/** A level's generator: terrain is not generated, so heights and columns are read from the level's stored blocks. */
public class ChunkGenerator {
    private final Level level;
    private final BiomeSource biomeSource;

    public ChunkGenerator(Level level, BiomeSource biomeSource) {
        this.level = level;
        this.biomeSource = biomeSource;
    }

    /** getBiomeSource */
    public BiomeSource m_62218_() { return biomeSource; }
    /** getSeaLevel */
    public int m_6337_() { return level.m_5736_(); }
    /** getBaseHeight: the level's stored column height */
    public int m_214096_(int x, int z, Heightmap.Types type, LevelHeightAccessor height, RandomState random) { return level.m_6924_(type, x, z); }
    /** getBaseColumn: the level's stored column */
    public NoiseColumn m_214184_(int x, int z, LevelHeightAccessor height, RandomState random) {
        int minY = height.m_141937_();
        BlockState[] column = new BlockState[height.m_141928_()];
        for (int i = 0; i < column.length; i++) column[i] = level.m_8055_(new BlockPos(x, minY + i, z));
        return new NoiseColumn(minY, column);
    }
}
