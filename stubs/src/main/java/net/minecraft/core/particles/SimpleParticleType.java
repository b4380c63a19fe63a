// Stand-in for Minecraft 1.20.1: net.minecraft.core.particles.SimpleParticleType. Written from the mod's calls; no part of the mod.
package net.minecraft.core.particles;

public class SimpleParticleType extends net.minecraft.core.particles.ParticleType<net.minecraft.core.particles.SimpleParticleType> implements net.minecraft.core.particles.ParticleOptions {
    public SimpleParticleType(boolean overrideLimiter) { super(overrideLimiter); }
}
