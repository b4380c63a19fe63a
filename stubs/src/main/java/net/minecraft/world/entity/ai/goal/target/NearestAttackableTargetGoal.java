// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.phys.AABB;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> f_26048_;
    protected final int f_26049_;
    @Nullable protected LivingEntity f_26050_;
    @Nullable private final Predicate<LivingEntity> selector;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int randomInterval, boolean mustSee, boolean mustReach, @Nullable Predicate<LivingEntity> selector) {
        super(mob, mustSee, mustReach);
        this.f_26048_ = targetType;
        this.f_26049_ = m_186073_(randomInterval);
        this.selector = selector;
        this.m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean m_8036_() {
        if (this.f_26049_ > 0 && this.f_26135_.m_217043_().m_188503_(this.f_26049_) != 0) return false;
        this.m_26073_();
        return this.f_26050_ != null;
    }

    protected AABB m_7255_(double distance) { return this.f_26135_.m_20191_().m_82377_(distance, 4.0D, distance); }

    /**
     * Players, too, are searched only inside this box, which reaches 4 blocks up and down;
     * Minecraft picks players level-wide within follow range and ranks them from the mob's eye
     * height.
     */
    protected void m_26073_() {
        double distance = this.m_7623_();
        this.f_26050_ = this.f_26135_.m_9236_().m_6443_(this.f_26048_, this.m_7255_(distance),
                e -> this.m_26150_(e) && (this.selector == null || this.selector.test(e)) && this.f_26135_.m_20280_(e) <= distance * distance)
            .stream().min(Comparator.comparingDouble(this.f_26135_::m_20280_)).orElse(null);
    }

    @Override
    public void m_8056_() {
        this.f_26135_.m_6710_(this.f_26050_);
        super.m_8056_();
    }
}
