// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.goal.Goal. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Goal.Flag> f_25734_ = EnumSet.noneOf(Goal.Flag.class);

    public abstract boolean m_8036_();
    public boolean m_8045_() { return this.m_8036_(); }
    public boolean m_6767_() { return true; }
    public void m_8056_() {}
    public void m_8041_() {}
    public boolean m_183429_() { return false; }
    public void m_8037_() {}

    public void m_7021_(EnumSet<Goal.Flag> flags) {
        this.f_25734_.clear();
        this.f_25734_.addAll(flags);
    }

    public EnumSet<Goal.Flag> m_7684_() { return this.f_25734_; }
    protected int m_183277_(int ticks) { return this.m_183429_() ? ticks : m_186073_(ticks); }
    /**
     * Unlike Minecraft's Mth.positiveCeilDiv(ticks, 2), even negatives and Integer.MAX_VALUE give
     * other results here: −2 gives 0, not −1.
     */
    protected static int m_186073_(int ticks) { return (ticks + 1) / 2; }

    @Override public String toString() { return this.getClass().getSimpleName(); }

    public enum Flag {
        MOVE, LOOK, JUMP, TARGET;
    }
}
