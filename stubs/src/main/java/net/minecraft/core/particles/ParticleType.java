// Stand-in for Minecraft 1.20.1: net.minecraft.core.particles.ParticleType. Written from the mod's calls; no part of the mod.
package net.minecraft.core.particles;

public abstract class ParticleType<T extends net.minecraft.core.particles.ParticleOptions> {
    protected ParticleType(boolean overrideLimiter) {}
}
