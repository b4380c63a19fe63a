// Stand-in for Minecraft 1.20.1: net.minecraft.client.resources.model.BakedModel. Written from the mod's calls; no part of the mod.
package net.minecraft.client.resources.model;

/** Only a type here: models are not baked. */
public interface BakedModel {
}
