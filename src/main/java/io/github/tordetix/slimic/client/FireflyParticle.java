/*
 * A textured particle that stays where it spawns and pulses its f_107230_ value on a sine curve.
 * Its settings are fixed in the constructor, and the speeds passed to the provider are ignored.
 * The nested Provider record holds one sprite set and passes it to every particle it creates.
 */
package io.github.tordetix.slimic.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

public final class FireflyParticle extends TextureSheetParticle {
  /**
   * Private, so particles are made only through Provider.
   */
  private FireflyParticle(final ClientLevel level, final double x, final double y, final double z,
      final SpriteSet sprites) {
    super(level, x, y, z, 0.0D, 0.0D, 0.0D);
    m_108335_(sprites);
    // Zeroed again after super was given zero speeds, so these three fields start at zero whatever
    // super sets.
    this.f_107215_ = 0.0D;
    this.f_107216_ = 0.0D;
    this.f_107217_ = 0.0D;
    this.f_107225_ = 35;
    this.f_107226_ = 0.0F;
    this.f_107219_ = false;
    this.f_107663_ = 0.045F;
    this.f_107227_ = 0.8F;
    this.f_107228_ = 1.0F;
    this.f_107229_ = 0.25F;
  }
  @Override
  public ParticleRenderType m_7556_() {
    return ParticleRenderType.f_107431_;
  }
  @Override
  public int m_6355_(final float partialTick) {
    return 15728880;
  }
  @Override
  public void m_5989_() {
    // super runs first and f_107230_ is overwritten afterwards, so any value the parent tick
    // leaves there is replaced. The result ranges from 0.15 to 0.95, and it is 0.55 when f_107224_
    // is 0.
    super.m_5989_();
    // Pulsing glow over the particle's lifetime
    this.f_107230_ = 0.55F + (0.4F * (float) Math.sin(this.f_107224_ * 0.45D));
  }

  public record Provider(
      SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {

    /**
     * All six speed arguments are dropped, so every firefly starts from the constructor's fixed
     * values.
     */
    @Override
    public Particle m_6966_(final SimpleParticleType type, final ClientLevel level,
            final double x, final double y,
        final double z, final double xSpeed, final double ySpeed, final double zSpeed) {
      return new FireflyParticle(level, x, y, z, this.sprites);
    }
  }
}
