/*
 * Defines a tamable slime companion that keeps synced stat upgrade levels, tuned stat overrides,
 * dye colour, ancient origin and a co-owner access set, and that grows by turning completed work
 * into stat points. Following the owner, carrying a rider, fleeing and being hurt all feed
 * recordCompletedWork, which accumulates activityProgress and settles it into points through
 * pointCost. Most growth and stat getters and setters first ask BoundColony.ready(this) and
 * forward to the colony's ColonyMembers when one is returned. canManage reads the synced
 * OWNER_ACCESS tag on the client and asks CompanionOwnership on the server, and refreshOwnerAccess
 * keeps that tag current. Loading clamps every saved counter and recomputes whether the growth
 * totals still add up.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.config.SlimicConfig;
import io.github.tordetix.slimic.item.CreativeSlimeTunerItem;
import io.github.tordetix.slimic.item.FriendlySlimeItem;
import io.github.tordetix.slimic.item.SlimeScannerItem;
import io.github.tordetix.slimic.item.SlimeTunerItem;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.world.ColonyBondingData;

import java.util.Arrays;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.SharedConstants;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.FollowOwnerGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.SitWhenOrderedToGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.animal.horse.AbstractHorse;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.ITeleporter;

public class FriendlySlime extends TamableAnimal {
    /**
     * Upper bound for pointCost: with 32 + earned * 64, earned 63 costs 4064 and earned 64 would
     * cost 4128, so every level from 64 upwards costs 4096.
     */
    private static final int MAX_POINT_COST = 4096;
    /**
     * Synced tag of integer upgrade levels keyed by stat.key(). Writers replace it with a modified
     * copy instead of editing the stored tag in place.
     */
    private static final EntityDataAccessor<CompoundTag> STAT_LEVELS = SynchedEntityData.m_135353_(FriendlySlime.class, EntityDataSerializers.f_135042_);
    /**
     * Synced tag of double overrides keyed by stat.key(). The presence of a key is what
     * hasTunedStat tests, and the stored tuned stats also take part in the trusted-growth check.
     */
    private static final EntityDataAccessor<CompoundTag> TUNED_STATS = SynchedEntityData.m_135353_(FriendlySlime.class, EntityDataSerializers.f_135042_);
    /**
     * -1 means undyed; setDyeColorId and the load method both clamp the value to -1..15.
     */
    private static final EntityDataAccessor<Integer> DYE_COLOR = SynchedEntityData.m_135353_(FriendlySlime.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> ANCIENT_ORIGIN = SynchedEntityData.m_135353_(FriendlySlime.class, EntityDataSerializers.f_135035_);
    /**
     * Keys are co-owner UUID strings written by refreshOwnerAccess on the server, so a client can
     * answer canManage without the registry.
     */
    private static final EntityDataAccessor<CompoundTag> OWNER_ACCESS = SynchedEntityData.m_135353_(FriendlySlime.class, EntityDataSerializers.f_135042_);
    /**
     * Holds "SecondDye" and "SecondAncient", which the dye and ancient getters read instead of the
     * normal fields while a BoundColony renders its second member.
     */
    private static final EntityDataAccessor<CompoundTag> COLONY_APPEARANCE = SynchedEntityData.m_135353_(FriendlySlime.class, EntityDataSerializers.f_135042_);
    /**
     * Client-side render switch; it is not synced or saved and only changes what getDyeColorId and
     * hasAncientOrigin return.
     */
    private boolean renderingSecondMember;
    /**
     * Player this slime prefers to follow; m_269323_ checks it before the real owner.
     */
    private static final EntityDataAccessor<Optional<UUID>> FOLLOWING_OWNER = SynchedEntityData.m_135353_(FriendlySlime.class, EntityDataSerializers.f_135041_);
    private String companionTag = "";
    /**
     * -1 never matches a registry revision, so the next refreshOwnerAccess rebuilds the access
     * tag; load resets it to -1 for the same reason.
     */
    private long lastAccessRevision = -1L;
    private UUID lastAccessOwner;
    /**
     * Consecutive server ticks spent working while blocked; reset to 0 on any tick that is not
     * both.
     */
    private int blockedWorkTicks;
    /**
     * Incremented on the first tick of each blocked run, so two separate blockages count 2 however
     * long each lasts.
     */
    private long blockedEpisode;
    /**
     * Unspent points; upgradeStat takes one per level bought.
     */
    private long statPoints;
    /**
     * Every point ever earned. Growth is trusted while the stat levels plus statPoints equal this
     * value.
     */
    private long growthEarned;
    private boolean growthTrusted = true;
    /**
     * Work units collected toward the next point; settleActivity subtracts each point's cost from
     * it.
     */
    private int activityProgress;
    /**
     * A 0 or 1 half unit that travels with activityProgress through activityHalfUnits and
     * setColonyGrowth.
     */
    private int activityHalf;
    /**
     * Number of points earned so far, capped at 1,000,000; it sets the next point's price through
     * pointCost.
     */
    private int earnedPoints;
    private float stamina = 100.0F;
    /**
     * Squash animation: squish eases toward targetSquish each tick and oldSquish keeps the
     * previous tick's value.
     */
    public float squish, oldSquish;
    private float targetSquish;
    private boolean wasOnGround;
    private ResourceLocation workDimension;
    /**
     * Counts qualifying movement ticks toward the next following work unit.
     */
    private int followingActivityTicks;
    /**
     * Position at the end of the previous server tick, used to measure movement; null after load,
     * so the first tick measures zero.
     */
    private Vec3 lastFollowingPosition;
    /**
     * Last living attacker that hurt this slime, kept for dangerTicks ticks to drive isFleeing and
     * FleeGoal.
     */
    private LivingEntity danger;
    private int dangerTicks;
    /**
     * Ticks left before another hit can count as defense work.
     */
    private int defenseActivityCooldown;
    private int escapeActivityTicks;
    /**
     * Set by the m_7909_ override while the hit from m_6469_ is being handled, so that method can
     * tell a blocked hit.
     */
    private boolean shieldHit;
    /**
     * While set, capture refuses to turn the slime into an item.
     */
    private boolean pendingSpawn;

    public final boolean isPendingSpawn() {
        return pendingSpawn;
    }

    public final void setPendingSpawn(boolean pendingSpawn) {
        this.pendingSpawn = pendingSpawn;
    }

    public FriendlySlime(EntityType<? extends FriendlySlime> type, Level level) {
        super(type, level);
        // Every slime moves with HopMoveControl instead of the default move control.
        this.f_21342_ = new HopMoveControl(this);
        // The same two calls setWaiting(true) makes, so a freshly constructed slime starts out
        // waiting, without the navigation stop.
        this.m_21839_(true);
        this.m_21837_(true);
        this.m_21530_();
    }

    @Override
    protected PathNavigation m_6037_(Level level) {
        // Paths come from WorkNavigation instead of the default navigation.
        return new WorkNavigation(this, level);
    }

    @Override
    public boolean m_142582_(Entity target) {
        // The custom sight rule applies only on the server and only to working slimes or
        // GuardianAngelSlime; everything else uses the inherited check.
        if ((isWorking() || this instanceof GuardianAngelSlime) && m_9236_() instanceof ServerLevel) {
            // A target in another level is never visible.
            if (target.m_9236_() != m_9236_()) return false;
            // Working slimes only see along an unobstructed line within 128 blocks.
            Vec3 eye = m_146892_(), targetEye = target.m_146892_();
            // The clip goes through LoadedBlockView, and the target counts as visible only when
            // the ray hits no block collider, with fluids ignored.
            return eye.m_82557_(targetEye) <= 128.0 * 128.0 && LoadedBlockView.clip(m_9236_(), new ClipContext(eye, targetEye, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS;
        }
        return super.m_142582_(target);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the TamableAnimal attribute builder and overrides five base values.
        return TamableAnimal.m_21552_()
                .m_22268_(Attributes.f_22276_, 16.0D)
                .m_22268_(Attributes.f_22281_, 2.0D)
                .m_22268_(Attributes.f_22284_, 0.0D)
                .m_22268_(Attributes.f_22279_, 0.3D)
                .m_22268_(Attributes.f_22277_, 8.0D);
    }

    @Override
    protected void m_8097_() {
        // Each synced accessor gets its default here; a slime with no saved data starts with no
        // stat levels, no tuned stats, no dye, no ancient origin, no co-owners and no preferred
        // follower.
        super.m_8097_();
        this.f_19804_.m_135372_(STAT_LEVELS, new CompoundTag());
        this.f_19804_.m_135372_(TUNED_STATS, new CompoundTag());
        this.f_19804_.m_135372_(DYE_COLOR, -1);
        this.f_19804_.m_135372_(ANCIENT_ORIGIN, false);
        this.f_19804_.m_135372_(OWNER_ACCESS, new CompoundTag());
        this.f_19804_.m_135372_(COLONY_APPEARANCE, new CompoundTag());
        this.f_19804_.m_135372_(FOLLOWING_OWNER, Optional.empty());
    }

    /**
     * Players who fail canManage are ignored, so only the owner or a co-owner can become the
     * preferred follower.
     */
    public void setFollowingOwner(Player player) { if (canManage(player)) this.f_19804_.m_135381_(FOLLOWING_OWNER, Optional.of(player.m_20148_())); }
    /**
     * A BoundColony rendering its second member reads "SecondAncient" from the appearance tag;
     * otherwise the synced flag is returned.
     */
    public final boolean hasAncientOrigin() { return renderingSecondMember && this instanceof BoundColony ? ((CompoundTag) f_19804_.m_135370_(COLONY_APPEARANCE)).m_128471_("SecondAncient") : (Boolean)this.f_19804_.m_135370_(ANCIENT_ORIGIN); }
    /**
     * On the server a ready colony's training member also gets the flag, and this slime's own flag
     * is set either way.
     */
    public final void setAncientOrigin(boolean ancientOrigin) { ColonyMembers colony = BoundColony.ready(this); if (colony != null && !m_9236_().f_46443_) colony.trainingMember().setAncientOrigin(ancientOrigin); this.f_19804_.m_135381_(ANCIENT_ORIGIN, ancientOrigin); }

    @Override
    @Nullable
    public LivingEntity m_269323_() {
        // Picks a leader in three steps: the preferred follower, then the real owner, then the
        // nearest manageable player, each one alive and not m_5833_.
        Optional<UUID> preferred = this.f_19804_.m_135370_(FOLLOWING_OWNER);
        if (preferred.isPresent()) {
            Player player = this.m_9236_().m_46003_(preferred.get());
            // The preferred player must still be loaded in this level and still pass canManage;
            // otherwise the lookup falls through.
            if (player != null && player.m_6084_() && canManage(player) && !player.m_5833_()) return player;
        }
        LivingEntity primary = super.m_269323_();
        if (primary != null && primary.m_6084_() && !primary.m_5833_()) return primary;
        // Fallback: among all players in the level who are alive, manageable and not m_5833_, the
        // one with the smallest m_20280_ to this slime, or null when there is none.
        return this.m_9236_().m_6907_().stream().filter(p -> p.m_6084_() && canManage(p) && !p.m_5833_()).min(Comparator.comparingDouble(this::m_20280_)).orElse(null);
    }

    public final boolean canManage(Player player) {
        // A null player is never allowed. The owner UUID always matches; any other player is
        // looked up in the synced OWNER_ACCESS keys on the client and through
        // CompanionOwnership.owns on the server.
        return player != null && (player.m_20148_().equals(this.m_21805_()) || (this.m_9236_().f_46443_
                ? this.f_19804_.m_135370_(OWNER_ACCESS).m_128441_(player.m_20148_().toString())
                : CompanionOwnership.owns(this.m_9236_(), this.m_21805_(), player.m_20148_())));
    }

    @Override
    public boolean m_21830_(LivingEntity livingEntity) {
        // Players count as owners whenever canManage accepts them, so co-owners pass this check
        // too.
        return livingEntity instanceof Player player ? canManage(player) : super.m_21830_(livingEntity);
    }

    @Override
    public boolean m_7307_(Entity entity) {
        // A colony body stands in for its colony; a body without a colony is never an ally.
        if (entity instanceof TransportColonyBody body) {
            entity = body.getColony();
            if (entity == null) return false;
        }
        // Allies are, in order: manageable players, anything the real owner considers an ally, and
        // tamed pets or horses whose owners CompanionOwnership says share with this owner.
        if (entity instanceof Player player && canManage(player)) return true;
        LivingEntity owner = super.m_269323_();
        if (owner != null && owner.m_7307_(entity)) return true;
        if (entity instanceof TamableAnimal pet && CompanionOwnership.shares(m_9236_(), m_21805_(), pet.m_21805_())) return true;
        if (entity instanceof AbstractHorse horse && CompanionOwnership.shares(m_9236_(), m_21805_(), horse.m_21805_())) return true;
        return super.m_7307_(entity);
    }

    public final boolean canCooperateWith(FriendlySlime other) {
        // Cooperation is decided by the two owners through CompanionOwnership, never by the slimes
        // themselves.
        return other != null && CompanionOwnership.cooperates(m_9236_(), m_21805_(), other.m_21805_());
    }
    public void refreshOwnerAccess() {
        // Server only; the client can read OWNER_ACCESS but cannot rebuild it.
        if (m_9236_() instanceof ServerLevel level) {
            CompanionRegistry registry = CompanionRegistry.get(level.m_7654_());
            // Skips the rebuild while neither the registry's relationship revision nor the owner
            // has changed since the last run.
            if (lastAccessRevision == registry.relationshipRevision() && Objects.equals(lastAccessOwner, m_21805_())) return;
            CompoundTag access = new CompoundTag();
            // An ownerless slime ends up with an empty access tag.
            if (m_21805_() != null) for (UUID id : registry.coOwners(m_21805_())) access.m_128379_(id.toString(), true);
            // The synced value is only replaced when the contents differ, so an unchanged set does
            // not cause a resync.
            if (!access.equals(f_19804_.m_135370_(OWNER_ACCESS))) f_19804_.m_135381_(OWNER_ACCESS, access);
            lastAccessOwner = m_21805_();
            lastAccessRevision = registry.relationshipRevision();
        }
    }

    /** Locally stored tag, without consulting the companion registry. */
    public final String getLocalCompanionTag() { return companionTag; }
    /** Prefers the registry entry when it belongs to the current owner. */
    public final String getCompanionTag() {
        // On the server a registry entry wins only if it belongs to the current owner, so an entry
        // left over from an earlier owner is ignored; clients always get the local tag.
        if (m_9236_() instanceof ServerLevel level) {
            CompanionRegistry.Entry entry = CompanionRegistry.get(level.m_7654_()).find(m_20148_());
            if (entry != null && Objects.equals(entry.owner(), m_21805_())) return entry.tag();
        }
        return companionTag;
    }

    public static boolean isUtilityItem(ItemStack stack) {
        // Tuner and scanner items, any dye, and four specific vanilla items.
        return stack.m_41720_() instanceof SlimeTunerItem || stack.m_41720_() instanceof SlimeScannerItem
                || stack.m_41720_() instanceof CreativeSlimeTunerItem || stack.m_41720_() instanceof DyeItem
                || stack.m_150930_(Items.f_42518_) || stack.m_150930_(Items.f_42447_)
                || stack.m_150930_(Items.f_42655_) || stack.m_150930_(Items.f_42656_);
    }
    /**
     * NaN, infinite, zero and negative amounts are ignored.
     */
    protected final void refundStamina(float amount) { if (Float.isFinite(amount) && amount > 0) recoverStamina(amount); }

    /**
     * While a BoundColony renders its second member, "SecondDye" from the appearance tag replaces
     * the synced colour.
     */
    public int getDyeColorId() { return renderingSecondMember && this instanceof BoundColony ? ((CompoundTag) f_19804_.m_135370_(COLONY_APPEARANCE)).m_128451_("SecondDye") : this.f_19804_.m_135370_(DYE_COLOR); }

    public void setDyeColorId(int dyeColorId) {
        ColonyMembers colony = BoundColony.ready(this);
        // A ready colony's training member receives the unclamped id on the server; this slime's
        // own value is clamped, so 20 is stored as 15 and -5 as -1.
        if (colony != null && !m_9236_().f_46443_) colony.trainingMember().setDyeColorId(dyeColorId);
        this.f_19804_.m_135381_(DYE_COLOR, Mth.m_14045_(dyeColorId, -1, 15));
    }

    public final CompoundTag colonyAppearance() { return f_19804_.m_135370_(COLONY_APPEARANCE); }
    /**
     * Stores a copy, so later edits to the caller's tag do not reach the synced value.
     */
    public final void setColonyAppearance(CompoundTag appearance) { f_19804_.m_135381_(COLONY_APPEARANCE, appearance.m_6426_()); }
    public final void setRenderingSecondMember(boolean rendering) { renderingSecondMember = rendering; }
    public final boolean isRenderingSecondMember() { return renderingSecondMember; }

    public boolean dye(Player player, ItemStack stack) {
        // Refuses unmanaged players, non-dye items and a dead slime.
        if (!canManage(player) || !(stack.m_41720_() instanceof DyeItem dyeItem) || !m_6084_()) return false;
        // The client returns true without changing anything, so the interaction still succeeds
        // there while the server applies the colour.
        if (!m_9236_().f_46443_) {
            this.setDyeColorId(dyeItem.m_41089_().m_41060_());
            // One dye is used up unless the player's f_35937_ ability flag is set.
            if (!player.m_150110_().f_35937_) stack.m_41774_(1);
        }
        return true;
    }

    @Override
    public double m_21133_(Attribute attribute) {
        // The first stat that uses this attribute and has a tuned entry decides the value;
        // attributes with no such stat use the inherited value.
        for (SlimeStat stat : SlimeStat.values()) {
            if (stat.usesAttribute(attribute) && hasTunedStat(stat)) {
                // Tuned stats never drop below the stat's minimum tuned value.
                double value = Math.max(stat.minTunedValue(), CreativeStats.attributeValue(m_21051_(attribute)));
                // Health and attack values are passed through CreativeStats.asFloat before they
                // are returned.
                return stat == SlimeStat.HEALTH || stat == SlimeStat.ATTACK ? CreativeStats.asFloat(value) : value;
            }
        }
        return super.m_21133_(attribute);
    }

    public boolean hasTunedStat(SlimeStat stat) { return this.f_19804_.m_135370_(TUNED_STATS).m_128441_(stat.key()); }
    public double tunedStat(SlimeStat stat) { return this.f_19804_.m_135370_(TUNED_STATS).m_128459_(stat.key()); }

    public void setTunedStat(SlimeStat stat, double value) {
        // With a ready colony the tuning goes to the colony and this slime's own tag and stamina
        // are left unchanged.
        ColonyMembers colony = BoundColony.ready(this);
        if (colony != null) { colony.tune(stat, value); return; }
        // Copy the synced tag before modifying it.
        CompoundTag tuned = this.f_19804_.m_135370_(TUNED_STATS).m_6426_();
        tuned.m_128347_(stat.key(), value);
        this.f_19804_.m_135381_(TUNED_STATS, tuned);
        // Lowering the maximum stamina pulls current stamina down with it: stamina 100 with a new
        // maximum of 40 becomes 40.
        this.stamina = Math.min(this.stamina, this.getMaxStamina());
        this.onStatsTuned();
    }

    /** Hook for subclasses, called after a stat has been tuned. */
    protected void onStatsTuned() {}

    /**
     * Sets health, stamina and unspent points directly, clamping health to 0..m_21233_, stamina to
     * 0..max and points to at least 0. growthEarned is left unchanged.
     */
    public void setTunedVitals(float health, float stamina, long statPoints) {
        ColonyMembers colony = BoundColony.ready(this);
        if (colony != null) { colony.setVitals(health, stamina, statPoints); return; }
        m_21153_(Mth.m_14036_(health, 0.0F, m_21233_()));
        this.stamina = Mth.m_14036_(stamina, 0.0F, getMaxStamina());
        this.statPoints = Math.max(0, statPoints);
    }

    public boolean isWorkBlocked() { return getWorkStatus().state() == WorkStatus.State.BLOCKED; }

    public final WorkStatus getWorkStatus() {
        // Waiting (m_21827_) wins over any work, so a working slime that is told to wait reports
        // WAIT.
        if (m_21827_()) return WorkStatus.of(WorkStatus.Order.WAIT, WorkStatus.State.IDLE);
        return isWorking() ? describeWork() : WorkStatus.of(WorkStatus.Order.FOLLOW, WorkStatus.State.IDLE);
    }

    /** Describes the current work; working slimes override this. */
    protected WorkStatus describeWork() { return WorkStatus.of(WorkStatus.Order.FOLLOW, WorkStatus.State.IDLE); }

    public int getBlockedWorkTicks() { return blockedWorkTicks; }

    /** Counts how many times work has become blocked. */
    public long getBlockedEpisode() { return blockedEpisode; }

    public int getStatLevel(SlimeStat stat) {
        ColonyMembers colony = BoundColony.ready(this);
        // A ready colony answers from its own levels; otherwise a stat with no key in STAT_LEVELS
        // reads as 0.
        return colony != null ? colony.statLevel(stat) : f_19804_.m_135370_(STAT_LEVELS).m_128451_(stat.key());
    }

    public long getStatPoints() {
        ColonyMembers colony = BoundColony.ready(this);
        return colony != null ? colony.statPoints() : statPoints;
    }

    /** Total points earned, including those already spent on stats. */
    public long getGrowthEarned() {
        ColonyMembers colony = BoundColony.ready(this);
        return colony != null ? colony.growthEarned() : growthEarned;
    }

    public boolean hasTrustedGrowth() {
        ColonyMembers colony = BoundColony.ready(this);
        // A colony is trusted only when every member record is.
        if (colony != null) return colony.records().stream().allMatch(FriendlySlime::hasTrustedGrowth);
        // Local check: the flag must be set, the tuned stats must pass the tuned-tag check, the
        // sum cannot overflow, and levels plus unspent points must equal growthEarned. Levels 3
        // and 2 with 4 points and growthEarned 9 pass; growthEarned 10 does not.
        long invested = Arrays.stream(SlimeStat.values()).mapToLong(this::getStatLevel).sum();
        return growthTrusted && f_19804_.m_135370_(TUNED_STATS).m_128456_()
                && statPoints <= Long.MAX_VALUE - invested && invested + statPoints == growthEarned;
    }

    /** Resets growth to the given balance, all of it unspent. */
    public void inheritGrowth(long balance) {
        // Stat levels are not reset here, and hasTrustedGrowth adds them to the balance, so the
        // totals only add up again when every level is 0.
        if (balance < 0) throw new IllegalArgumentException("Negative growth balance");
        growthEarned = balance;
        statPoints = balance;
        // The cost level follows the balance: a balance of 10 makes the next point cost 32 + 10 *
        // 64 = 672.
        earnedPoints = (int) Math.min(1_000_000L, balance);
        growthTrusted = true;
    }

    public int getActivityProgress() { ColonyMembers colony = BoundColony.ready(this); return colony != null ? colony.activityProgress() : activityProgress; }
    public int getNextPointCost() {
        ColonyMembers colony = BoundColony.ready(this);
        return colony != null ? colony.nextPointCost() : pointCost(earnedPoints);
    }

    /**
     * Computed in long before the cap: earned 0 costs 32, earned 10 costs 672, and earned 64 or
     * more costs MAX_POINT_COST.
     */
    static int pointCost(int earned) { return (int) Math.min((long) MAX_POINT_COST, 32L + earned * 64L); }

    final int growthCostLevel() { return earnedPoints; }
    /**
     * Packs progress and the half unit as progress * 2 + half, capped at 0x1fff: progress 100 with
     * half 1 gives 201.
     */
    final int activityHalfUnits() { return (int) Math.min(0x1fff, activityProgress * 2L + activityHalf); }
    /**
     * Unpacks a colony's growth into this member: 201 half units become activityProgress 100 and
     * activityHalf 1.
     */
    final void setColonyGrowth(long balance, int halfUnits, int costLevel, boolean trusted) {
        long invested = Arrays.stream(SlimeStat.values()).mapToLong(this::getStatLevel).sum();
        // Trust survives only if the caller passes trusted, the current state is already trusted
        // (checked before statPoints is overwritten), and the new balance cannot overflow the sum.
        boolean sealed = trusted && hasTrustedGrowth() && balance <= Long.MAX_VALUE - invested;
        statPoints = balance; activityProgress = halfUnits / 2; activityHalf = halfUnits % 2; earnedPoints = costLevel;
        // A sealed update recomputes growthEarned from the levels plus the balance so the totals
        // keep adding up; an unsealed one leaves growthEarned unchanged and clears the flag.
        if (sealed) growthEarned = invested + balance;
        growthTrusted = sealed;
    }
    final void setColonyStatLevels(CompoundTag levels) { f_19804_.m_135381_(STAT_LEVELS, levels); }
    public float getStamina() { return stamina; }
    /**
     * Maximum stamina comes from the stamina stat's value, so it follows both upgrades and tuning.
     */
    public float getMaxStamina() { return CreativeStats.asFloat(SlimeStat.STAMINA.value(this)); }
    public int getCapacity() { return (int) SlimeStat.CAPACITY.value(this); }

    /** Work multiplier for the given block. */
    public double blockWorkMultiplier(BlockState state) { return 1.0D; }
    public int detectionMultiplier() { return 1; }
    public int capacityMultiplier() { return 1; }
    public boolean isWorking() { return false; }
    protected final boolean canContinueWork(Player player) {
        // Work continues only while the slime is working, tamed, alive and not removed, and the
        // player is in the same level and passes canManage.
        return isWorking() && m_21824_() && m_6084_() && !m_213877_()
                && player.m_9236_() == m_9236_() && canManage(player);
    }
    protected void recoverStamina(float amount) { this.stamina = Math.min(this.getMaxStamina(), this.stamina + amount); }
    /**
     * 2% of maximum stamina, added once every 20 ticks by the tick method: a maximum of 100
     * recovers 2 per second.
     */
    public final float getStaminaRecoveryPerSecond() { return this.getMaxStamina() * 0.02F; }
    /**
     * Records the current dimension as the work dimension; on the server it also updates the
     * registry entry and refreshes owner access.
     */
    public void onReleased() { workDimension = m_9236_().m_46472_().m_135782_(); if (m_9236_() instanceof ServerLevel level) { CompanionRegistry.get(level.m_7654_()).observe(this); refreshOwnerAccess(); } }
    /**
     * False while no work dimension is set, so an unset value never counts as a change.
     */
    protected final boolean hasChangedWorkDimension() { return workDimension != null && !workDimension.equals(m_9236_().m_46472_().m_135782_()); }

    @Override
    @Nullable
    public Entity changeDimension(ServerLevel destination, ITeleporter teleporter) {
        // The origin key is taken before the move because afterwards m_9236_ refers to the
        // destination.
        ResourceKey<Level> origin = m_9236_().m_46472_();
        Entity moved = super.changeDimension(destination, teleporter);
        // onReleased runs on the entity returned by the move, and only when its level actually
        // differs from the origin.
        if (moved instanceof FriendlySlime slime && !origin.equals(slime.m_9236_().m_46472_())) slime.onReleased();
        return moved;
    }

    public boolean upgradeStat(SlimeStat stat) {
        ColonyMembers colony = BoundColony.ready(this);
        if (colony != null) return colony.upgrade(stat);
        // Clients never upgrade; a slime needs at least one point and a level below
        // stat.maxLevel().
        if (m_9236_().f_46443_ || statPoints <= 0 || getStatLevel(stat) >= stat.maxLevel()) return false;
        CompoundTag stats = this.f_19804_.m_135370_(STAT_LEVELS).m_6426_();
        stats.m_128405_(stat.key(), getStatLevel(stat) + 1);
        this.f_19804_.m_135381_(STAT_LEVELS, stats);
        // applyUpgrade runs after the new level is stored, so it sees the raised level.
        stat.applyUpgrade(this);
        // A level goes up by one and statPoints goes down by one, so levels plus points still
        // equal growthEarned.
        statPoints--;
        return true;
    }

    /** Records one unit of completed work. */
    protected void recordCompletedWork() {
        this.recordCompletedWork(1);
    }

    /**
     * A ready colony takes the units; otherwise the server adds 0..64 units per call (more is cut
     * to 64) with the total saturating at Integer.MAX_VALUE, then turns whole costs into points.
     */
    protected void recordCompletedWork(int units) {
        ColonyMembers colony = BoundColony.ready(this);
        if (colony != null) { colony.activity(units); return; }
        if (m_9236_().f_46443_) return;
        activityProgress = (int) Math.min(2_147_483_647L, (long) activityProgress + Mth.m_14045_(units, 0, 64));
        settleActivity();
    }

    private void settleActivity() {
        // Converts accumulated activity into stat points.
        while (activityProgress >= getNextPointCost() && statPoints != Long.MAX_VALUE
                && growthEarned != Long.MAX_VALUE) {
            activityProgress -= getNextPointCost();
            earnedPoints = Math.min(1_000_000, earnedPoints + 1);
            statPoints++;
            growthEarned++;
        }
    }

    protected boolean spendStamina(float amount) {
        // All or nothing: if stamina is short nothing is taken and false is returned.
        if (this.stamina < amount) return false;
        this.stamina -= amount;
        return true;
    }

    public void setWaiting(boolean waiting) {
        this.m_21839_(waiting);
        this.m_21837_(waiting);
        // Stopping navigation keeps a running path from carrying the slime on after the order
        // changes.
        this.m_21573_().m_26573_();
    }

    public boolean isWithinManagementRange(Player player, double maxDistance) {
        // maxDistance is compared with m_20280_ exactly as that method returns it.
        return player.m_9236_() == this.m_9236_() && player.m_20280_(this) <= maxDistance;
    }

    public boolean rename(Player player, String name) {
        // Renaming needs a manager, a living slime and the player within range 64.0 as measured by
        // isWithinManagementRange.
        if (!canManage(player) || !this.m_6084_() || !this.isWithinManagementRange(player, 64.0D)) return false;
        String clean = SharedConstants.m_136190_(name).strip();
        // The limit is 32 code points, and offsetByCodePoints cuts at a code point boundary so a
        // surrogate pair is never split.
        if (clean.codePointCount(0, clean.length()) > 32) {
            clean = clean.substring(0, clean.offsetByCodePoints(0, 32));
        }
        // A name that is empty after filtering and stripping clears the custom name and turns
        // m_20340_ off.
        this.m_6593_(clean.isEmpty() ? null : Component.m_237113_(clean));
        this.m_20340_(!clean.isEmpty());
        return true;
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        // Version markers: GrowthSchema tells the loader that the growth fields are present.
        tag.m_128405_("SlimeDataVersion", 1);
        tag.m_128405_("FollowingActivityTicks", this.followingActivityTicks);
        tag.m_128405_("EscapeActivityTicks", this.escapeActivityTicks);
        tag.m_128405_("DefenseActivityCooldown", this.defenseActivityCooldown);
        tag.m_128365_("SlimeStats", f_19804_.m_135370_(STAT_LEVELS).m_6426_());
        tag.m_128356_("StatPoints", statPoints);
        tag.m_128405_("GrowthSchema", 1);
        tag.m_128356_("GrowthEarned", growthEarned);
        // Stores the recomputed trust result rather than the raw flag.
        tag.m_128379_("GrowthTrusted", hasTrustedGrowth());
        tag.m_128405_("ActivityProgress", activityProgress);
        tag.m_128405_("ActivityHalf", activityHalf);
        tag.m_128405_("EarnedPoints", earnedPoints);
        tag.m_128350_("Stamina", this.stamina);
        tag.m_128365_("TunedStats", f_19804_.m_135370_(TUNED_STATS).m_6426_());
        tag.m_128405_("SlimeDyeColor", getDyeColorId());
        tag.m_128379_("AncientOrigin", hasAncientOrigin());
        f_19804_.m_135370_(FOLLOWING_OWNER).ifPresent(id -> tag.m_128362_("FollowingOwner", id));
        // Saves the registry's tag when it belongs to the current owner, so the saved value
        // follows the registry.
        tag.m_128359_("CompanionTag", getCompanionTag());
        tag.m_128405_("BlockedWorkTicks", this.blockedWorkTicks);
        tag.m_128356_("BlockedEpisode", this.blockedEpisode);
        // A slime that has no work dimension yet saves its current dimension.
        tag.m_128359_("WorkDimension", (workDimension == null ? m_9236_().m_46472_().m_135782_() : workDimension).toString());
    }

    @Override
    public void m_7378_(CompoundTag saved) {
        // SlimeData.migrate runs first, so every read below sees migrated keys.
        CompoundTag tag = SlimeData.migrate(saved);
        // Keep only tuned values that the stat accepts.
        CompoundTag tuned = new CompoundTag();
        for (SlimeStat stat : SlimeStat.values()) if (tag.m_128469_("TunedStats").m_128441_(stat.key())) {
            double value = tag.m_128469_("TunedStats").m_128459_(stat.key());
            if (stat.acceptsTunedValue(value)) tuned.m_128347_(stat.key(), value);
        }
        // Values the stat rejects are dropped, and stats without a saved key stay untuned.
        f_19804_.m_135381_(TUNED_STATS, tuned);
        super.m_7378_(tag);
        setAncientOrigin(tag.m_128471_("AncientOrigin"));
        try {
            // An invalid saved tag does not fail the load; it is replaced by an empty tag.
            companionTag = CompanionRegistry.normalizeTag(tag.m_128461_("CompanionTag"));
        } catch (IllegalArgumentException invalid) {
            companionTag = "";
        }
        f_19804_.m_135381_(FOLLOWING_OWNER, tag.m_128403_("FollowingOwner") ? Optional.of(tag.m_128342_("FollowingOwner")) : Optional.empty());
        // Forces the next refreshOwnerAccess to rebuild the access tag.
        lastAccessRevision = -1L;
        // Slimes saved without a sitting flag start out waiting.
        if (!tag.m_128441_("Sitting")) this.setWaiting(true);
        // Counters are clamped to one below the configured interval, so a saved value can never
        // already be past the threshold.
        this.followingActivityTicks = Mth.m_14045_(tag.m_128451_("FollowingActivityTicks"), 0, SlimicConfig.FOLLOW_ACTIVITY_INTERVAL.get() - 1);
        this.lastFollowingPosition = null;
        this.escapeActivityTicks = Mth.m_14045_(tag.m_128451_("EscapeActivityTicks"), 0, SlimicConfig.FOLLOW_ACTIVITY_INTERVAL.get() - 1);
        this.defenseActivityCooldown = Mth.m_14045_(tag.m_128451_("DefenseActivityCooldown"), 0, 20);
        this.danger = null; this.dangerTicks = 0;
        String savedDimension = tag.m_128461_("WorkDimension");
        workDimension = savedDimension.isBlank() ? null : ResourceLocation.m_135820_(savedDimension);
        // A blank, unparseable or empty-path dimension falls back to the current dimension.
        if (workDimension == null || workDimension.m_135815_().isEmpty()) workDimension = m_9236_().m_46472_().m_135782_();
        CompoundTag levels = new CompoundTag();
        // Every stat gets an entry, clamped to 0..maxLevel, with missing levels stored as 0.
        for (SlimeStat stat : SlimeStat.values()) levels.m_128405_(stat.key(), Mth.m_14045_(tag.m_128469_("SlimeStats").m_128451_(stat.key()), 0, stat.maxLevel()));
        f_19804_.m_135381_(STAT_LEVELS, levels);
        f_19804_.m_135381_(DYE_COLOR, tag.m_128441_("SlimeDyeColor") ? Mth.m_14045_(tag.m_128451_("SlimeDyeColor"), -1, 15) : -1);
        this.blockedWorkTicks = Mth.m_14045_(tag.m_128451_("BlockedWorkTicks"), 0, Integer.MAX_VALUE);
        this.blockedEpisode = Math.max(0L, tag.m_128454_("BlockedEpisode"));
        this.statPoints = Math.max(0, tag.m_128454_("StatPoints"));
        this.earnedPoints = Mth.m_14045_(tag.m_128451_("EarnedPoints"), 0, 1_000_000);
        // Saves without GrowthSchema have no GrowthEarned, so the cost level stands in for it.
        growthEarned = tag.m_128441_("GrowthSchema") ? Math.max(0L, tag.m_128454_("GrowthEarned")) : earnedPoints;
        long invested = Arrays.stream(SlimeStat.values()).mapToLong(this::getStatLevel).sum();
        // Those older saves are trusted unless the totals disagree; newer saves also need the
        // stored GrowthTrusted flag.
        growthTrusted = (!tag.m_128441_("GrowthSchema") || tag.m_128471_("GrowthTrusted"))
                && statPoints <= Long.MAX_VALUE - invested && invested + statPoints == growthEarned
                && tuned.m_128456_();
        // Progress is clamped to 0..4095 and then settled, so a stored balance that already covers
        // the next cost turns into points at once.
        this.activityProgress = Mth.m_14045_(tag.m_128451_("ActivityProgress"), 0, 4_095);
        this.activityHalf = Mth.m_14045_(tag.m_128451_("ActivityHalf"), 0, 1);
        this.settleActivity();
        // Runs after the tuned stats are restored so the maximum includes them; missing or
        // non-finite stamina loads as full.
        this.stamina = tag.m_128441_("Stamina") && Float.isFinite(tag.m_128457_("Stamina"))
                ? Mth.m_14036_(tag.m_128457_("Stamina"), 0.0F, this.getMaxStamina()) : this.getMaxStamina();
    }

    @Override
    protected void m_8099_() {
        // FleeGoal has the lowest priority number, so it is ahead of every other goal.
        this.f_21345_.m_25352_(-1, new FleeGoal());
        this.f_21345_.m_25352_(0, new FloatGoal(this) { @Override public boolean m_8036_() { return allowsFloating() && super.m_8036_(); } });
        this.f_21345_.m_25352_(1, new SitWhenOrderedToGoal(this) { @Override public boolean m_8036_() { return !isWorking() && super.m_8036_(); } });
        this.f_21345_.m_25352_(2, new FollowOwnerGoal(this, 1.2D, 4.0F, 2.0F, false) {
            private LivingEntity followed;
            @Override public void m_8056_() {
                // The goal remembers whom it began following and stops once m_269323_ picks
                // someone else, so it restarts toward the new leader.
                followed = FriendlySlime.this.m_269323_();
                super.m_8056_();
            }
            @Override public boolean m_8045_() { return followed == FriendlySlime.this.m_269323_() && super.m_8045_(); }
            @Override public void m_8041_() {
                followed = null;
                super.m_8041_();
            }
        });
        // Wandering is off while waiting or working.
        this.f_21345_.m_25352_(5, new WaterAvoidingRandomStrollGoal(this, 1.0D) { @Override public boolean m_8036_() { return !FriendlySlime.this.m_21827_() && !FriendlySlime.this.isWorking() && super.m_8036_(); } @Override public boolean m_8045_() { return !FriendlySlime.this.m_21827_() && !FriendlySlime.this.isWorking() && super.m_8045_(); } });
        this.f_21345_.m_25352_(6, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.f_21345_.m_25352_(7, new RandomLookAroundGoal(this));
    }

    @Override
    public void m_8119_() {
        // On the server, a missing or changed work dimension re-runs onReleased.
        if (!m_9236_().f_46443_ && (workDimension == null || hasChangedWorkDimension())) onReleased();
        this.oldSquish = this.squish;
        // squish moves halfway toward targetSquish each tick, while targetSquish decays by 0.6
        // each tick: a target of 1.0 becomes 0.6, then 0.36.
        this.squish += (this.targetSquish - this.squish) * 0.5F;
        super.m_8119_();
        if (m_9236_() instanceof ServerLevel serverLevel && m_21805_() != null && m_6084_()) {
            if (f_19797_ % 20 == 0) refreshOwnerAccess();
            // Registry updates are staggered across slimes by UUID.
            if (f_19797_ % 100 == Math.floorMod(m_20148_().hashCode(), 100)) CompanionRegistry.get(serverLevel.m_7654_()).observe(this);
        }
        // The else belongs to the inner if, so on the server any tick that is not both working and
        // blocked resets the counter.
        if (!m_9236_().f_46443_) if (isWorking() && isWorkBlocked()) {
            if (blockedWorkTicks == 0) blockedEpisode++;
            if (blockedWorkTicks < Integer.MAX_VALUE) blockedWorkTicks++;
        } else blockedWorkTicks = 0;
        if (!m_9236_().f_46443_ && f_19797_ % 20 == 0 && canRecoverStamina()) {
            recoverStamina(getStaminaRecoveryPerSecond());
        }
        if (!m_9236_().f_46443_) {
            if (defenseActivityCooldown > 0) defenseActivityCooldown--;
            if (dangerTicks > 0) dangerTicks--;
            LivingEntity owner = m_269323_();
            // Movement since the previous server tick; the window 0.0001 to 16.0 leaves out
            // standing still and very large jumps in this measure.
            double travelled = lastFollowingPosition == null ? 0.0 : m_20182_().m_82546_(lastFollowingPosition).m_165925_();
            // Following counts only when not fleeing, working or waiting, with a visible owner
            // between 4.0 and 256.0 by m_20280_ and a path in progress; a player rider also
            // counts.
            boolean following = !isFleeing() && !isWorking() && !m_21827_() && owner != null && !owner.m_5833_()
                    && m_20280_(owner) >= 4.0 && m_20280_(owner) <= 256.0 && m_21573_().m_26572_();
            boolean riding = m_6688_() instanceof Player;
            // The counter grows only on qualifying ticks; reaching the configured interval records
            // one unit and starts over.
            if ((following || riding) && travelled > 0.0001 && travelled < 16.0 && ++followingActivityTicks >= SlimicConfig.FOLLOW_ACTIVITY_INTERVAL.get()) {
                followingActivityTicks = 0;
                recordCompletedWork();
            }
            lastFollowingPosition = m_20182_();
        }
        // Landing squashes the slime and plays a sound, and the client adds 8 particles; leaving
        // the ground stretches it.
        if (this.m_20096_() && !this.wasOnGround) {
            this.targetSquish = -0.5F;
            this.m_5496_(SoundEvents.f_12388_, 0.6F, 1.0F);
            if (m_9236_().f_46443_) {
                for (int i = 0; i < 8; i++) m_9236_().m_7106_(ParticleTypes.f_123753_, this.m_20208_(0.6), this.m_20186_(), this.m_20262_(0.6), 0, 0, 0);
            }
        } else if (!this.m_20096_() && this.wasOnGround) this.targetSquish = 1.0F;
        this.wasOnGround = this.m_20096_();
        this.targetSquish *= 0.6F;
    }

    @Override protected void m_6135_() { super.m_6135_(); this.m_5496_(SoundEvents.f_12387_, 0.6F, 1.0F); }
    @Override public InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        // Sneaking always tries to capture, whatever is held.
        if (player.m_6144_()) return capture(player);
        if (held.m_41720_() instanceof SlimeScannerItem) return SlimeScannerItem.preview(player, this);
        if (held.m_41720_() instanceof CreativeSlimeTunerItem) return CreativeSlimeTunerItem.open(player, this);
        if (held.m_41720_() instanceof SlimeTunerItem) return SlimeTunerItem.open(player, this);
        if (canManage(player) && m_6084_() && held.m_150930_(Items.f_42518_)) {
            // At full health the item is not used, yet the interaction still succeeds.
            if (m_21223_() >= m_21233_()) return InteractionResult.m_19078_(m_9236_().f_46443_);
            if (!m_9236_().f_46443_) {
                float before = m_21223_();
                m_5634_(4.0f);
                // The item is used up only if healing actually raised health.
                if (m_21223_() > before) {
                    if (!player.m_150110_().f_35937_) held.m_41774_(1);
                    m_5496_(SoundEvents.f_12388_, 1.0f, 1.0f);
                    ((ServerLevel) m_9236_()).m_8767_(ParticleTypes.f_123750_, m_20185_(), m_20188_(), m_20189_(), 4, 0.3, 0.2, 0.3, 0);
                }
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        if (canManage(player) && m_6084_() && held.m_150930_(Items.f_42447_)) {
            // An undyed slime ignores this item.
            if (getDyeColorId() < 0) return InteractionResult.m_19078_(m_9236_().f_46443_);
            if (!m_9236_().f_46443_) {
                setDyeColorId(-1);
                // The held item is exchanged for a new stack through ItemUtils.m_41813_.
                player.m_21008_(hand, ItemUtils.m_41813_(held, player, new ItemStack(Items.f_42446_)));
                m_5496_(SoundEvents.f_11778_, 1f, 1f);
            }
            return InteractionResult.m_19078_(m_9236_().f_46443_);
        }
        // A dye that dye() rejects returns FAIL instead of falling through to the inherited
        // handling.
        if (held.m_41720_() instanceof DyeItem) return dye(player, held) ? InteractionResult.m_19078_(m_9236_().f_46443_) : InteractionResult.FAIL;
        return super.m_6071_(player, hand);
    }
    public InteractionResult capture(Player player) {
        // Capture is refused while a spawn is pending, for dead or removed slimes, for m_5833_
        // players and for anyone who is not a manager.
        if (isPendingSpawn() || !m_6084_() || m_213877_() || player.m_5833_() || !canManage(player)) return InteractionResult.FAIL;
        if (m_9236_().f_46443_) return InteractionResult.SUCCESS;
        ColonyBondingData bonding = ColonyBondingData.get((ServerLevel) m_9236_());
        // A slime under colony bonding control is captured by ColonyBondingData instead.
        if (bonding.controlled(m_20148_())) return bonding.capture((ServerPlayer) player, this);
        int slot = player.m_150109_().m_36062_();
        // A negative slot means no free slot, and the slime stays in the world.
        if (slot < 0) { player.m_5661_(Component.m_237115_("message.slimic.friendly_slime.inventory_full"), true); return InteractionResult.FAIL; }
        // The item is built before the entity is discarded, so it carries the slime's current
        // data.
        ItemStack captured = FriendlySlimeItem.fromSlime(this);
        player.m_150109_().m_6836_(slot, captured);
        player.m_150109_().m_6596_();
        // The registry records that the companion now lives as an item.
        CompanionRegistry.get(m_9236_().m_7654_()).mark(this, CompanionRegistry.Location.ITEM);
        this.m_146870_();
        this.m_21455_(true, true);
        m_146852_(GameEvent.f_223708_, player);
        player.m_5661_(Component.m_237115_("message.slimic.friendly_slime.captured"), true);
        return InteractionResult.CONSUME;
    }

    @Override public boolean m_6898_(ItemStack stack) { return false; }
    @Override @Nullable public AgeableMob m_142606_(ServerLevel serverLevel, AgeableMob ageableMob) { return null; }
    @Override protected SoundEvent m_7975_(DamageSource damageSource) { return SoundEvents.f_12386_; }
    @Override protected SoundEvent m_5592_() { return SoundEvents.f_12385_; }
    @Override public ItemStack m_142340_() { return new ItemStack(ModItems.FRIENDLY_SLIME.get()); }
    protected boolean canRecoverStamina() { return !isWorking() && !isFleeing(); }
    protected boolean allowsFloating() { return true; }
    public boolean isFleeing() {
        // CombatSlime and GuardianAngelSlime never flee. Others flee only while not m_20160_,
        // within dangerTicks, and while the attacker is alive, in the same level and under 256.0
        // by m_20280_.
        return !(this instanceof CombatSlime) && !(this instanceof GuardianAngelSlime)
                && !m_20160_() && dangerTicks > 0
                && danger != null && danger.m_6084_() && danger.m_9236_() == m_9236_()
                && m_20280_(danger) < 256.0;
    }

    private final class FleeGoal extends Goal {
        private int repathTicks;
        /**
         * Claiming move, look and jump keeps lower-priority goals from steering during a flight.
         */
        FleeGoal() { m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP)); }
        @Override public boolean m_8036_() { return isFleeing(); }
        /**
         * Returning true makes the goal's tick run every game tick.
         */
        @Override public boolean m_183429_() { return true; }
        @Override public void m_8056_() { repathTicks = 0; m_21573_().m_26573_(); }
        @Override public void m_8041_() { m_21573_().m_26573_(); }
        @Override public void m_8037_() {
            if (m_20072_() || m_20077_()) m_21569_().m_24901_();
            // Repathing waits 10 ticks between attempts and only happens on the ground or in
            // water.
            if (--repathTicks <= 0 && (m_20096_() || m_20069_())) {
                repathTicks = 10;
                Vec3 away = DefaultRandomPos.m_148407_(FriendlySlime.this, 12, 4, danger.m_20182_());
                // A random point is accepted only if it is farther from the danger than the slime
                // is now, and so is the end of the path to it.
                if (away != null && away.m_82557_(danger.m_20182_()) > m_20280_(danger)) {
                    Path path = m_21573_().m_7864_(BlockPos.m_274446_(away), 0);
                    if (path != null && path.m_77398_() > 0 && path.m_77382_(FriendlySlime.this, path.m_77398_() - 1).m_82557_(danger.m_20182_()) > m_20280_(danger)) m_21573_().m_26536_(path, 1.2D);
                }
            }
            // Escaping earns work at the same configured interval as following, counted only while
            // moving along a path.
            if (m_21573_().m_26572_() && m_20184_().m_165925_() > 0.0001 && ++escapeActivityTicks >= SlimicConfig.FOLLOW_ACTIVITY_INTERVAL.get()) {
                escapeActivityTicks = 0;
                FriendlySlime.this.recordCompletedWork();
            }
        }
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        float before = m_21223_();
        // Cleared before the inherited handling, so only a block during this hit sets it.
        shieldHit = false;
        boolean damaged = super.m_6469_(source, amount);
        // Defense counts only for a living attacker that is not this slime, its owner or an ally,
        // and only if health dropped or a positive hit was blocked.
        if (!m_9236_().f_46443_ && m_6084_() && source.m_7639_() instanceof LivingEntity attacker
                && attacker != this && !attacker.m_20148_().equals(m_21805_()) && !m_7307_(attacker)
                && (m_21223_() < before || (shieldHit && amount > 0))) {
            // A 20-tick cooldown allows at most one defense unit per 20 ticks.
            if (defenseActivityCooldown == 0) { recordCompletedWork(); defenseActivityCooldown = 20; }
            // Non-combat slimes remember the attacker for 200 ticks, which starts isFleeing and so
            // FleeGoal.
            if (!(this instanceof CombatSlime)) { danger = attacker; dangerTicks = 200; }
        }
        return damaged;
    }

    @Override protected void m_7909_(float damage) { shieldHit = true; super.m_7909_(damage); }
    protected final boolean blockedLastHit() { return shieldHit; }

    /** Moves the slime in hops, pausing on the ground between jumps. */
    private static final class HopMoveControl extends MoveControl {
        private final FriendlySlime slime;
        private int jumpDelay;
        private HopMoveControl(FriendlySlime slime) { super(slime); this.slime = slime; }

        @Override public void m_6849_(double x, double y, double z, double speed) {
            // A slime in water cannot keep a jump operation; it is switched to WAIT before the new
            // target is set.
            if (slime.m_20069_() && f_24981_ == MoveControl.Operation.JUMPING) f_24981_ = MoveControl.Operation.WAIT;
            super.m_6849_(x, y, z, speed);
        }

        @Override public void m_8126_() {
            // A player rider steers, so the control does nothing.
            if (slime.m_6688_() instanceof Player) return;
            // No jumping operation while in water.
            if (slime.m_20069_() && f_24981_ == MoveControl.Operation.JUMPING) f_24981_ = MoveControl.Operation.WAIT;
            // Read before the inherited tick, since that call can change the operation.
            boolean moving = m_24995_() || f_24981_ == MoveControl.Operation.JUMPING;
            super.m_8126_();
            // Waiting without fleeing, or a speed attribute of 0 or less, stops all movement.
            if (slime.m_21827_() && !slime.isFleeing() || slime.m_21133_(Attributes.f_22279_) <= 0.0) {
                slime.m_7910_(0.0F); slime.m_21564_(0.0F); return;
            }
            // Forward speed is 0.3 times the f_24978_ field capped at 1.5, so at most 0.45.
            if (moving) slime.m_7910_((float) (0.3 * Math.min(1.5, f_24978_)));
            if (moving && slime.m_20096_()) {
                // On the ground the slime hops when the delay runs out and stands still in
                // between.
                if (--jumpDelay <= 0) { jumpDelay = slime.hopDelayTicks(); slime.m_21569_().m_24901_(); }
                else { slime.m_7910_(0.0F); slime.m_21564_(0.0F); }
            }
            // In water it keeps a forward input of 1.0 instead of hopping.
            if (moving && slime.m_20069_()) slime.m_21564_(1.0F);
        }
    }

    /** Ticks between hops; higher movement speed hops more often. */
    public int hopDelayTicks() {
        // The delay is 4.5 divided by the speed, rounded up and clamped to 1..200: speed 0.5 gives
        // 9 ticks, 0.25 gives 18, and 0.01 gives 450, which is cut to 200.
        double speed = m_21133_(Attributes.f_22279_);
        // Non-positive speed uses the longest delay.
        if (speed <= 0.0) return 200;
        return Mth.m_14045_((int) Math.ceil(4.5D / speed), 1, 200);
    }
}
