// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.LivingEntity. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap f_20943_;
    private final Map<MobEffect, MobEffectInstance> f_20945_ = new HashMap<>();
    private float health;
    private float absorption;
    public int f_20916_;
    public int f_20917_;
    public int f_20919_;
    protected boolean f_20890_;
    public float f_20883_;
    public float f_20884_;
    public float f_20885_;
    public float f_20886_;
    public float f_20900_;
    public float f_20901_;
    public float f_20902_;
    protected boolean f_20899_;
    public boolean f_20911_;
    public InteractionHand f_20912_;
    private float speed;
    @Nullable private LivingEntity f_20949_;
    private int f_20950_;
    protected int f_20889_;
    protected ItemStack f_20935_ = ItemStack.f_41583_;
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new java.util.EnumMap<>(EquipmentSlot.class);

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.get(type);
        if (supplier == null) throw new IllegalStateException("No default attributes for " + type + " (fire EntityAttributeCreationEvent first)");
        this.f_20943_ = new AttributeMap(supplier);
        this.health = this.m_21233_();
    }

    @Override protected void m_8097_() {}

    // ---- attributes ----
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_).m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }
    public AttributeMap m_21204_() { return f_20943_; }
    @Nullable public AttributeInstance m_21051_(Attribute attribute) { return f_20943_.m_22146_(attribute); }
    public double m_21133_(Attribute attribute) { return f_20943_.m_22181_(attribute); }
    public double m_21172_(Attribute attribute) { return f_20943_.m_22185_(attribute); }

    // ---- health ----
    public float m_21223_() { return health; }
    public void m_21153_(float value) { this.health = Math.max(0.0F, Math.min(value, this.m_21233_())); }
    public final float m_21233_() { return (float) this.m_21133_(Attributes.f_22276_); }
    /**
     * No Forge heal event is posted here, unlike vanilla, where a listener can change or cancel
     * the amount.
     */
    public void m_5634_(float amount) { if (this.m_21223_() > 0.0F) this.m_21153_(this.m_21223_() + amount); }
    public boolean m_21224_() { return this.m_21223_() <= 0.0F; }
    @Override public boolean m_6084_() { return !this.m_213877_() && this.m_21223_() > 0.0F; }
    public float m_6103_() { return absorption; }
    public void m_7911_(float amount) { this.absorption = Math.max(0.0F, amount); }

    // ---- damage / death ----
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Unlike vanilla, there is no invulnerability window after a hit, no shield blocking,
        // knockback or sound, so every hit that is not cancelled goes straight to the damage step.
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (this.m_6673_(source) || this.m_9236_().f_46443_ || this.m_21224_()) return false;
        this.f_20917_ = 10;
        this.f_20916_ = 10;
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) this.m_6703_(living);
        if (attacker instanceof Player player) { this.f_20889_ = 100; }
        float before = this.m_21223_();
        this.m_6475_(source, amount);
        if (this.m_21224_() && before > 0.0F) this.m_6667_(source);
        return true;
    }

    /** actuallyHurt: armour takes its wear (m_6472_ hurtArmor), then absorption, LivingDamageEvent and health */
    protected void m_6475_(DamageSource source, float amount) {
        if (this.m_6673_(source)) return;
        // Only armour wear is triggered here; no LivingHurtEvent is posted and armour,
        // enchantments and resistance do not reduce the amount, as they do in vanilla before
        // absorption.
        this.m_6472_(source, amount);
        float afterAbsorption = Math.max(amount - this.m_6103_(), 0.0F);
        this.m_7911_(this.m_6103_() - (amount - afterAbsorption));
        LivingDamageEvent event = new LivingDamageEvent(this, source, afterAbsorption);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        float damage = event.getAmount();
        if (damage != 0.0F) this.m_21153_(this.m_21223_() - damage);
    }

    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (!this.m_213877_() && !this.f_20890_) {
            this.f_20890_ = true;
            if (!this.m_9236_().f_46443_) this.m_6668_(source);
            this.m_20124_(Pose.DYING);
        }
    }

    protected void m_6668_(DamageSource source) {
        boolean recentlyHit = this.f_20889_ > 0;
        this.captureDrops(new ArrayList<>());
        if (this.m_6125_()) {
            this.m_7625_(source, recentlyHit);
            // Looting is always 0 here and the mob-loot game rule is not checked; vanilla computes
            // looting from the killer and also drops experience.
            this.m_7472_(source, 0, recentlyHit);
        }
        this.m_5907_();
        Collection<ItemEntity> drops = this.captureDrops(null);
        if (drops == null) return;
        if (!MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, 0, recentlyHit))) {
            for (ItemEntity drop : drops) this.m_9236_().m_7967_(drop);
        }
    }

    /** hurtArmor */
    protected void m_6472_(DamageSource source, float amount) {}

    protected boolean m_6125_() { return !this.m_6162_(); }
    /** Loot tables are not rolled by the stand-in. */
    protected void m_7625_(DamageSource source, boolean recentlyHit) {}
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {}
    protected void m_5907_() {}

    protected void m_6153_() {
        ++this.f_20919_;
        if (this.f_20919_ >= 20 && !this.m_9236_().f_46443_ && !this.m_213877_()) this.m_142687_(Entity.RemovalReason.KILLED);
    }

    public boolean m_6162_() { return false; }
    protected void m_7909_(float damage) {}
    protected void m_6728_(LivingEntity attacker) {}
    public boolean m_21254_() { return false; }
    public boolean m_7327_(Entity target) { return false; }
    /**
     * Skips vanilla's check that refuses players as targets on peaceful difficulty.
     */
    public boolean m_6779_(LivingEntity target) { return target.m_142066_(); }
    public boolean m_142066_() { return !this.m_20147_() && this.m_142065_(); }
    public boolean m_142065_() { return !this.m_5833_() && this.m_6084_(); }
    /**
     * Only checks the level and a 128-block distance; vanilla also casts a ray and fails when
     * blocks are in the way.
     */
    public boolean m_142582_(Entity other) { return other.m_9236_() == this.m_9236_() && other.m_146892_().m_82557_(this.m_146892_()) <= 128.0D * 128.0D; }
    public boolean m_5803_() { return false; }

    @Nullable public LivingEntity m_21188_() { return f_20949_; }
    public void m_6703_(@Nullable LivingEntity attacker) { this.f_20949_ = attacker; this.f_20950_ = this.f_19797_; }

    // ---- effects ----
    public boolean m_7292_(MobEffectInstance effect) { return this.m_147207_(effect, null); }
    public boolean m_147207_(MobEffectInstance effect, @Nullable Entity source) {
        if (!this.m_7301_(effect)) return false;
        MobEffectInstance old = this.f_20945_.get(effect.m_19544_());
        // No applicability event is posted and the effect's attribute modifiers are not applied,
        // unlike vanilla on adding or updating an effect.
        if (old == null) { this.f_20945_.put(effect.m_19544_(), effect); return true; }
        return old.m_19558_(effect);
    }
    public boolean m_7301_(MobEffectInstance effect) { return true; }
    public boolean m_21023_(MobEffect effect) { return f_20945_.containsKey(effect); }
    public Collection<MobEffectInstance> m_21220_() { return f_20945_.values(); }
    public boolean m_21219_() {
        if (this.m_9236_().f_46443_ || f_20945_.isEmpty()) return false;
        // Clears the map without removing attribute modifiers or posting a removal event per
        // effect, as vanilla does.
        f_20945_.clear();
        return true;
    }
    protected void m_21217_() {
        Iterator<MobEffectInstance> it = f_20945_.values().iterator();
        while (it.hasNext()) if (!it.next().m_19552_(this, () -> {})) it.remove();
    }

    // ---- equipment / hands ----
    public abstract ItemStack m_6844_(EquipmentSlot slot);
    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);
    public abstract HumanoidArm m_5737_();
    public ItemStack m_21205_() { return this.m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return this.m_6844_(EquipmentSlot.OFFHAND); }
    public ItemStack m_21120_(InteractionHand hand) {
        if (hand == InteractionHand.MAIN_HAND) return this.m_6844_(EquipmentSlot.MAINHAND);
        if (hand == InteractionHand.OFF_HAND) return this.m_6844_(EquipmentSlot.OFFHAND);
        throw new IllegalArgumentException("Invalid hand " + hand);
    }
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) this.m_8061_(EquipmentSlot.MAINHAND, stack);
        else if (hand == InteractionHand.OFF_HAND) this.m_8061_(EquipmentSlot.OFFHAND, stack);
        else throw new IllegalArgumentException("Invalid hand " + hand);
    }
    public void m_21166_(EquipmentSlot slot) {}
    public void m_6674_(InteractionHand hand) { this.m_21011_(hand, false); }
    public void m_21011_(InteractionHand hand, boolean updateSelf) { this.f_20911_ = true; this.f_20912_ = hand; }
    public void m_7938_(Entity item, int count) {}

    public ItemStack m_21211_() { return f_20935_; }
    public boolean m_6117_() { return !this.f_20935_.m_41619_(); }
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = this.m_21120_(hand);
        if (!stack.m_41619_() && !this.m_6117_()) { this.f_20935_ = stack; }
    }
    public void m_5810_() { this.f_20935_ = ItemStack.f_41583_; }

    // ---- movement state (not simulated) ----
    public float m_6113_() { return speed; }
    public void m_7910_(float speed) { this.speed = speed; }
    public void m_6862_(boolean jumping) { this.f_20899_ = jumping; }
    protected float m_6118_() { return 0.42F; }
    protected void m_6135_() {
        Vec3 motion = this.m_20184_();
        // Only sets the vertical speed; vanilla also adds jump boost, the block jump factor, a
        // sprint push and a Forge jump event.
        this.m_20334_(motion.f_82479_, this.m_6118_(), motion.f_82481_);
    }
    public void m_7023_(Vec3 input) {}
    public void m_267651_(boolean flying) {}
    public void m_274367_(float step) {}
    protected float m_245547_(Player rider) { return this.m_6113_(); }
    protected Vec3 m_274312_(Player rider, Vec3 input) { return input; }
    protected void m_274498_(Player rider, Vec3 input) {}
    public boolean m_21515_() { return !this.m_9236_().f_46443_; }

    // ---- tick ----
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!this.m_9236_().f_46443_) this.detectEquipmentUpdates();
        this.m_8107_();
    }

    /** Applies the attribute modifiers of changed equipment (as vanilla does each tick). */
    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack old = this.lastEquipment.getOrDefault(slot, ItemStack.f_41583_);
            ItemStack now = this.m_6844_(slot);
            // Unlike vanilla, no LivingEquipmentChangeEvent is posted and nothing is sent to
            // clients.
            if (ItemStack.m_41728_(old, now)) continue;
            if (!old.m_41619_()) old.m_41638_(slot).forEach((attribute, modifier) -> {
                AttributeInstance instance = this.m_21051_(attribute);
                if (instance != null) instance.m_22120_(modifier.m_22209_());
            });
            if (!now.m_41619_()) now.m_41638_(slot).forEach((attribute, modifier) -> {
                AttributeInstance instance = this.m_21051_(attribute);
                if (instance != null) { instance.m_22120_(modifier.m_22209_()); instance.m_22118_(modifier); }
            });
            this.lastEquipment.put(slot, now.m_41777_());
        }
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (this.f_20916_ > 0) --this.f_20916_;
        if (this.f_20889_ > 0) --this.f_20889_;
        if (this.m_6084_()) this.m_21217_();
        if (this.m_21224_() && !this.m_213877_()) this.m_6153_();
    }

    public void m_8107_() {
        if (this.m_21515_() && this.m_6084_()) this.m_6140_();
        this.m_7023_(new Vec3(this.f_20900_, this.f_20901_, this.f_20902_));
    }

    protected void m_6140_() {}

    // ---- save / load ----
    @Override
    public void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", this.m_21223_());
        tag.m_128405_("HurtTime", this.f_20916_);
        tag.m_128405_("HurtByTimestamp", this.f_20950_);
        tag.m_128405_("DeathTime", this.f_20919_);
        tag.m_128350_("AbsorptionAmount", this.m_6103_());
        tag.m_128365_("Attributes", this.f_20943_.m_22180_());
        if (!this.f_20945_.isEmpty()) {
            ListTag effects = new ListTag();
            for (MobEffectInstance effect : this.f_20945_.values()) effects.add(effect.m_19555_(new CompoundTag()));
            tag.m_128365_("ActiveEffects", effects);
        }
        // Always saved as false here; vanilla saves whether the entity is gliding.
        tag.m_128379_("FallFlying", false);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        this.m_7911_(tag.m_128457_("AbsorptionAmount"));
        if (tag.m_128425_("Attributes", 9) && this.m_9236_() != null && !this.m_9236_().f_46443_) this.f_20943_.m_22168_(tag.m_128437_("Attributes", 10));
        if (tag.m_128425_("ActiveEffects", 9)) {
            ListTag effects = tag.m_128437_("ActiveEffects", 10);
            for (int i = 0; i < effects.size(); ++i) {
                MobEffectInstance effect = MobEffectInstance.m_19560_(effects.m_128728_(i));
                if (effect != null) this.f_20945_.put(effect.m_19544_(), effect);
            }
        }
        if (tag.m_128441_("Health")) this.m_21153_(tag.m_128457_("Health"));
        this.f_20916_ = tag.m_128451_("HurtTime");
        this.f_20919_ = tag.m_128451_("DeathTime");
        this.f_20950_ = tag.m_128451_("HurtByTimestamp");
    }
}
