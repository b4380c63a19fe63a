// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.TamableAnimal. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal implements OwnableEntity {
    @Nullable private UUID ownerUUID;
    private boolean tame;
    private boolean inSittingPose;
    private boolean f_21798_;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    @Override @Nullable public UUID m_21805_() { return ownerUUID; }
    public void m_21816_(@Nullable UUID owner) { this.ownerUUID = owner; }
    public boolean m_21824_() { return tame; }
    /**
     * Only stores the flag; Minecraft's setTame also calls reassessTameGoals.
     */
    public void m_7105_(boolean tame) { this.tame = tame; }
    /**
     * Minecraft also fires the tame-animal advancement trigger for a server player here.
     */
    public void m_21828_(Player player) {
        this.m_7105_(true);
        this.m_21816_(player.m_20148_());
    }

    @Override
    @Nullable
    public LivingEntity m_269323_() {
        UUID owner = this.m_21805_();
        return owner == null ? null : this.m_9236_().m_46003_(owner);
    }

    public boolean m_21830_(LivingEntity entity) { return entity == this.m_269323_(); }
    public boolean m_21827_() { return f_21798_; }
    public void m_21839_(boolean orderedToSit) { this.f_21798_ = orderedToSit; }
    public boolean m_21825_() { return inSittingPose; }
    public void m_21837_(boolean sitting) { this.inSittingPose = sitting; }

    @Override
    public boolean m_6779_(LivingEntity target) { return !this.m_21830_(target) && super.m_6779_(target); }

    @Override
    public boolean m_7307_(Entity other) {
        if (this.m_21824_()) {
            LivingEntity owner = this.m_269323_();
            if (other == owner) return true;
            if (owner != null) return owner.m_7307_(other);
        }
        return super.m_7307_(other);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.m_21805_() != null) tag.m_128362_("Owner", this.m_21805_());
        tag.m_128379_("Sitting", this.f_21798_);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128403_("Owner")) {
            this.m_21816_(tag.m_128342_("Owner"));
            this.m_7105_(true);
        }
        this.f_21798_ = tag.m_128471_("Sitting");
        this.m_21837_(this.f_21798_);
    }
}
