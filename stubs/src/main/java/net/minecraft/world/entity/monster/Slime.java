// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.monster.Slime. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.monster;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class Slime extends Mob implements Enemy {
    private int size = 1;

    public Slime(EntityType<? extends Slime> type, Level level) {
        super(type, level);
        this.m_6210_();
    }

    public int m_33632_() { return size; }

    public void m_7839_(int size, boolean resetHealth) {
        int clamped = Math.max(1, Math.min(size, 127));
        this.size = clamped;
        this.m_20090_();
        this.m_6210_();
        setBase(Attributes.f_22276_, clamped * clamped);
        setBase(Attributes.f_22279_, 0.2F + 0.1F * (float) clamped);
        setBase(Attributes.f_22281_, clamped);
        if (resetHealth) this.m_21153_(this.m_21233_());
        this.f_21364_ = clamped;
    }

    private void setBase(net.minecraft.world.entity.ai.attributes.Attribute attribute, double value) {
        AttributeInstance instance = this.m_21051_(attribute);
        if (instance != null) instance.m_22100_(value);
    }

    /**
     * Does nothing here; Minecraft's reapplyPosition sets the position again so the bounding box
     * matches the new size.
     */
    protected void m_20090_() {}

    @Override
    public EntityDimensions m_6972_(Pose pose) { return super.m_6972_(pose).m_20388_(0.255F * (float) this.m_33632_()); }

    @Override
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        // Minecraft may raise this exponent by one, depending on the local difficulty; this stub
        // never does, so sizes are 1, 2 or 4 with equal odds.
        int exponent = this.f_19796_.m_188503_(3);
        this.m_7839_(1 << exponent, true);
        return super.m_6518_(level, difficulty, reason, data, tag);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Size", this.m_33632_() - 1);
        tag.m_128379_("wasOnGround", this.m_20096_());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        this.m_7839_(tag.m_128451_("Size") + 1, false);
        super.m_7378_(tag);
    }
}
