// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.AgeableMob. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public abstract class AgeableMob extends PathfinderMob {
    protected int f_146733_;
    protected int f_146734_;

    protected AgeableMob(EntityType<? extends AgeableMob> type, Level level) {
        super(type, level);
    }

    @Nullable
    public abstract AgeableMob m_142606_(ServerLevel level, AgeableMob partner);

    public int m_146764_() { return f_146733_; }
    /**
     * Only stores the age here; vanilla also updates the synced baby flag and runs its
     * age-boundary hook when the age crosses zero.
     */
    public void m_146762_(int age) { this.f_146733_ = age; }
    @Override public boolean m_6162_() { return this.m_146764_() < 0; }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Age", this.m_146764_());
        tag.m_128405_("ForcedAge", this.f_146734_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.m_146762_(tag.m_128451_("Age"));
        this.f_146734_ = tag.m_128451_("ForcedAge");
    }
}
