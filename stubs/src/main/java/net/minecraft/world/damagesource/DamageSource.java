// Stand-in for Minecraft 1.20.1: net.minecraft.world.damagesource.DamageSource. Written from the mod's calls; no part of the mod.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final ResourceLocation typeId;
    private final DamageType f_268425_;
    @Nullable private final Entity f_19389_;
    @Nullable private final Entity f_268490_;
    @Nullable private final Vec3 f_268462_;

    /** Plain constructor: the damage type by its registry id (e.g. minecraft:mob_attack). */
    public DamageSource(ResourceLocation typeId, @Nullable Entity directEntity, @Nullable Entity causingEntity, @Nullable Vec3 position) {
        this.typeId = typeId;
        this.f_268425_ = new DamageType(typeId.m_135815_());
        this.f_19389_ = causingEntity;
        this.f_268490_ = directEntity;
        this.f_268462_ = position;
    }

    public DamageSource(ResourceLocation typeId, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this(typeId, directEntity, causingEntity, null);
    }

    public DamageSource(ResourceLocation typeId, @Nullable Entity entity) { this(typeId, entity, entity); }
    public DamageSource(ResourceLocation typeId) { this(typeId, null, null); }

    public ResourceLocation typeId() { return typeId; }
    public DamageType m_269415_() { return f_268425_; }
    public String m_19385_() { return f_268425_.f_268677_(); }
    @Nullable public Entity m_7639_() { return f_19389_; }
    @Nullable public Entity m_7640_() { return f_268490_; }
    public boolean m_269014_() { return this.f_19389_ != this.f_268490_; }
    @Nullable public Vec3 m_7270_() { return f_268462_ != null ? f_268462_ : f_268490_ != null ? f_268490_.m_20182_() : null; }
    public boolean m_269533_(TagKey<DamageType> tag) { return tag.contains(this.typeId); }
    public boolean m_276093_(ResourceKey<DamageType> key) { return key.m_135782_().equals(this.typeId); }

    public Component m_6157_(LivingEntity victim) {
        String key = "death.attack." + this.m_19385_();
        Entity cause = this.f_19389_ == null ? this.f_268490_ : this.f_19389_;
        return cause != null ? Component.m_237110_(key + ".player", victim.m_5446_(), cause.m_5446_()) : Component.m_237110_(key, victim.m_5446_());
    }

    @Override public String toString() { return "DamageSource (" + this.typeId + ")"; }
}
