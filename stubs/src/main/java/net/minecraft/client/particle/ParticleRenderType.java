// Stand-in for Minecraft 1.20.1: net.minecraft.client.particle.ParticleRenderType. Written from the mod's calls; no part of the mod.
package net.minecraft.client.particle;

public interface ParticleRenderType {
    /** PARTICLE_SHEET_TRANSLUCENT */
    ParticleRenderType f_107431_ = new ParticleRenderType() {
        @Override
        public String toString() {
            return "PARTICLE_SHEET_TRANSLUCENT";
        }
    };
}
