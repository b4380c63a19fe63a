// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.goal.FloatGoal. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob f_25228_;

    public FloatGoal(Mob mob) {
        this.f_25228_ = mob;
        this.m_7021_(EnumSet.of(Goal.Flag.JUMP));
        mob.m_21573_().m_7008_(true);
    }

    @Override public boolean m_8036_() { return this.f_25228_.m_20069_() || this.f_25228_.m_20077_(); }
    @Override public boolean m_183429_() { return true; }

    @Override
    public void m_8037_() {
        if (this.f_25228_.m_217043_().m_188501_() < 0.8F) this.f_25228_.m_21569_().m_24901_();
    }
}
