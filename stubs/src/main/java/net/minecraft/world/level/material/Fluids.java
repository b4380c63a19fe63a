// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.material.Fluids. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.material;

import java.util.function.Supplier;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** The vanilla fluids, registered in BuiltInRegistries.FLUID under their vanilla ids. */
public class Fluids {
    /** EMPTY */
    public static final Fluid f_76191_ = register("empty", false, () -> Fluids.f_76191_, null);
    /** FLOWING_WATER */
    public static final Fluid f_76192_ = register("flowing_water", false, () -> Fluids.f_76193_, () -> Blocks.f_49990_.m_49966_());
    /** WATER */
    public static final Fluid f_76193_ = register("water", true, () -> Fluids.f_76193_, () -> Blocks.f_49990_.m_49966_());
    /** FLOWING_LAVA */
    public static final Fluid f_76194_ = register("flowing_lava", false, () -> Fluids.f_76195_, () -> Blocks.f_49991_.m_49966_());
    /** LAVA */
    public static final Fluid f_76195_ = register("lava", true, () -> Fluids.f_76195_, () -> Blocks.f_49991_.m_49966_());

    private static Fluid register(String id, boolean source, Supplier<Fluid> kind, Supplier<BlockState> block) {
        Fluid f = new Fluid(source, kind, block) {};
        BuiltInRegistries.f_257020_.register(new ResourceLocation(id), f);
        return f;
    }
}
