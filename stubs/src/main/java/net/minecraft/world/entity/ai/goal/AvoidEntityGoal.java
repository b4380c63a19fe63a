// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.goal.AvoidEntityGoal. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

/** Finds the nearest entity to avoid, then flees along a path away from it (none is found in the stand-in). */
public class AvoidEntityGoal<T extends LivingEntity> extends Goal {
    protected final PathfinderMob f_25015_;
    private final double f_25018_;
    private final double f_25019_;
    @Nullable protected T f_25016_;
    protected final float f_25017_;
    @Nullable protected Path f_25020_;
    protected final PathNavigation f_25021_;
    protected final Class<T> f_25022_;
    protected final Predicate<LivingEntity> f_25023_;
    protected final Predicate<LivingEntity> f_25024_;

    public AvoidEntityGoal(PathfinderMob mob, Class<T> avoidClass, Predicate<LivingEntity> avoidPredicate, float maxDistance, double walkSpeed, double sprintSpeed, Predicate<LivingEntity> predicateOnAvoidEntity) {
        this.f_25015_ = mob;
        this.f_25022_ = avoidClass;
        this.f_25023_ = avoidPredicate;
        this.f_25017_ = maxDistance;
        this.f_25018_ = walkSpeed;
        this.f_25019_ = sprintSpeed;
        this.f_25024_ = predicateOnAvoidEntity;
        this.f_25021_ = mob.m_21573_();
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // Candidates pass only the two predicates, liveness, a spectator check and distance here;
        // Minecraft's combat targeting conditions also need line of sight and an attackable,
        // non-allied entity, and scale range by the entity's visibility.
        this.f_25016_ = this.f_25015_.m_9236_().m_6443_(this.f_25022_, this.f_25015_.m_20191_().m_82377_(this.f_25017_, 3.0D, this.f_25017_),
                e -> e != this.f_25015_ && e.m_6084_() && !e.m_5833_() && this.f_25023_.test(e) && this.f_25024_.test(e)
                    && this.f_25015_.m_20280_(e) <= (double) (this.f_25017_ * this.f_25017_))
            .stream().min(Comparator.comparingDouble(this.f_25015_::m_20280_)).orElse(null);
        if (this.f_25016_ == null) return false;
        Vec3 away = DefaultRandomPos.m_148407_(this.f_25015_, 16, 7, this.f_25016_.m_20182_());
        if (away == null || this.f_25016_.m_20275_(away.f_82479_, away.f_82480_, away.f_82481_) < this.f_25016_.m_20280_(this.f_25015_)) return false;
        this.f_25020_ = this.f_25021_.m_26524_(away.f_82479_, away.f_82480_, away.f_82481_, 0);
        return this.f_25020_ != null;
    }

    @Override public boolean m_8045_() { return !this.f_25021_.m_26571_(); }
    @Override public void m_8056_() { this.f_25021_.m_26536_(this.f_25020_, this.f_25018_); }
    @Override public void m_8041_() { this.f_25016_ = null; }

    @Override
    public void m_8037_() {
        if (this.f_25016_ != null) this.f_25015_.m_21573_().m_26517_(this.f_25015_.m_20280_(this.f_25016_) < 49.0D ? this.f_25019_ : this.f_25018_);
    }
}
