// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.texture.OverlayTexture. Written from the mod's calls; no part of the mod.
package net.minecraft.client.renderer.texture;

/** Packed overlay coordinates, with the game's arithmetic. */
public class OverlayTexture {
    /** NO_OVERLAY */
    public static final int f_118083_ = m_118090_(0, 10);

    /** u */
    public static int m_118093_(float whiteOverlayProgress) {
        return (int) (whiteOverlayProgress * 15.0F);
    }

    /** v */
    public static int m_118096_(boolean hurt) {
        return hurt ? 3 : 10;
    }

    /** pack */
    public static int m_118090_(int u, int v) {
        return u | v << 16;
    }
}
