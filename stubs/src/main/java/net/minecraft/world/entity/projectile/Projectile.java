// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.projectile.Projectile. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public abstract class Projectile extends Entity {
    @Nullable private UUID f_37244_;
    @Nullable private Entity f_150163_;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(@Nullable Entity owner) {
        this.f_37244_ = owner == null ? null : owner.m_20148_();
        this.f_150163_ = owner;
    }

    @Nullable
    public Entity m_19749_() {
        if (this.f_150163_ != null && !this.f_150163_.m_213877_()) return this.f_150163_;
        if (this.f_37244_ != null && this.m_9236_() instanceof ServerLevel server) {
            this.f_150163_ = server.m_8791_(this.f_37244_);
            return this.f_150163_;
        }
        return null;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Only the owner UUID is written here. Minecraft's projectile also saves whether it has
        // left its owner and whether it has been shot.
        if (this.f_37244_ != null) tag.m_128362_("Owner", this.f_37244_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) { this.f_37244_ = tag.m_128342_("Owner"); this.f_150163_ = null; }
    }
}
