// Stand-in for Minecraft 1.20.1: net.minecraft.client.particle.TextureSheetParticle. Written from the mod's calls; no part of the mod.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class TextureSheetParticle extends net.minecraft.client.particle.Particle {
    /** quadSize */
    protected float f_107663_ = 0.1F;
    private SpriteSet sprites;

    protected TextureSheetParticle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed);
    }

    /** pickSprite: keeps the set (no textures in the stand-in) */
    public void m_108335_(SpriteSet sprites) {
        this.sprites = sprites;
    }

    /** The sprite set picked from (stand-in accessor). */
    public SpriteSet sprites() {
        return sprites;
    }
}
