// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.animal.horse.AbstractHorse. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.animal.horse;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class AbstractHorse extends Animal implements OwnableEntity {
    @Nullable private UUID owner;
    private boolean tamed;

    protected AbstractHorse(EntityType<? extends AbstractHorse> type, Level level) {
        super(type, level);
    }

    public boolean m_30614_() { return tamed; }
    @Override @Nullable public UUID m_21805_() { return owner; }

    @Override
    @Nullable
    public LivingEntity m_269323_() { return owner == null ? null : this.m_9236_().m_46003_(owner); }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Tame", this.tamed);
        if (this.owner != null) tag.m_128362_("Owner", this.owner);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.tamed = tag.m_128471_("Tame");
        // A missing Owner UUID clears the owner here; Minecraft leaves the owner set and tries to
        // convert an old name-style owner string.
        this.owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
    }
}
