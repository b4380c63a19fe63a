// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.material.FluidState. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class FluidState {
    private final Fluid fluid;

    public FluidState(Fluid fluid) { this.fluid = fluid; }

    /** isEmpty */
    public boolean m_76178_() { return fluid == Fluids.f_76191_; }
    /** isSource */
    public boolean m_76170_() { return fluid.m_7444_(this); }
    /** is(TagKey) */
    public boolean m_205070_(TagKey<Fluid> tag) { return fluid.m_205067_(tag); }
    /** is(Fluid) */
    public boolean m_192917_(Fluid other) { return fluid == other; }
    /** createLegacyBlock */
    public BlockState m_76188_() { return fluid.m_5804_(this); }

    @Override public String toString() { return "FluidState{" + fluid + "}"; }
}
