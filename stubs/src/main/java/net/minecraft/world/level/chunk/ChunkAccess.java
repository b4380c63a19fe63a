// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.chunk.ChunkAccess. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.chunk;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.material.FluidState;

/** A 16x16 column: sections of block states, block entities, structure starts and references. */
public abstract class ChunkAccess implements net.minecraft.world.level.BlockGetter {
    /** chunkPos */
    protected final ChunkPos f_187604_;
    /** levelHeightAccessor */
    protected final LevelHeightAccessor f_187611_;
    /** sections */
    protected final LevelChunkSection[] f_187612_;
    /** blockEntities */
    protected final Map<BlockPos, BlockEntity> f_187610_ = new LinkedHashMap<>();
    private final Map<Structure, StructureStart> structureStarts = new HashMap<>();
    private final Map<Structure, LongSet> structureReferences = new HashMap<>();

    public ChunkAccess(ChunkPos pos, LevelHeightAccessor height) {
        this.f_187604_ = pos;
        this.f_187611_ = height;
        this.f_187612_ = new LevelChunkSection[height.m_151559_()];
        for (int i = 0; i < f_187612_.length; i++) f_187612_[i] = new LevelChunkSection();
    }

    /** getPos */
    public ChunkPos m_7697_() { return f_187604_; }
    /** getSections */
    public LevelChunkSection[] m_7103_() { return f_187612_; }
    public int m_141928_() { return f_187611_.m_141928_(); }
    public int m_141937_() { return f_187611_.m_141937_(); }

    public BlockState m_8055_(BlockPos pos) {
        int y = pos.m_123342_();
        if (m_151562_(y)) return Blocks.f_50626_.m_49966_();
        return f_187612_[m_151564_(y)].m_62982_(pos.m_123341_() & 15, y & 15, pos.m_123343_() & 15);
    }
    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }
    public BlockEntity m_7702_(BlockPos pos) { return f_187610_.get(pos); }

    /** getBlockEntitiesPos */
    public java.util.Set<BlockPos> m_5928_() { return new java.util.LinkedHashSet<>(f_187610_.keySet()); }

    /** Stores the state without any block or block entity hooks; answers the old state. */
    public BlockState setStateRaw(BlockPos pos, BlockState state) {
        int y = pos.m_123342_();
        if (m_151562_(y)) return state;
        return f_187612_[m_151564_(y)].m_62986_(pos.m_123341_() & 15, y & 15, pos.m_123343_() & 15, state);
    }
    /** setBlockEntity */
    public abstract void m_142169_(BlockEntity blockEntity);
    /** removeBlockEntity */
    public abstract void m_8114_(BlockPos pos);

    /** getHeight(type, localX, localZ): the highest y whose state counts for the heightmap, or minY - 1 */
    public int m_5885_(Heightmap.Types type, int x, int z) {
        // Scans the sections top-down on every call, while Minecraft's ChunkAccess reads a stored
        // Heightmap of that type and answers its first available y minus one. On an empty column
        // both give minY - 1.
        for (int index = f_187612_.length - 1; index >= 0; index--) {
            LevelChunkSection section = f_187612_[index];
            if (section.m_188008_()) continue;
            int baseY = m_151568_(index) << 4;
            for (int y = 15; y >= 0; y--) {
                if (type.m_64299_().test(section.m_62982_(x & 15, y, z & 15))) return baseY + y;
            }
        }
        return m_141937_() - 1;
    }

    /** getStartForStructure */
    public StructureStart m_213652_(Structure structure) { return structureStarts.get(structure); }
    /** setStartForStructure */
    public void m_213792_(Structure structure, StructureStart start) { structureStarts.put(structure, start); }
    /** getReferencesForStructure */
    public LongSet m_213649_(Structure structure) { return structureReferences.getOrDefault(structure, new LongOpenHashSet()); }
}
