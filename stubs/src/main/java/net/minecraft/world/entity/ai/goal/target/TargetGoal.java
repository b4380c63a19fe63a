// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.goal.target.TargetGoal. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.ai.goal.target;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;
    protected final boolean f_26136_;
    private int f_26140_;
    @Nullable protected LivingEntity f_26138_;
    protected int f_26139_ = 60;

    /**
     * mustReach is ignored; Minecraft uses it to check that a path to the target exists.
     */
    public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) {
        this.f_26135_ = mob;
        this.f_26136_ = mustSee;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = this.f_26135_.m_5448_();
        if (target == null) target = this.f_26138_;
        // Minecraft also stops when the target is on the mob's team; this stub has no team check.
        if (target == null || !this.f_26135_.m_6779_(target)) return false;
        double distance = this.m_7623_();
        if (this.f_26135_.m_20280_(target) > distance * distance) return false;
        if (this.f_26136_) {
            if (this.f_26135_.m_21574_().m_148306_(target)) this.f_26140_ = 0;
            else if (++this.f_26140_ > m_186073_(this.f_26139_)) return false;
        }
        this.f_26135_.m_6710_(target);
        return true;
    }

    protected double m_7623_() {
        return this.f_26135_.m_21204_().m_22171_(Attributes.f_22277_) ? this.f_26135_.m_21133_(Attributes.f_22277_) : 16.0D;
    }

    @Override public void m_8056_() { this.f_26140_ = 0; }

    @Override
    public void m_8041_() {
        this.f_26135_.m_6710_(null);
        this.f_26138_ = null;
    }

    protected boolean m_26150_(@Nullable LivingEntity target) {
        if (target == null || target == this.f_26135_ || !target.m_6084_() || !this.f_26135_.m_6779_(target)) return false;
        if (target instanceof net.minecraft.world.entity.player.Player player && (player.m_5833_() || player.m_7500_())) return false;
        if (this.f_26136_ && !this.f_26135_.m_21574_().m_148306_(target)) return false;
        return true;
    }
}
