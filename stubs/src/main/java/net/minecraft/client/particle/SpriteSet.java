// Stand-in for Minecraft 1.20.1: net.minecraft.client.particle.SpriteSet. Written from the mod's calls; no part of the mod.
package net.minecraft.client.particle;

/** Only a type here: there are no textures to pick. */
public interface SpriteSet {
}
