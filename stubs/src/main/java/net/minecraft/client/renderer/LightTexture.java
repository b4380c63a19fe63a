// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.LightTexture. Written from the mod's calls; no part of the mod.
package net.minecraft.client.renderer;

/** Packed light coordinates, with the game's arithmetic. */
public class LightTexture {
    /** pack */
    public static int m_109885_(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }
}
