// Stand-in for Minecraft 1.20.1: net.minecraft.client.particle.ParticleEngine. Written from the mod's calls; no part of the mod.
package net.minecraft.client.particle;

public class ParticleEngine {
    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends net.minecraft.core.particles.ParticleOptions> {
        /** create */
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }
}
