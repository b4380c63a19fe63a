// Stand-in for Minecraft 1.20.1: net.minecraft.world.effect.MobEffects. Written from the mod's calls; no part of the mod.
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** Vanilla effects, registered under their vanilla ids (behaviour is not simulated). */
public class MobEffects {
    public static final MobEffect f_19605_ = register("regeneration", new MobEffect(MobEffectCategory.BENEFICIAL, 13458603, false));
    public static final MobEffect f_19607_ = register("fire_resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 16750848, false));
    public static final MobEffect f_19617_ = register("absorption", new MobEffect(MobEffectCategory.BENEFICIAL, 2445989, false));

    /** Makes sure the vanilla effects are registered. */
    static void bootstrap() {}

    private static MobEffect register(String name, MobEffect effect) {
        return BuiltInRegistries.f_256974_.register(new ResourceLocation("minecraft", name), effect);
    }
}
