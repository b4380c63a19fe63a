// Stand-in for Minecraft 1.20.1: net.minecraft.world.damagesource.DamageType. Written from the mod's calls; no part of the mod.
package net.minecraft.world.damagesource;

/** A damage type: its message id and exhaustion (the registry id lives in the DamageSource). */
public record DamageType(String f_268677_, float f_268472_) {
    /**
     * Keeps no scaling, effects or death message type, which the real record has.
     */
    public DamageType(String msgId) { this(msgId, 0.1F); }
}
