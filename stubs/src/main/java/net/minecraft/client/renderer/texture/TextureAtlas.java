// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.texture.TextureAtlas. Written from the mod's calls; no part of the mod.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlas {
    /** LOCATION_BLOCKS */
    public static final ResourceLocation f_118259_ = ResourceLocation.withDefaultNamespace("textures/atlas/blocks.png");
}
