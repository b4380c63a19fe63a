// Stand-in for Minecraft 1.20.1: net.minecraft.client.particle.Particle. Written from the mod's calls; no part of the mod.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

/** Particle state with the game's tick (age, lifetime, gravity, friction, plain movement without collision). */
public abstract class Particle {
    /** x, y, z */
    protected double f_107212_;
    protected double f_107213_;
    protected double f_107214_;
    /** xd, yd, zd */
    protected double f_107215_;
    protected double f_107216_;
    protected double f_107217_;
    protected boolean f_107219_ = true;
    protected boolean f_107220_;
    /** age, lifetime, gravity */
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107226_;
    /** rCol, gCol, bCol, alpha */
    protected float f_107227_ = 1.0F;
    protected float f_107228_ = 1.0F;
    protected float f_107229_ = 1.0F;
    protected float f_107230_ = 1.0F;
    /** friction */
    protected float f_172258_ = 0.98F;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107212_ = x;
        this.f_107213_ = y;
        this.f_107214_ = z;
        this.f_107225_ = 20;
    }

    public Particle(ClientLevel level, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
        this(level, x, y, z);
        this.f_107215_ = xSpeed;
        this.f_107216_ = ySpeed;
        this.f_107217_ = zSpeed;
    }

    /** tick */
    public void m_5989_() {
        if (f_107224_++ >= f_107225_) {
            m_107274_();
        } else {
            f_107216_ -= 0.04 * f_107226_;
            m_6257_(f_107215_, f_107216_, f_107217_);
            f_107215_ *= f_172258_;
            f_107216_ *= f_172258_;
            f_107217_ *= f_172258_;
        }
    }

    /** move (no collision in the stand-in) */
    public void m_6257_(double dx, double dy, double dz) {
        f_107212_ += dx;
        f_107213_ += dy;
        f_107214_ += dz;
    }

    /** getRenderType */
    public abstract ParticleRenderType m_7556_();

    /** getLightColor: no lighting here */
    protected int m_6355_(float partialTick) {
        return 0;
    }

    /** remove */
    public void m_107274_() {
        f_107220_ = true;
    }
}
