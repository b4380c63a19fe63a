// Stand-in for Minecraft 1.20.1: net.minecraft.client.model.geom.ModelLayers. Written from the mod's calls; no part of the mod.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
    /** SLIME */
    public static final ModelLayerLocation f_171241_ = new ModelLayerLocation(ResourceLocation.withDefaultNamespace("slime"), "main");
    /** SLIME_OUTER */
    public static final ModelLayerLocation f_171242_ = new ModelLayerLocation(ResourceLocation.withDefaultNamespace("slime"), "outer");
}
