// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;

public class SitWhenOrderedToGoal extends Goal {
    private final TamableAnimal f_25895_;

    public SitWhenOrderedToGoal(TamableAnimal mob) {
        this.f_25895_ = mob;
        this.m_7021_(EnumSet.of(Goal.Flag.JUMP, Goal.Flag.MOVE));
    }

    @Override public boolean m_8045_() { return this.f_25895_.m_21827_(); }

    @Override
    public boolean m_8036_() {
        if (!this.f_25895_.m_21824_()) return false;
        if (this.f_25895_.m_20072_()) return false;
        if (!this.f_25895_.m_20096_()) return false;
        LivingEntity owner = this.f_25895_.m_269323_();
        if (owner == null) return true;
        return this.f_25895_.m_20280_(owner) < 144.0D && owner.m_21188_() != null ? false : this.f_25895_.m_21827_();
    }

    @Override
    public void m_8056_() {
        this.f_25895_.m_21573_().m_26573_();
        this.f_25895_.m_21837_(true);
    }

    @Override public void m_8041_() { this.f_25895_.m_21837_(false); }
}
