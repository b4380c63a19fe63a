// Stand-in for Minecraft 1.20.1: net.minecraft.world.damagesource.DamageSource. Written from the mod's calls; no part of the mod.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class DamageSource {
    private final ResourceLocation typeId;
    @Nullable private final Entity f_19389_;
    @Nullable private final Entity f_268490_;

    /** Plain constructor: the damage type by its registry id (e.g. minecraft:mob_attack). */
    public DamageSource(ResourceLocation typeId, @Nullable Entity directEntity, @Nullable Entity causingEntity, @Nullable Vec3 position) {
        // The position argument is not stored; vanilla keeps it and reports it as the source
        // position.
        this.typeId = typeId;
        this.f_19389_ = causingEntity;
        this.f_268490_ = directEntity;
    }

    public DamageSource(ResourceLocation typeId, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this(typeId, directEntity, causingEntity, null);
    }

    public DamageSource(ResourceLocation typeId, @Nullable Entity entity) { this(typeId, entity, entity); }
    public DamageSource(ResourceLocation typeId) { this(typeId, null, null); }

    public ResourceLocation typeId() { return typeId; }
    @Nullable public Entity m_7639_() { return f_19389_; }
    @Nullable public Entity m_7640_() { return f_268490_; }
    public boolean m_269533_(TagKey<DamageType> tag) { return tag.contains(this.typeId); }

    @Override public String toString() { return "DamageSource (" + this.typeId + ")"; }
}
