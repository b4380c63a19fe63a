// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.chunk.LevelChunkSection. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** 16 blocks high of a chunk: its block states. */
public class LevelChunkSection {
    private final PalettedContainer<BlockState> states = new PalettedContainer<>(Blocks.f_50016_.m_49966_());

    public LevelChunkSection() {}

    /** getBlockState(x, y, z), local coordinates */
    public BlockState m_62982_(int x, int y, int z) { return states.m_63087_(x, y, z); }
    /** setBlockState(x, y, z, state): the old state */
    public BlockState m_62986_(int x, int y, int z, BlockState state) { return states.m_63091_(x, y, z, state); }
    /** hasOnlyAir */
    public boolean m_188008_() { return states.isAllDefault(); }
    /** maybeHas: whether any of the section's states passes */
    public boolean m_63002_(Predicate<BlockState> predicate) {
        // Minecraft checks the palette, which may keep states no longer placed; here true means
        // some position holds one.
        if (states.isAllDefault()) return predicate.test(Blocks.f_50016_.m_49966_());
        for (int y = 0; y < 16; y++)
            for (int z = 0; z < 16; z++)
                for (int x = 0; x < 16; x++)
                    if (predicate.test(states.m_63087_(x, y, z))) return true;
        return false;
    }
    /** getStates */
    public PalettedContainer<BlockState> m_63019_() { return states; }
}
