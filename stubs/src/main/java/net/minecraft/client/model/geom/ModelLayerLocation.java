// Stand-in for Minecraft 1.20.1: net.minecraft.client.model.geom.ModelLayerLocation. Written from the mod's calls; no part of the mod.
package net.minecraft.client.model.geom;

public class ModelLayerLocation {
}
