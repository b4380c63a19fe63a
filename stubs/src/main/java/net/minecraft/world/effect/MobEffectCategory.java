// Stand-in for Minecraft 1.20.1: net.minecraft.world.effect.MobEffectCategory. Written from the mod's calls; no part of the mod.
package net.minecraft.world.effect;

/**
 * Carries no tooltip formatting, unlike the real enum.
 */
public enum MobEffectCategory {
    BENEFICIAL, HARMFUL, NEUTRAL;
}
