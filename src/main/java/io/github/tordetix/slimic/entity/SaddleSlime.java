/*
 * A rideable slime with three equipment slots (saddle, elytra wings, slime armour), held in the
 * main hand, offhand and chest slots. A player who may manage it equips items or mounts by
 * interacting, and ascend and boost input arrives through setRiderInput, lapsing after 30 updates
 * without a refresh. With a rider and working wings it flies exempt from gravity using
 * flightMovement; otherwise it hops along the ground. Each server update charges stamina for
 * flight and boosting; running dry sets a synced exhausted state that forces a slow glide down
 * until the mount is grounded with a quarter of its stamina back. The server also stores a
 * predicted flight velocity each update, which is zeroed at the start of the next one and left out
 * of saves.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.item.CreativeSlimeTunerItem;
import io.github.tordetix.slimic.item.SlimeArmorItem;
import io.github.tordetix.slimic.item.SlimeScannerItem;
import io.github.tordetix.slimic.item.SlimeTunerItem;
import io.github.tordetix.slimic.registry.ModItems;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ElytraItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class SaddleSlime extends FriendlySlime {
    /**
     * EXHAUSTED selects the glide-down branch of flightMovement; BOOSTING raises speeds, halves
     * hop delay and blocks stamina recovery.
     */
    private static final EntityDataAccessor<Boolean> EXHAUSTED =
            SynchedEntityData.m_135353_(SaddleSlime.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> BOOSTING =
            SynchedEntityData.m_135353_(SaddleSlime.class, EntityDataSerializers.f_135035_);

    /**
     * ascending and boostRequested are set by setRiderInput and reset by clearRiderInput;
     * energyExhausted is server state mirrored into EXHAUSTED.
     */
    private boolean ascending, boostRequested, energyExhausted;
    /**
     * inputAge counts updates since the last rider input; jumpCooldown counts down between ground
     * hops.
     */
    private int inputAge, jumpCooldown;
    /**
     * True while the velocity holds a server-computed flight prediction that must be zeroed before
     * the next update.
     */
    private boolean serverFlightPrediction;

    public SaddleSlime(EntityType<? extends SaddleSlime> type, Level level) {
        super(type, level);
        m_274367_(1.0F);
        m_21409_(EquipmentSlot.MAINHAND, 2.0F);
        m_21409_(EquipmentSlot.CHEST, 2.0F);
        m_21409_(EquipmentSlot.OFFHAND, 2.0F);
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        f_19804_.m_135372_(BOOSTING, false);
        f_19804_.m_135372_(EXHAUSTED, false);
    }

    public boolean isBoosting() { return f_19804_.m_135370_(BOOSTING); }
    /**
     * Exhaustion only changes motion while the mount is actually flying.
     */
    public boolean isGlidingDown() { return isFlyingMount() && f_19804_.m_135370_(EXHAUSTED); }
    public boolean isGroundedMount() {
        // Also grounded when the bounding box lowered by 0.05 meets anything, catching contact the
        // flag alone misses.
        return m_20096_() || m_9236_().m_186434_(this, m_20191_().m_82386_(0.0D, -0.05D, 0.0D)).iterator().hasNext();
    }

    @Override
    protected boolean canRecoverStamina() { return super.canRecoverStamina() && !isBoosting() && (!isFlyingMount() || isGroundedMount()); }
    /**
     * Slot 0 takes the item isSaddled checks for, slot 1 the one hasWings checks for, slot 2 any
     * SlimeArmorItem; other indices accept nothing.
     */
    public static boolean matchesEquipment(int slot, ItemStack stack) {
        return switch (slot) {
            case 0 -> stack.m_150930_(Items.f_42450_);
            case 1 -> stack.m_150930_(Items.f_42741_);
            case 2 -> stack.m_41720_() instanceof SlimeArmorItem;
            default -> false;
        };
    }
    public ItemStack getEquipment(int slot) { return m_6844_(equipmentSlot(slot)); }
    public void setEquipment(int slot, ItemStack stack) {
        m_8061_(equipmentSlot(slot), stack);
        // Without wings, any predicted flight velocity is dropped so it is not left on a mount
        // that can no longer fly.
        if (!hasWings()) clearServerFlightPrediction();
        // Removing the saddle ejects the passenger and clears stale input.
        if (slot == 0 && !isSaddled()) { m_20153_(); clearRiderInput(); }
    }
    private static EquipmentSlot equipmentSlot(int slot) {
        // Unlike matchesEquipment, an unknown index throws here, so getEquipment and setEquipment
        // need 0 to 2.
        return switch (slot) { case 0 -> EquipmentSlot.MAINHAND; case 1 -> EquipmentSlot.OFFHAND; case 2 -> EquipmentSlot.CHEST; default -> throw new IllegalArgumentException("Invalid saddle equipment slot: " + slot); };
    }
    @Override
    protected void m_6472_(DamageSource source, float amount) {
        ItemStack armor = getEquipment(2);
        // Armour wears on every hit, except a hit carrying the damage tag when the base armour
        // item passes its own check.
        if (armor.m_41720_() instanceof SlimeArmorItem
                && (!source.m_269533_(DamageTypeTags.f_268745_)
                        || !SlimeArmorItem.baseArmor(armor).m_41720_().m_41475_()))
            armor.m_41622_(Math.max(1, (int) (amount / 4.0F)), this, slime -> slime.m_21166_(EquipmentSlot.CHEST));
    }

    public boolean isSaddled() { return getEquipment(0).m_150930_(Items.f_42450_); }
    public boolean hasWings() { return getEquipment(1).m_150930_(Items.f_42741_) && ElytraItem.m_41140_(getEquipment(1)); }
    public boolean isFlyingMount() { return hasWings() && m_6688_() != null; }

    public boolean mount(Player player) {
        if (!m_6084_() || m_213877_() || !isSaddled() || !m_21824_() || player.m_5833_() || !canManage(player)
                || player.m_9236_() != m_9236_() || player.m_20280_(this) > 64.0D || m_20160_() || player.m_20159_()) return false;
        // On the client the checks alone decide the answer; the actual mounting happens on the
        // server.
        if (m_9236_().f_46443_) return true;
        if (!player.m_20329_(this)) return false;
        // Leaving waiting and stopping navigation keeps the AI from steering the slime under its
        // new rider.
        setWaiting(false); m_21573_().m_26573_(); clearRiderInput(); return true;
    }

    @Override protected boolean m_7310_(Entity passenger) {
        // Only one passenger, and only a player who may manage it, can board.
        return isSaddled() && !m_20160_() && passenger instanceof Player player && !player.m_5833_() && canManage(player);
    }
    @Override @Nullable public LivingEntity m_6688_() {
        // Re-checked on every call, so losing the saddle or management rights takes control away
        // at once.
        return isSaddled() && m_146895_() instanceof Player player && !player.m_5833_() && canManage(player) ? player : null;
    }
    @Override public double m_6048_() { return m_20206_() + 0.08D; }

    public boolean setRiderInput(Player player, boolean up, boolean boost) {
        // Input is accepted only from the controlling player riding this slime; resetting inputAge
        // keeps it live for another 30 updates.
        if (m_6688_() != player || player.m_20202_() != this) return false;
        ascending = up; boostRequested = boost; inputAge = 0; return true;
    }
    private void clearRiderInput() {
        boostRequested = false;
        ascending = false;
        // The synced flag is written only on the server.
        if (!m_9236_().f_46443_) f_19804_.m_135381_(BOOSTING, false);
        inputAge = 0;
    }

    private void clearServerFlightPrediction() {
        if (!serverFlightPrediction) return;
        serverFlightPrediction = false;
        // Zeroes velocity only when it held a prediction, so ordinary motion is untouched.
        m_20256_(Vec3.f_82478_);
    }

    @Override protected void m_20351_(Entity passenger) {
        super.m_20351_(passenger);
        clearServerFlightPrediction();
        clearRiderInput();
    }
    /**
     * The -1 priority puts riding ahead of any goal registered with a larger number.
     */
    @Override protected void m_8099_() { super.m_8099_(); f_21345_.m_25352_(-1, new RideGoal()); }

    @Override
    public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Sneaking bypasses all saddle handling.
        if (player.m_6144_()) return super.m_6071_(player, hand);
        if (!player.m_5833_() && canManage(player)) {
            ItemStack held = player.m_21120_(hand);
            // Picks the slot using the same items as matchesEquipment; anything else gives -1.
            int slot = held.m_150930_(Items.f_42450_) ? 0 : held.m_150930_(Items.f_42741_) ? 1
                    : held.m_41720_() instanceof SlimeArmorItem ? 2 : -1;
            // Only an empty slot is filled; an occupied one falls through to tools or mounting.
            if (slot >= 0 && getEquipment(slot).m_41619_()) {
                // One item of the held stack goes in, and the stack shrinks by one unless the
                // ability flag is set.
                if (!m_9236_().f_46443_) { setEquipment(slot, held.m_255036_(1));
                    if (!player.m_150110_().f_35937_) held.m_41774_(1);
                    m_5496_(slot == 0 ? SoundEvents.f_12034_ : slot == 1 ? SoundEvents.f_11674_ : SoundEvents.f_11677_,
                            1.0F, 1.0F); }
                return InteractionResult.m_19078_(m_9236_().f_46443_);
            }
            // These tools and items keep their normal interaction even on a saddled slime.
            if (held.m_41720_() instanceof SlimeTunerItem || held.m_41720_() instanceof SlimeScannerItem
                    || held.m_41720_() instanceof CreativeSlimeTunerItem || held.m_41720_() instanceof DyeItem
                    || held.m_150930_(Items.f_42518_) || held.m_150930_(Items.f_42447_)) return super.m_6071_(player, hand);
            // A failed mount returns FAIL rather than passing to the parent.
            if (isSaddled()) return mount(player) ? InteractionResult.m_19078_(m_9236_().f_46443_) : InteractionResult.FAIL;
            return super.m_6071_(player, hand);
        }
        return InteractionResult.FAIL;
    }

    @Override
    protected Vec3 m_274312_(Player rider, Vec3 input) {
        // On the ground sideways input is halved and backward input quartered; in flight both are
        // full, and the vertical part is 1 only while ascending.
        return new Vec3(rider.f_20900_ * (isFlyingMount() ? 1.0D : 0.5D), ascending ? 1.0D : 0.0D,
                rider.f_20902_ * (!isFlyingMount() && rider.f_20902_ < 0.0F ? 0.25D : 1.0D));
    }
    @Override
    protected float m_245547_(Player rider) {
        // Boosting doubles ground speed.
        if (!isFlyingMount()) return isBoosting() ? 0.6F : 0.3F;
        double movement = m_21133_(Attributes.f_22279_);
        if (!Double.isFinite(movement) || movement <= 0.0D) return 0.0F;
        // Scales with the square root of movement over 0.3, capped at 0.45: 0.3 gives 0.24, 1.2
        // would give 0.48 and is capped; boosting multiplies by 1.75, so 0.24 becomes 0.42.
        double cruise = Math.min(0.45D, 0.24D * Math.sqrt(movement / 0.3D));
        return (float) (cruise * (isBoosting() ? 1.75D : 1.0D));
    }

    @Override
    protected void m_274498_(Player rider, Vec3 input) {
        m_146922_(rider.m_146908_()); f_20883_ = m_146908_(); f_20885_ = m_146908_(); f_19859_ = m_146908_(); m_146926_(rider.m_146909_() * 0.5F);
        // Hops only on the ground, with movement or ascend input, a positive attribute and no
        // cooldown.
        if (!isFlyingMount() && (ascending || Math.abs(rider.f_20902_) + Math.abs(rider.f_20900_) > 0.01F)
                && m_21133_(Attributes.f_22279_) > 0.0D && m_20096_() && jumpCooldown == 0) {
            // Boosting halves the delay, never below 1: a delay of 10 becomes 5.
            if (m_6109_()) { m_6135_(); jumpCooldown = Math.max(1, hopDelayTicks() / (isBoosting() ? 2 : 1)); }
        }
    }

    @Override public boolean m_20068_() { return isFlyingMount() || super.m_20068_(); }
    @Override
    public void m_7023_(Vec3 input) {
        // Ground movement, or a rider that is not a player, uses the parent handling.
        if (!isFlyingMount() || !(m_6688_() instanceof Player rider)) { super.m_7023_(input); return; }
        if (m_6109_()) { m_20256_(flightMovement(rider, input)); m_6478_(MoverType.SELF, m_20184_()); }
        m_183634_();
        m_267651_(true);
    }
    private Vec3 flightMovement(Player rider, Vec3 input) {
        // Converts the rider's yaw from degrees to radians.
        float yaw = rider.m_146908_() * 0.017453292F;
        Vec3 right = new Vec3(Mth.m_14089_(yaw), 0.0D, Mth.m_14031_(yaw));
        Vec3 direction = rider.m_20154_().m_82490_(input.f_82481_).m_82549_(right.m_82490_(input.f_82479_)).m_82520_(0.0D, input.f_82480_, 0.0D);
        // Normalises only when longer than 1, so combined forward, side and ascend input cannot
        // exceed unit length while weaker input keeps its strength.
        if (direction.m_82556_() > 1.0D) direction = direction.m_82541_();
        // Exhausted gliding keeps 0.15 of the steering and sinks at a fixed 0.12.
        return isGlidingDown() ? new Vec3(direction.f_82479_ * 0.15D, -0.12D, direction.f_82481_ * 0.15D)
                : direction.m_82490_(m_245547_(rider));
    }

    @Override
    public void m_8119_() {
        // Drops the previous update's predicted velocity before the normal update runs.
        clearServerFlightPrediction();
        // A passenger that no longer qualifies as controller is ejected on the server.
        if (m_20160_() && m_6688_() == null && !m_9236_().f_46443_) m_20153_();
        // Input older than 30 updates, or with no controller, is cleared.
        if (m_6688_() == null || ++inputAge > 30) clearRiderInput();
        if (jumpCooldown > 0) jumpCooldown--;
        super.m_8119_();
        if (isFlyingMount()) m_183634_();
        if (!m_9236_().f_46443_) {
            // Exhaustion ends only when grounded with a quarter of stamina: a maximum of 40 needs
            // 10.
            if (energyExhausted && isGroundedMount() && getStamina() >= getMaxStamina() * 0.25F) energyExhausted = false;
            boolean airborne = isFlyingMount() && (!isGroundedMount() || ascending);
            boolean boost = m_6688_() != null && boostRequested && !energyExhausted;
            // Cost per update: 0.75 boosting in the air, 0.1 flying, 0.5 boosting on the ground,
            // otherwise 0.
            float cost = airborne ? (boost ? 0.75F : 0.1F) : boost ? 0.5F : 0.0F;
            // If the cost cannot be paid, the rest of the stamina is drained, exhaustion is set
            // and boost is cancelled for this update.
            if (cost > 0.0F && !energyExhausted && !spendStamina(cost)) { spendStamina(getStamina()); energyExhausted = true; boost = false; }
            f_19804_.m_135381_(EXHAUSTED, energyExhausted); f_19804_.m_135381_(BOOSTING, boost);
            if (isFlyingMount() && m_6688_() instanceof Player rider) {
                // m_274312_ reads the rider's own fields, so the zero vector passed in has no
                // effect.
                m_20256_(flightMovement(rider, m_274312_(rider, Vec3.f_82478_)));
                serverFlightPrediction = true;
            }
        }
    }

    // Predicted flight motion and the flight-only gravity override are not persisted.
    @Override public void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128379_("SaddleEnergyExhausted", energyExhausted); tag.m_128405_("SaddleEquipmentVersion", 1); if (serverFlightPrediction) tag.m_128365_("Motion", m_20063_(0.0D, 0.0D, 0.0D)); if (isFlyingMount() && !super.m_20068_()) tag.m_128473_("NoGravity"); }
    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Older saves kept the elytra in the chest slot; move it to the offhand slot.
        if (tag.m_128451_("SaddleEquipmentVersion") < 1 && m_6844_(EquipmentSlot.CHEST).m_150930_(Items.f_42741_)) {
            ItemStack wings = m_6844_(EquipmentSlot.CHEST);
            ItemStack previous = m_6844_(EquipmentSlot.OFFHAND);
            // Swapping rather than overwriting keeps whatever was in the offhand.
            m_8061_(EquipmentSlot.CHEST, previous);
            m_8061_(EquipmentSlot.OFFHAND, wings);
        }
        // Velocity read from a save is never a prediction.
        serverFlightPrediction = false;
        // Exhaustion is restored and re-synced; rider input always starts empty after loading.
        energyExhausted = tag.m_128471_("SaddleEnergyExhausted"); f_19804_.m_135381_(EXHAUSTED, energyExhausted); clearRiderInput();
    }
    @Override public ItemStack m_142340_() { return new ItemStack(ModItems.SADDLE_SLIME.get()); }

    private final class RideGoal extends Goal {
        /**
         * Claims movement, look and jump so goals using those flags are held off while ridden.
         */
        RideGoal() { m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP)); }
        /**
         * Active whenever there is a controlling rider.
         */
        public boolean m_8036_() { return m_6688_() != null; }
        @Override public boolean m_183429_() { return true; }
        /**
         * Keeps navigation stopped so no path moves the slime under its rider.
         */
        @Override public void m_8037_() { m_21573_().m_26573_(); }
        /**
         * Stopping the goal clears leftover rider input.
         */
        @Override public void m_8041_() { clearRiderInput(); }
    }
}
