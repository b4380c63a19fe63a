// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.projectile.FireworkRocketEntity. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.projectile;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class FireworkRocketEntity extends Projectile {
    private ItemStack item = ItemStack.f_41583_;
    private int f_37019_;
    private int f_37020_;

    public FireworkRocketEntity(EntityType<? extends FireworkRocketEntity> type, Level level) {
        super(type, level);
    }

    public FireworkRocketEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20451_, level);
        this.f_37019_ = 0;
        this.m_6034_(x, y, z);
        if (!stack.m_41619_()) this.item = stack.m_41777_();
        this.m_20334_(0.0D, 0.05D, 0.0D);
        // The lifetime ignores the stack's flight duration. Minecraft multiplies 10 by one plus
        // that duration, so a flight-3 rocket lives 40 to 51 ticks there but 10 to 21 here.
        this.f_37020_ = 10 + this.f_19796_.m_188503_(6) + this.f_19796_.m_188503_(7);
    }

    public FireworkRocketEntity(Level level, @Nullable Entity shooter, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack);
        this.m_5602_(shooter);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        ++this.f_37019_;
        if (!this.m_9236_().f_46443_ && this.f_37019_ > this.f_37020_) this.m_146870_();
    }

    @Override protected void m_8097_() {}

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Life", this.f_37019_);
        tag.m_128405_("LifeTime", this.f_37020_);
        if (!this.item.m_41619_()) tag.m_128365_("FireworksItem", this.item.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.f_37019_ = tag.m_128451_("Life");
        this.f_37020_ = tag.m_128451_("LifeTime");
        if (tag.m_128441_("FireworksItem")) this.item = ItemStack.m_41712_(tag.m_128469_("FireworksItem"));
    }
}
