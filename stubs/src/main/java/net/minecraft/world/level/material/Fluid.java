// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.material.Fluid. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.material;

import java.util.function.Supplier;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A fluid kind (empty, water, lava; source or flowing) with its one plain state. */
public abstract class Fluid {
    private final boolean source;
    /**
     * createLegacyBlock ignores its state, giving the default block state; vanilla sets its level.
     */
    private final Supplier<BlockState> legacyBlock;
    private final FluidState defaultState;

    protected Fluid(boolean source, Supplier<Fluid> sameKind, Supplier<BlockState> legacyBlock) {
        this.source = source;
        this.legacyBlock = legacyBlock;
        this.defaultState = new FluidState(this);
    }

    /** defaultFluidState */
    public final FluidState m_76145_() { return defaultState; }
    /** isSource(state) */
    public boolean m_7444_(FluidState state) { return source; }
    /** is(TagKey) */
    public boolean m_205067_(TagKey<Fluid> tag) { return tag.contains(BuiltInRegistries.f_257020_.m_7981_(this)); }
    /** createLegacyBlock */
    public BlockState m_5804_(FluidState state) { return legacyBlock == null ? Blocks.f_50016_.m_49966_() : legacyBlock.get(); }

    @Override public String toString() {
        Object id = BuiltInRegistries.f_257020_.m_7981_(this);
        return "Fluid{" + (id == null ? "?" : id) + "}";
    }
}
