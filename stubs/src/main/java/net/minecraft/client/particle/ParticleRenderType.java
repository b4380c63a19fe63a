// Stand-in for Minecraft 1.20.1: net.minecraft.client.particle.ParticleRenderType. Written from the mod's calls; no part of the mod.
package net.minecraft.client.particle;

public interface ParticleRenderType {
}
