// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.Heightmap. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

/** Heights are computed on demand from the stored columns (no cached maps). */
public class Heightmap {
    public enum Types implements net.minecraft.util.StringRepresentable {
        WORLD_SURFACE_WG(s -> !s.m_60795_()),
        WORLD_SURFACE(s -> !s.m_60795_()),
        OCEAN_FLOOR_WG(BlockState::m_280555_),
        OCEAN_FLOOR(BlockState::m_280555_),
        MOTION_BLOCKING(s -> s.m_280555_() || !s.m_60819_().m_76178_()),
        MOTION_BLOCKING_NO_LEAVES(s -> (s.m_280555_() || !s.m_60819_().m_76178_()) && !s.m_204336_(BlockTags.f_13035_));

        private final Predicate<BlockState> opaque;

        Types(Predicate<BlockState> opaque) { this.opaque = opaque; }

        /** isOpaque: which states count as the surface */
        public Predicate<BlockState> m_64299_() { return opaque; }
    }
}
