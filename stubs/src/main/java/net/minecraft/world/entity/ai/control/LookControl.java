// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.control.LookControl. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

/** Remembers where the mob wants to look and turns its head there. */
public class LookControl {
    protected final Mob f_24937_;
    protected int f_186068_;
    protected double f_24941_;
    protected double f_24943_;

    public LookControl(Mob mob) { this.f_24937_ = mob; }

    public void m_24964_(Vec3 target) { this.m_24946_(target.f_82479_, target.f_82480_, target.f_82481_); }
    public void m_148051_(Entity entity) { this.m_24946_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_()); }
    public void m_24960_(Entity entity, float yMax, float xMax) {
        double y = entity instanceof LivingEntity ? entity.m_20188_() : (entity.m_20191_().f_82289_ + entity.m_20191_().f_82292_) / 2.0D;
        this.m_24950_(entity.m_20185_(), y, entity.m_20189_(), yMax, xMax);
    }
    public void m_24946_(double x, double y, double z) { this.m_24950_(x, y, z, 10.0F, 40.0F); }
    /**
     * Only x and z are kept, and y, yMax and xMax are ignored; Minecraft also stores the height
     * and both rotation limits.
     */
    public void m_24950_(double x, double y, double z, float yMax, float xMax) {
        this.f_24941_ = x;
        this.f_24943_ = z;
        this.f_186068_ = 2;
    }

    public void m_8128_() {
        if (this.f_186068_ > 0) {
            --this.f_186068_;
            double dx = this.f_24941_ - this.f_24937_.m_20185_();
            double dz = this.f_24943_ - this.f_24937_.m_20189_();
            // Snaps head yaw in one step with no pitch; Minecraft turns the head gradually within
            // the stored limits.
            if (dx * dx + dz * dz > 1.0E-7D) this.f_24937_.f_20885_ = (float) (Math.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        } else {
            this.f_24937_.f_20885_ = this.f_24937_.f_20883_;
        }
    }
}
