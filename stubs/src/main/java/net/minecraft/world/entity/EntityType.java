// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.EntityType. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    public static final EntityType<Creeper> f_20558_ = m_20634_("creeper", EntityType.Builder.m_20704_(Creeper::new, MobCategory.MONSTER).m_20699_(0.6F, 1.7F));
    public static final EntityType<EnderMan> f_20566_ = m_20634_("enderman", EntityType.Builder.m_20704_(EnderMan::new, MobCategory.MONSTER).m_20699_(0.6F, 2.9F));
    public static final EntityType<FireworkRocketEntity> f_20451_ = m_20634_("firework_rocket", EntityType.Builder.<FireworkRocketEntity>m_20704_(FireworkRocketEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<ItemEntity> f_20461_ = m_20634_("item", EntityType.Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F));
    public static final EntityType<Slime> f_20526_ = m_20634_("slime", EntityType.Builder.m_20704_(Slime::new, MobCategory.MONSTER).m_20699_(2.04F, 2.04F));
    public static final EntityType<SmallFireball> f_20527_ = m_20634_("small_fireball", EntityType.Builder.<SmallFireball>m_20704_(SmallFireball::new, MobCategory.MISC).m_20699_(0.3125F, 0.3125F));
    public static final EntityType<Player> f_20532_ = m_20634_("player", EntityType.Builder.<Player>m_20710_(MobCategory.MISC).m_20716_().m_20698_().m_20699_(0.6F, 1.8F));
    public static final EntityType<FishingHook> f_20533_ = m_20634_("fishing_bobber", EntityType.Builder.<FishingHook>m_20710_(MobCategory.MISC).m_20716_().m_20698_().m_20699_(0.25F, 0.25F));

    private final EntityType.EntityFactory<T> f_20535_;
    private final MobCategory f_20536_;
    private final boolean f_20537_;
    private final boolean f_20539_;
    private final EntityDimensions f_20543_;
    @Nullable private String f_20544_;
    @Nullable private Component f_20545_;

    private static <T extends Entity> EntityType<T> m_20634_(String name, EntityType.Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(name);
        BuiltInRegistries.f_256780_.register(new ResourceLocation("minecraft", name), type);
        return type;
    }

    /**
     * The summon flag, tracking range and update interval are dropped here; vanilla keeps them all
     * and uses them for summoning and client tracking.
     */
    public EntityType(EntityType.EntityFactory<T> factory, MobCategory category, boolean serialize, boolean summon, boolean fireImmune, EntityDimensions dimensions, int clientTrackingRange, int updateInterval) {
        this.f_20535_ = factory;
        this.f_20536_ = category;
        this.f_20537_ = serialize;
        this.f_20539_ = fireImmune;
        this.f_20543_ = dimensions;
    }

    @Nullable
    public static ResourceLocation m_20613_(EntityType<?> type) { return BuiltInRegistries.f_256780_.m_7981_(type); }

    public static Optional<EntityType<?>> m_20632_(String id) {
        ResourceLocation key = ResourceLocation.m_135820_(id);
        if (key == null || !BuiltInRegistries.f_256780_.m_7804_(key)) return Optional.empty();
        return Optional.ofNullable(BuiltInRegistries.f_256780_.m_7745_(key));
    }

    public static Optional<EntityType<?>> m_20637_(CompoundTag tag) { return m_20632_(tag.m_128461_("id")); }

    @Nullable
    public T m_20615_(Level level) { return this.f_20535_.m_20721_(this, level); }

    public static Optional<Entity> m_20642_(CompoundTag tag, Level level) {
        return m_20637_(tag).map(type -> type.m_20615_(level)).map(entity -> { entity.m_20258_(tag); return entity; });
    }

    @Nullable
    public static Entity m_20645_(CompoundTag tag, Level level, Function<Entity, Entity> onLoaded) {
        return m_20642_(tag, level).map(onLoaded).map(entity -> {
            if (tag.m_128425_("Passengers", 9)) {
                ListTag passengers = tag.m_128437_("Passengers", 10);
                for (int i = 0; i < passengers.size(); ++i) {
                    Entity passenger = m_20645_(passengers.m_128728_(i), level, onLoaded);
                    if (passenger != null) passenger.m_7998_(entity, true);
                }
            }
            return entity;
        }).orElse(null);
    }

    /** Creates and places the entity; no terrain search (alignToSurface/invertY only shift by one block). */
    @Nullable
    public T m_262455_(ServerLevel level, @Nullable CompoundTag itemTag, @Nullable Consumer<T> configure, BlockPos pos, MobSpawnType reason, boolean alignToSurface, boolean invertY) {
        T entity = this.m_20615_(level);
        if (entity == null) return null;
        double yOffset = alignToSurface && invertY ? 1.0D : 0.0D;
        // Yaw and pitch are fixed at zero here, while vanilla gives a created entity a random yaw.
        entity.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_() + yOffset, pos.m_123343_() + 0.5D, 0.0F, 0.0F);
        if (entity instanceof Mob mob) {
            mob.f_20885_ = mob.m_146908_();
            mob.f_20883_ = mob.m_146908_();
            // Difficulty is passed as null here, where vanilla passes the local difficulty at the
            // spawn position; the item tag also only reaches the spawn setup and is not applied to
            // the entity as vanilla does.
            mob.m_6518_(level, null, reason, null, itemTag);
        }
        if (configure != null) configure.accept(entity);
        return entity;
    }

    public MobCategory m_20674_() { return f_20536_; }
    public boolean m_20654_() { return f_20537_; }
    public boolean m_20672_() { return f_20539_; }
    public EntityDimensions m_20680_() { return f_20543_; }

    public String m_20675_() {
        if (this.f_20544_ == null) {
            ResourceLocation key = m_20613_(this);
            this.f_20544_ = key == null ? "entity.unregistered_sadface" : "entity." + key.m_135827_() + "." + key.m_135815_().replace('/', '.');
        }
        return this.f_20544_;
    }

    public Component m_20676_() {
        if (this.f_20545_ == null) this.f_20545_ = Component.m_237115_(this.m_20675_());
        return this.f_20545_;
    }

    @Override public String toString() { return this.m_20675_(); }

    public static class Builder<T extends Entity> {
        private final EntityType.EntityFactory<T> f_20685_;
        private final MobCategory f_20686_;
        private boolean f_20688_ = true;
        private boolean f_20689_ = true;
        private boolean f_20690_;
        private int f_20692_ = 5;
        private int f_20693_ = 3;
        private EntityDimensions f_20694_ = EntityDimensions.m_20395_(0.6F, 1.8F);

        private Builder(EntityType.EntityFactory<T> factory, MobCategory category) {
            this.f_20685_ = factory;
            this.f_20686_ = category;
        }

        public static <T extends Entity> EntityType.Builder<T> m_20704_(EntityType.EntityFactory<T> factory, MobCategory category) { return new EntityType.Builder<>(factory, category); }
        public static <T extends Entity> EntityType.Builder<T> m_20710_(MobCategory category) { return new EntityType.Builder<>((type, level) -> null, category); }

        public EntityType.Builder<T> m_20699_(float width, float height) { this.f_20694_ = EntityDimensions.m_20395_(width, height); return this; }
        public EntityType.Builder<T> m_20698_() { this.f_20689_ = false; return this; }
        public EntityType.Builder<T> m_20716_() { this.f_20688_ = false; return this; }
        public EntityType.Builder<T> m_20702_(int range) { this.f_20692_ = range; return this; }

        /**
         * The id is ignored here; vanilla uses it to look up a data-fixer type when the type is
         * saved to disk.
         */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(this.f_20685_, this.f_20686_, this.f_20688_, this.f_20689_, this.f_20690_, this.f_20694_, this.f_20692_, this.f_20693_);
        }
    }

    @FunctionalInterface
    public interface EntityFactory<T extends Entity> {
        @Nullable T m_20721_(EntityType<T> type, Level level);
    }
}
