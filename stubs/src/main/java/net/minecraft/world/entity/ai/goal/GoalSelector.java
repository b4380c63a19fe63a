// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.goal.GoalSelector. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/** Goals by priority; each tick stops goals that may not continue, starts usable ones whose flags are free, and ticks the running ones. */
public class GoalSelector {
    private static final WrappedGoal NO_GOAL = new WrappedGoal(Integer.MAX_VALUE, new Goal() {
        @Override public boolean m_8036_() { return false; }
    }) {
        @Override public boolean m_7620_() { return false; }
    };
    private final Map<Goal.Flag, WrappedGoal> f_25345_ = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> f_25346_ = new LinkedHashSet<>();
    /**
     * Nothing in this stub adds to this set, so it stays empty; Minecraft fills it through
     * disableControlFlag and setControlFlag.
     */
    private final EnumSet<Goal.Flag> f_25347_ = EnumSet.noneOf(Goal.Flag.class);

    /**
     * Minecraft's constructor takes a profiler supplier; this one takes no arguments.
     */
    public GoalSelector() {}

    public void m_25352_(int priority, Goal goal) { this.f_25346_.add(new WrappedGoal(priority, goal)); }

    /**
     * Private here, so callers cannot remove goals; Minecraft's removeGoal is public.
     */
    private void remove(Predicate<WrappedGoal> which) {
        for (WrappedGoal wrapped : List.copyOf(this.f_25346_)) {
            if (which.test(wrapped) && wrapped.m_7620_()) wrapped.m_8041_();
        }
        this.f_25346_.removeIf(which);
    }

    private static boolean m_186075_(WrappedGoal goal, EnumSet<Goal.Flag> flags) {
        for (Goal.Flag flag : goal.m_7684_()) if (flags.contains(flag)) return true;
        return false;
    }

    private static boolean m_186078_(WrappedGoal goal, Map<Goal.Flag, WrappedGoal> locked) {
        for (Goal.Flag flag : goal.m_7684_()) if (!locked.getOrDefault(flag, NO_GOAL).m_26002_(goal)) return false;
        return true;
    }

    public void m_25373_() {
        for (WrappedGoal wrapped : List.copyOf(this.f_25346_)) {
            if (wrapped.m_7620_() && (m_186075_(wrapped, this.f_25347_) || !wrapped.m_8045_())) wrapped.m_8041_();
        }
        this.f_25345_.entrySet().removeIf(entry -> !entry.getValue().m_7620_());
        for (WrappedGoal wrapped : List.copyOf(this.f_25346_)) {
            if (!wrapped.m_7620_() && !m_186075_(wrapped, this.f_25347_) && m_186078_(wrapped, this.f_25345_) && wrapped.m_8036_()) {
                for (Goal.Flag flag : wrapped.m_7684_()) {
                    this.f_25345_.getOrDefault(flag, NO_GOAL).m_8041_();
                    this.f_25345_.put(flag, wrapped);
                }
                wrapped.m_8056_();
            }
        }
        this.m_186081_(true);
    }

    public void m_186081_(boolean tickAll) {
        for (WrappedGoal wrapped : List.copyOf(this.f_25346_)) {
            if (wrapped.m_7620_() && (tickAll || wrapped.m_183429_())) wrapped.m_8037_();
        }
    }

    public Set<WrappedGoal> m_148105_() { return this.f_25346_; }
}
