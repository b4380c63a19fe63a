// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.control.MoveControl. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Turns a wanted position into the mob's speed and heading (no collision or step-up checks). */
public class MoveControl {
    protected final Mob f_24974_;
    protected double f_24975_;
    protected double f_24976_;
    protected double f_24977_;
    protected double f_24978_;
    protected float f_24979_;
    protected float f_24980_;
    protected MoveControl.Operation f_24981_ = MoveControl.Operation.WAIT;

    public MoveControl(Mob mob) { this.f_24974_ = mob; }

    public boolean m_24995_() { return this.f_24981_ == MoveControl.Operation.MOVE_TO; }

    public double m_25000_() { return this.f_24975_; }
    public double m_25001_() { return this.f_24976_; }
    public double m_25002_() { return this.f_24977_; }

    public void m_6849_(double x, double y, double z, double speed) {
        this.f_24975_ = x;
        this.f_24976_ = y;
        this.f_24977_ = z;
        this.f_24978_ = speed;
        if (this.f_24981_ != MoveControl.Operation.JUMPING) this.f_24981_ = MoveControl.Operation.MOVE_TO;
    }

    protected double speedAttribute() {
        // A mob lacking the movement-speed attribute gets speed 0 here; Minecraft reads the
        // attribute without this check, and a missing one throws IllegalArgumentException.
        return this.f_24974_.m_21204_().m_22171_(Attributes.f_22279_) ? this.f_24974_.m_21133_(Attributes.f_22279_) : 0.0D;
    }

    public void m_8126_() {
        if (this.f_24981_ == MoveControl.Operation.STRAFE) {
            this.f_24974_.m_7910_((float) (this.f_24978_ * this.speedAttribute()));
            this.f_24974_.m_21564_(this.f_24979_);
            this.f_24974_.m_21570_(this.f_24980_);
            this.f_24981_ = MoveControl.Operation.WAIT;
        } else if (this.f_24981_ == MoveControl.Operation.MOVE_TO) {
            this.f_24981_ = MoveControl.Operation.WAIT;
            double dx = this.f_24975_ - this.f_24974_.m_20185_();
            double dz = this.f_24977_ - this.f_24974_.m_20189_();
            double dy = this.f_24976_ - this.f_24974_.m_20186_();
            if (dx * dx + dy * dy + dz * dz < 2.5000003E-7D) {
                this.f_24974_.m_21564_(0.0F);
                return;
            }
            float yaw = (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
            this.f_24974_.m_146922_(this.m_24991_(this.f_24974_.m_146908_(), yaw, 90.0F));
            this.f_24974_.m_7910_((float) (this.f_24978_ * this.speedAttribute()));
        } else if (this.f_24981_ == MoveControl.Operation.JUMPING) {
            this.f_24974_.m_7910_((float) (this.f_24978_ * this.speedAttribute()));
            if (this.f_24974_.m_20096_()) this.f_24981_ = MoveControl.Operation.WAIT;
        } else {
            this.f_24974_.m_21564_(0.0F);
        }
    }

    protected float m_24991_(float from, float to, float maxChange) {
        float delta = ((to - from) % 360.0F + 540.0F) % 360.0F - 180.0F;
        delta = Math.max(-maxChange, Math.min(maxChange, delta));
        float result = from + delta;
        if (result < 0.0F) result += 360.0F;
        else if (result > 360.0F) result -= 360.0F;
        return result;
    }

    public enum Operation {
        WAIT, MOVE_TO, STRAFE, JUMPING;
    }
}
