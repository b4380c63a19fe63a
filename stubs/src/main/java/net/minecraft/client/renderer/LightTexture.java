// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.LightTexture. Written from the mod's calls; no part of the mod.
package net.minecraft.client.renderer;

/** Packed light coordinates, with the game's arithmetic. */
public class LightTexture {
    /** FULL_BRIGHT */
    public static final int f_173040_ = 15728880;

    /** pack */
    public static int m_109885_(int blockLight, int skyLight) {
        return blockLight << 4 | skyLight << 20;
    }

    /** block */
    public static int m_109883_(int packed) {
        return (packed & 0xFFFF) >> 4;
    }

    /** sky */
    public static int m_109894_(int packed) {
        return packed >> 20 & 0xFFFF;
    }
}
