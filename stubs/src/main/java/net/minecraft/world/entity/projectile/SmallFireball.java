// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.projectile.SmallFireball. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class SmallFireball extends Projectile {
    public SmallFireball(EntityType<? extends SmallFireball> type, Level level) {
        super(type, level);
    }

    public SmallFireball(Level level, LivingEntity shooter, double dx, double dy, double dz) {
        this(EntityType.f_20527_, level);
        this.m_5602_(shooter);
        // dx, dy and dz are ignored here. In Minecraft they set the fireball's acceleration.
        this.m_7678_(shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), this.m_146908_(), this.m_146909_());
    }

    @Override protected void m_8097_() {}
}
