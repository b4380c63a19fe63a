// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.item.ItemEntity. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.item;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int f_31985_;
    private int f_31986_;
    private int f_31987_ = 5;
    @Nullable private UUID f_31988_;
    @Nullable private UUID f_265881_;
    /** Forge: ticks before the item despawns. */
    public int lifespan = 6000;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, 0.0D, 0.0D, 0.0D);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.f_20461_, level);
        this.m_6034_(x, y, z);
        this.m_20334_(dx, dy, dz);
        this.m_32045_(stack);
    }

    @Override protected void m_8097_() {}

    public ItemStack m_32055_() { return item; }
    public void m_32045_(ItemStack stack) { this.item = stack; }
    public int m_32059_() { return f_31985_; }
    public void m_32060_() { this.f_31986_ = 10; }
    public boolean m_32063_() { return this.f_31986_ > 0; }

    /**
     * Only ages the item and counts down its pickup delay; Minecraft's tick also applies gravity,
     * movement and merging with nearby item stacks.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (this.item.m_41619_()) { this.m_146870_(); return; }
        if (this.f_31986_ > 0 && this.f_31986_ != 32767) --this.f_31986_;
        if (this.f_31985_ != -32768) ++this.f_31985_;
        if (!this.m_9236_().f_46443_ && this.f_31985_ >= this.lifespan) this.m_146870_();
    }

    /**
     * Minecraft also ignores damage that the item cannot take, such as explosion damage to a
     * nether star; this stub has no such check.
     */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (this.m_6673_(source) || this.m_9236_().f_46443_) return false;
        this.f_31987_ = (int) ((float) this.f_31987_ - amount);
        if (this.f_31987_ <= 0) this.m_146870_();
        return true;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // Written as int tags; Minecraft writes Health, Age and PickupDelay as shorts.
        tag.m_128405_("Health", this.f_31987_);
        tag.m_128405_("Age", this.f_31985_);
        tag.m_128405_("PickupDelay", this.f_31986_);
        tag.m_128405_("Lifespan", this.lifespan);
        if (this.f_265881_ != null) tag.m_128362_("Thrower", this.f_265881_);
        if (this.f_31988_ != null) tag.m_128362_("Owner", this.f_31988_);
        if (!this.item.m_41619_()) tag.m_128365_("Item", this.item.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.f_31987_ = tag.m_128451_("Health");
        this.f_31985_ = tag.m_128451_("Age");
        if (tag.m_128441_("PickupDelay")) this.f_31986_ = tag.m_128451_("PickupDelay");
        if (tag.m_128441_("Lifespan")) this.lifespan = tag.m_128451_("Lifespan");
        if (tag.m_128403_("Owner")) this.f_31988_ = tag.m_128342_("Owner");
        if (tag.m_128403_("Thrower")) this.f_265881_ = tag.m_128342_("Thrower");
        this.m_32045_(ItemStack.m_41712_(tag.m_128469_("Item")));
        if (this.item.m_41619_()) this.m_146870_();
    }
}
