// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.pathfinder.WalkNodeEvaluator. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Plain classification of a block position for walking mobs. */
public class WalkNodeEvaluator extends net.minecraft.world.level.pathfinder.NodeEvaluator {
    public WalkNodeEvaluator() {}

    @Override public BlockPathTypes m_7209_(BlockGetter level, int x, int y, int z, Mob mob) { return m_8086_(level, x, y, z); }

    @Override public BlockPathTypes m_8086_(BlockGetter level, int x, int y, int z) { return m_77604_(level, new BlockPos(x, y, z)); }

    /** getBlockPathTypeStatic: open above a walkable floor is WALKABLE */
    public static BlockPathTypes m_77604_(BlockGetter level, BlockPos pos) {
        BlockPathTypes here = m_77643_(level, pos);
        // Only a BLOCKED floor gives WALKABLE here, and neighbouring blocks are never looked at.
        // Minecraft counts any floor that is not open, water, lava or walkable as WALKABLE, and
        // then checks the neighbours.
        if (here == BlockPathTypes.OPEN && pos.m_123342_() >= level.m_141937_() + 1) {
            BlockPathTypes below = m_77643_(level, pos.m_7495_());
            if (below == BlockPathTypes.BLOCKED) return BlockPathTypes.WALKABLE;
            if (below == BlockPathTypes.DAMAGE_FIRE || below == BlockPathTypes.LAVA) return BlockPathTypes.DAMAGE_FIRE;
            if (below == BlockPathTypes.DAMAGE_OTHER) return BlockPathTypes.DAMAGE_OTHER;
        }
        return here;
    }

    /** getBlockPathTypeRaw */
    protected static BlockPathTypes m_77643_(BlockGetter level, BlockPos pos) {
        // Doors, fences, trapdoors, rails and many other blocks that Minecraft gives their own
        // types fall through to the collision test here.
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) return BlockPathTypes.OPEN;
        if (m_77622_(state)) return BlockPathTypes.DAMAGE_FIRE;
        if (state.m_60713_(Blocks.f_50128_) || state.m_60713_(Blocks.f_50685_)) return BlockPathTypes.DAMAGE_OTHER;
        if (state.m_60713_(Blocks.f_152499_)) return BlockPathTypes.POWDER_SNOW;
        if (state.m_204336_(BlockTags.f_13035_)) return BlockPathTypes.LEAVES;
        FluidState fluid = state.m_60819_();
        if (fluid.m_192917_(Fluids.f_76195_) || fluid.m_192917_(Fluids.f_76194_)) return BlockPathTypes.LAVA;
        if (fluid.m_192917_(Fluids.f_76193_) || fluid.m_192917_(Fluids.f_76192_)) return BlockPathTypes.WATER;
        return state.m_60812_(level, pos).m_83281_() ? BlockPathTypes.OPEN : BlockPathTypes.BLOCKED;
    }

    /** getFloorLevel: the top of the collision shape below pos */
    public static double m_77611_(BlockGetter level, BlockPos pos) {
        BlockPos below = pos.m_7495_();
        VoxelShape shape = level.m_8055_(below).m_60812_(level, below);
        return (double) below.m_123342_() + (shape.m_83281_() ? 0.0D : shape.m_83297_(Direction.Axis.Y));
    }

    /** isBurningBlock */
    public static boolean m_77622_(BlockState state) {
        return state.m_60713_(Blocks.f_50083_) || state.m_60713_(Blocks.f_49991_) || state.m_60713_(Blocks.f_50450_)
                || state.m_60713_(Blocks.f_50683_) || state.m_60713_(Blocks.f_50684_);
    }
}
