// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.Mob. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity;

import java.util.Arrays;

import javax.annotation.Nullable;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.FloatTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.sensing.Sensing;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    public final GoalSelector f_21345_;
    public final GoalSelector f_21346_;
    protected LookControl f_21365_;
    protected MoveControl f_21342_;
    protected JumpControl f_21343_;
    protected PathNavigation f_21344_;
    protected int f_21364_;
    private final Sensing f_21349_;
    private final NonNullList<ItemStack> f_21350_ = NonNullList.m_122780_(2, ItemStack.f_41583_);
    protected final float[] f_21347_ = new float[2];
    private final NonNullList<ItemStack> f_21351_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    protected final float[] f_21348_ = new float[4];
    private boolean f_21352_;
    private boolean f_21353_;
    private boolean noAi;
    private boolean leftHanded;
    @Nullable private LivingEntity f_21362_;
    private boolean spawnCancelled;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.f_21345_ = new GoalSelector();
        this.f_21346_ = new GoalSelector();
        this.f_21365_ = new LookControl(this);
        this.f_21342_ = new MoveControl(this);
        this.f_21343_ = new JumpControl(this);
        this.f_21344_ = this.m_6037_(level);
        this.f_21349_ = new Sensing(this);
        Arrays.fill(this.f_21348_, 0.085F);
        Arrays.fill(this.f_21347_, 0.085F);
        if (level != null && !level.f_46443_) this.m_8099_();
    }

    protected void m_8099_() {}

    public static AttributeSupplier.Builder m_21552_() {
        return LivingEntity.m_21183_().m_22268_(Attributes.f_22277_, 16.0D).m_22266_(Attributes.f_22282_);
    }

    protected PathNavigation m_6037_(Level level) { return new GroundPathNavigation(this, level); }

    public PathNavigation m_21573_() { return f_21344_; }
    public LookControl m_21563_() { return f_21365_; }
    public MoveControl m_21566_() { return f_21342_; }
    public JumpControl m_21569_() { return f_21343_; }
    public Sensing m_21574_() { return f_21349_; }

    @Nullable public LivingEntity m_5448_() { return f_21362_; }
    public void m_6710_(@Nullable LivingEntity target) { this.f_21362_ = target; }

    public void m_21530_() { this.f_21353_ = true; }
    public boolean m_6785_(double distanceToPlayer) { return true; }
    public boolean m_21525_() { return noAi; }
    public boolean m_21531_() { return f_21352_; }
    public void m_21553_(boolean canPickUp) { this.f_21352_ = canPickUp; }
    public boolean m_7066_(ItemStack stack) { return true; }
    public boolean m_7252_(ItemStack stack) { return this.m_7066_(stack); }
    /**
     * Does nothing here, and m_21523_ below always returns false, so a mob is never leashed in
     * this stub; Minecraft's Mob clears its leash holder and can drop a lead.
     */
    public void m_21455_(boolean sendPacket, boolean dropLead) {}
    public boolean m_21523_() { return false; }
    public boolean m_6573_(Player player) { return !this.m_21523_() && !(this instanceof net.minecraft.world.entity.monster.Enemy); }
    public boolean isSpawnCancelled() { return spawnCancelled; }

    /**
     * Only hands back data in this stub; Minecraft's Mob also adds a random permanent follow-range
     * bonus and sets left-handedness with a 5% chance.
     */
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData data, @Nullable CompoundTag tag) {
        return data;
    }

    @Nullable protected SoundEvent m_7515_() { return null; }
    /**
     * Hurt and death sounds are null here; Minecraft's LivingEntity defaults give the generic hurt
     * and death sounds.
     */
    @Nullable protected SoundEvent m_7975_(DamageSource source) { return null; }
    @Nullable protected SoundEvent m_5592_() { return null; }

    @Override @Nullable
    public LivingEntity m_6688_() {
        Entity first = this.m_146895_();
        return !this.m_21525_() && first instanceof Mob mob ? mob : null;
    }

    public void m_21564_(float zza) { this.f_20902_ = zza; }
    public void m_21567_(float yya) { this.f_20901_ = yya; }
    public void m_21570_(float xxa) { this.f_20900_ = xxa; }
    @Override public void m_7910_(float speed) { super.m_7910_(speed); this.m_21564_(speed); }

    @Override
    public boolean m_7327_(Entity target) {
        // Deals only the attack-damage attribute, or 0 when the mob lacks it; Minecraft's Mob also
        // applies enchantment damage, knockback and fire aspect, and records the last hurt mob.
        float damage = this.m_21204_().m_22171_(Attributes.f_22281_) ? (float) this.m_21133_(Attributes.f_22281_) : 0.0F;
        boolean hurt = target.m_6469_(this.m_269291_().m_269333_(this), damage);
        return hurt;
    }

    public final InteractionResult m_6096_(Player player, InteractionHand hand) {
        // Goes straight to m_6071_ after the alive check; Minecraft's Mob first handles a lead
        // held by that player and leads, name tags and spawn eggs in hand.
        if (!this.m_6084_()) return InteractionResult.PASS;
        InteractionResult result = this.m_6071_(player, hand);
        return result;
    }

    protected InteractionResult m_6071_(Player player, InteractionHand hand) { return InteractionResult.PASS; }

    @Override
    protected void m_6140_() {
        // Both goal selectors do a full tick every call here; Minecraft does a full tick only on
        // alternate ticks and otherwise only ticks the running goals.
        this.f_21349_.m_26789_();
        this.f_21346_.m_25373_();
        this.f_21345_.m_25373_();
        this.f_21344_.m_7638_();
        this.m_8024_();
        this.f_21342_.m_8126_();
        this.f_21365_.m_8128_();
        this.f_21343_.m_8124_();
    }

    protected void m_8024_() {}

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot.m_20743_()) {
            case HAND -> this.f_21350_.get(slot.m_20749_());
            case ARMOR -> this.f_21351_.get(slot.m_20749_());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot.m_20743_()) {
            case HAND -> this.f_21350_.set(slot.m_20749_(), stack);
            case ARMOR -> this.f_21351_.set(slot.m_20749_(), stack);
        }
    }

    @Override public HumanoidArm m_5737_() { return leftHanded ? HumanoidArm.LEFT : HumanoidArm.RIGHT; }

    public void m_21409_(EquipmentSlot slot, float chance) {
        switch (slot.m_20743_()) {
            case HAND -> this.f_21347_[slot.m_20749_()] = chance;
            case ARMOR -> this.f_21348_[slot.m_20749_()] = chance;
        }
    }

    protected float m_21519_(EquipmentSlot slot) {
        return switch (slot.m_20743_()) {
            case HAND -> this.f_21347_[slot.m_20749_()];
            case ARMOR -> this.f_21348_[slot.m_20749_()];
        };
    }

    @Override
    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) {
        super.m_7472_(source, looting, recentlyHit);
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = this.m_6844_(slot);
            float chance = this.m_21519_(slot);
            boolean guaranteed = chance > 1.0F;
            // Skips Minecraft's curse-of-vanishing check and the random durability loss it gives
            // damageable drops whose chance is at most 1.
            if (!stack.m_41619_() && (recentlyHit || guaranteed) && Math.max(this.f_19796_.m_188501_() - (float) looting * 0.01F, 0.0F) < chance) {
                this.m_19983_(stack);
                this.m_8061_(slot, ItemStack.f_41583_);
            }
        }
    }

    // ---- save / load ----
    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("CanPickUpLoot", this.m_21531_());
        tag.m_128379_("PersistenceRequired", this.f_21353_);
        ListTag armor = new ListTag();
        for (ItemStack stack : this.f_21351_) armor.add(stack.m_41619_() ? new CompoundTag() : stack.m_41739_(new CompoundTag()));
        tag.m_128365_("ArmorItems", armor);
        ListTag hands = new ListTag();
        for (ItemStack stack : this.f_21350_) hands.add(stack.m_41619_() ? new CompoundTag() : stack.m_41739_(new CompoundTag()));
        tag.m_128365_("HandItems", hands);
        ListTag armorChances = new ListTag();
        for (float chance : this.f_21348_) armorChances.add(FloatTag.m_128566_(chance));
        tag.m_128365_("ArmorDropChances", armorChances);
        ListTag handChances = new ListTag();
        for (float chance : this.f_21347_) handChances.add(FloatTag.m_128566_(chance));
        tag.m_128365_("HandDropChances", handChances);
        tag.m_128379_("LeftHanded", this.leftHanded);
        if (this.noAi) tag.m_128379_("NoAI", true);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128425_("CanPickUpLoot", 1)) this.m_21553_(tag.m_128471_("CanPickUpLoot"));
        this.f_21353_ = tag.m_128471_("PersistenceRequired");
        if (tag.m_128425_("ArmorItems", 9)) {
            ListTag armor = tag.m_128437_("ArmorItems", 10);
            for (int i = 0; i < this.f_21351_.size() && i < armor.size(); ++i) this.f_21351_.set(i, ItemStack.m_41712_(armor.m_128728_(i)));
        }
        if (tag.m_128425_("HandItems", 9)) {
            ListTag hands = tag.m_128437_("HandItems", 10);
            for (int i = 0; i < this.f_21350_.size() && i < hands.size(); ++i) this.f_21350_.set(i, ItemStack.m_41712_(hands.m_128728_(i)));
        }
        if (tag.m_128425_("ArmorDropChances", 9)) {
            ListTag chances = tag.m_128437_("ArmorDropChances", 5);
            for (int i = 0; i < chances.size() && i < this.f_21348_.length; ++i) this.f_21348_[i] = chances.m_128775_(i);
        }
        if (tag.m_128425_("HandDropChances", 9)) {
            ListTag chances = tag.m_128437_("HandDropChances", 5);
            for (int i = 0; i < chances.size() && i < this.f_21347_.length; ++i) this.f_21347_[i] = chances.m_128775_(i);
        }
        this.leftHanded = tag.m_128471_("LeftHanded");
        this.noAi = tag.m_128471_("NoAI");
    }
}
