// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.LiquidBlock. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

/** A block holding a still fluid (water, lava); flowing is not simulated. */
public class LiquidBlock extends net.minecraft.world.level.block.Block {
    private final Fluid fluid;

    public LiquidBlock(Fluid fluid, BlockBehaviour.Properties properties) {
        super(properties);
        this.fluid = fluid;
    }

    @Override public FluidState m_5888_(BlockState state) { return fluid.m_76145_(); }
    @Override public net.minecraft.world.phys.shapes.VoxelShape m_5940_(BlockState state, net.minecraft.world.level.BlockGetter level,
            net.minecraft.core.BlockPos pos, net.minecraft.world.phys.shapes.CollisionContext context) {
        return net.minecraft.world.phys.shapes.Shapes.m_83040_();
    }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }
}
