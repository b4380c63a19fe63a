// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.goal.FollowOwnerGoal. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;

/** Follows the owner through the navigation (which finds no paths in the stand-in); no teleporting. */
public class FollowOwnerGoal extends Goal {
    private final TamableAnimal f_25283_;
    @Nullable private LivingEntity f_25284_;
    private final double f_25286_;
    private final PathNavigation f_25287_;
    private int f_25288_;
    private final float f_25289_;
    private final float f_25290_;

    /**
     * canFly is ignored here, and the navigation type goes unchecked; Minecraft uses canFly when
     * picking teleport spots and throws IllegalArgumentException unless the navigation is ground
     * or flying navigation.
     */
    public FollowOwnerGoal(TamableAnimal tamable, double speedModifier, float startDistance, float stopDistance, boolean canFly) {
        this.f_25283_ = tamable;
        this.f_25286_ = speedModifier;
        this.f_25287_ = tamable.m_21573_();
        this.f_25290_ = startDistance;
        this.f_25289_ = stopDistance;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    private boolean m_272178_() { return this.f_25283_.m_21827_() || this.f_25283_.m_20159_() || this.f_25283_.m_21523_(); }

    @Override
    public boolean m_8036_() {
        LivingEntity owner = this.f_25283_.m_269323_();
        if (owner == null || owner.m_5833_() || this.m_272178_()) return false;
        if (this.f_25283_.m_20280_(owner) < (double) (this.f_25290_ * this.f_25290_)) return false;
        this.f_25284_ = owner;
        return true;
    }

    @Override
    public boolean m_8045_() {
        if (this.f_25287_.m_26571_() || this.m_272178_()) return false;
        return this.f_25284_ != null && this.f_25283_.m_20280_(this.f_25284_) > (double) (this.f_25289_ * this.f_25289_);
    }

    /**
     * Minecraft's start also sets the mob's water pathfinding malus to zero and its stop restores
     * it; this stub only resets the repath timer.
     */
    @Override public void m_8056_() { this.f_25288_ = 0; }

    @Override
    public void m_8041_() {
        this.f_25284_ = null;
        this.f_25287_.m_26573_();
    }

    @Override
    public void m_8037_() {
        if (this.f_25284_ == null) return;
        this.f_25283_.m_21563_().m_24960_(this.f_25284_, 10.0F, 40.0F);
        if (--this.f_25288_ <= 0) {
            this.f_25288_ = this.m_183277_(10);
            this.f_25287_.m_5624_(this.f_25284_, this.f_25286_);
        }
    }
}
