// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.goal.LookAtPlayerGoal. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    protected final Mob f_25512_;
    @Nullable protected Entity f_25513_;
    protected final float f_25514_;
    private int f_25515_;
    protected final float f_25516_;
    private final boolean f_148116_;
    protected final Class<? extends LivingEntity> f_25517_;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance) { this(mob, lookAtType, lookDistance, 0.02F); }
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance, float probability) { this(mob, lookAtType, lookDistance, probability, false); }
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> lookAtType, float lookDistance, float probability, boolean onlyHorizontal) {
        this.f_25512_ = mob;
        this.f_25517_ = lookAtType;
        this.f_25514_ = lookDistance;
        this.f_25516_ = probability;
        this.f_148116_ = onlyHorizontal;
        this.m_7021_(EnumSet.of(Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Minecraft first looks at the mob's current attack target when it has one. For the Player
        // type it asks for the nearest player under targeting conditions that skip what the mob
        // rides. This stub always searches by class.
        if (this.f_25512_.m_217043_().m_188501_() >= this.f_25516_) return false;
        this.f_25513_ = this.f_25512_.m_9236_().m_6443_(this.f_25517_, this.f_25512_.m_20191_().m_82377_(this.f_25514_, 3.0D, this.f_25514_),
                e -> e != this.f_25512_ && e.m_6084_() && !e.m_5833_() && this.f_25512_.m_20280_(e) <= (double) (this.f_25514_ * this.f_25514_))
            .stream().min(Comparator.comparingDouble(this.f_25512_::m_20280_)).orElse(null);
        return this.f_25513_ != null;
    }

    @Override
    public boolean m_8045_() {
        if (this.f_25513_ == null || !this.f_25513_.m_6084_()) return false;
        return this.f_25512_.m_20280_(this.f_25513_) <= (double) (this.f_25514_ * this.f_25514_) && this.f_25515_ > 0;
    }

    @Override public void m_8056_() { this.f_25515_ = this.m_183277_(40 + this.f_25512_.m_217043_().m_188503_(40)); }
    @Override public void m_8041_() { this.f_25513_ = null; }

    @Override
    public void m_8037_() {
        if (this.f_25513_ != null && this.f_25513_.m_6084_()) {
            this.f_25512_.m_21563_().m_24946_(this.f_25513_.m_20185_(), this.f_148116_ ? this.f_25512_.m_20188_() : this.f_25513_.m_20188_(), this.f_25513_.m_20189_());
            --this.f_25515_;
        }
    }
}
