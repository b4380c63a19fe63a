// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.PathfinderMob. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public abstract class PathfinderMob extends Mob {
    private BlockPos f_21335_ = BlockPos.f_121853_;
    private float f_21336_ = -1.0F;

    protected PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    public float m_21692_(BlockPos pos) { return 0.0F; }
    public boolean m_21691_() { return !this.m_21573_().m_26571_(); }
    public boolean m_21533_() { return this.m_21444_(this.m_20183_()); }
    public boolean m_21444_(BlockPos pos) {
        return this.f_21336_ == -1.0F || this.f_21335_.m_123331_(pos) < (double) (this.f_21336_ * this.f_21336_);
    }
    public void m_21446_(BlockPos center, int radius) { this.f_21335_ = center; this.f_21336_ = (float) radius; }
    public BlockPos m_21534_() { return f_21335_; }
    public float m_21535_() { return f_21336_; }
    public void m_21662_() { this.f_21336_ = -1.0F; }
    public boolean m_21536_() { return this.f_21336_ != -1.0F; }
}
