// Stand-in for Minecraft 1.20.1: net.minecraft.core.particles.ParticleTypes. Written from the mod's calls; no part of the mod.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla particle types the mod names, registered under their vanilla ids. */
public class ParticleTypes {
    public static final SimpleParticleType f_123744_ = register("flame");
    public static final SimpleParticleType f_123748_ = register("happy_villager");
    public static final SimpleParticleType f_123750_ = register("heart");
    public static final SimpleParticleType f_123753_ = register("item_slime");
    public static final SimpleParticleType f_123760_ = register("portal");
    public static final SimpleParticleType f_123803_ = register("dripping_water");
    public static final SimpleParticleType f_123810_ = register("end_rod");
    public static final SimpleParticleType f_123816_ = register("fishing");
    public static final SimpleParticleType f_175833_ = register("glow");

    private static SimpleParticleType register(String name) {
        SimpleParticleType type = new SimpleParticleType(false);
        BuiltInRegistries.f_257034_.register(new ResourceLocation(name), type);
        return type;
    }
}
