/*
 * Drives a bag slime that, while working, collects dropped item entities near a remembered home
 * point and stores them in its bag. CleanGoal runs every tick. It rests when stamina runs out,
 * picks the nearest available item that still fits, travels to it, and collects it through a fake
 * player so that pickup events fire. After each pickup it walks back home before looking for the
 * next item. The goal and describeWork share the status field and the travelBlocked flag, and all
 * cleaning state is written to the entity tag and clamped when read back.
 */
package io.github.tordetix.slimic.entity;

import com.mojang.authlib.GameProfile;

import io.github.tordetix.slimic.registry.ModItems;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.ForgeEventFactory;

public final class CleaningSlime extends BagSlime {
    /**
     * Number of ticks spent chasing one target before switching to another fitting item; it is
     * also the cooldown during which the abandoned item is skipped, and the upper clamp for both
     * counters on load.
     */
    public static final int RETRY_TICKS = 3600;
    /**
     * resting latches once stamina drops below 1 and clears only when stamina is back to a quarter
     * of maximum; returning marks the walk home after a pickup or after being found away from
     * home.
     */
    private boolean working, resting, returning, travelBlocked;
    private Vec3 home;
    private UUID targetId, failedId;
    private int failedCooldown, attemptTicks, returnTicks;
    private Vec3 lastReturnPosition;
    public enum Status { IDLE, COLLECTING, RETURNING, FULL, RESTING, UNREACHABLE, WAITING, FOLLOWING }
    private Status status = Status.IDLE;

    public CleaningSlime(EntityType<? extends CleaningSlime> type, Level level) {
        super(type, level, 27);
        m_274367_(1.0F);
    }

    @Override
    protected String bagTagName() { return "CleaningBag"; }
    @Override
    public int detectionMultiplier() { return 5; }
    @Override public boolean isWorking() { return working && !m_21827_(); }
    @Override
    public void setWorking(boolean working) {
        this.working = working;
        setWaiting(false);
        targetId = null;
        attemptTicks = 0;
        returning = false;
        returnTicks = 0;
        lastReturnPosition = null;
        travelBlocked = false;
        m_21573_().m_26573_();
        status = Status.IDLE;
    }

    @Override
    public void onReleased() {
        super.onReleased();
        // Release time fixes the home point that all area searches and return trips are measured
        // from.
        home = m_20182_();
        m_21573_().m_26573_();
    }

    /**
     * Until a home is set, the slime's current position stands in, so area checks centre on the
     * slime itself.
     */
    public Vec3 getCleaningHome() { return home == null ? m_20182_() : home; }
    public UUID getPickupTarget() { return targetId; }
    public int getAttemptTicks() { return attemptTicks; }
    /**
     * WAITING takes priority whenever m_21827_ is true; a slime that is not working reports
     * FOLLOWING, and only a working slime exposes its internal status.
     */
    public Status getCleaningStatus() { return m_21827_() ? Status.WAITING : working ? status : Status.FOLLOWING; }
    @Override
    protected WorkStatus describeWork() {
        WorkStatus.Order order = WorkStatus.Order.CLEAN;
        // The checks run in order, so FULL and RESTING are reported ahead of an unreachable
        // target.
        if (status == Status.FULL)
            return WorkStatus.blocked(order, WorkStatus.Reason.INVENTORY_FULL, WorkStatus.Request.CARGO_PICKUP);
        if (status == Status.RESTING) return WorkStatus.blocked(order, WorkStatus.Reason.EXHAUSTED);
        if (travelBlocked) return WorkStatus.blocked(order, WorkStatus.Reason.UNREACHABLE);
        return WorkStatus.of(order, status == Status.IDLE ? WorkStatus.State.IDLE : WorkStatus.State.ACTIVE);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        f_21345_.m_25352_(1, new CleanGoal());
    }

    private boolean inArea(ItemEntity item) {
        double range = SlimeStat.DETECTION_RANGE.value(this);
        // Compares against range squared, so a detection range of 8 accepts items up to 64 in that
        // measure from home.
        return item.m_20182_().m_82557_(getCleaningHome()) <= range * range;
    }

    private boolean available(ItemEntity item) {
        // Cheap entity checks and the home-area test come before the ownership lookup, which has
        // to write the item to a tag.
        if (!item.m_6084_() || item.m_32063_() || item.m_32055_().m_41619_() || !inArea(item)) return false;
        // Items dropped by someone else are only taken once they are about to despawn or the owners cooperate
        var owned = item.m_20240_(new CompoundTag()); return !owned.m_128403_("Owner") || item.lifespan - item.m_32059_() <= 200 || CompanionOwnership.cooperates(m_9236_(), owned.m_128342_("Owner"), m_21805_());
    }
    /**
     * Simulates inserting a copy and reports a fit if even one item would be taken; for example,
     * 10 items leaving 7 fits, while 10 leaving 10 does not.
     */
    private boolean fits(ItemEntity item) { return SlimeBag.insertItemStacked(getBag(), item.m_32055_().m_41777_(), true).m_41613_() < item.m_32055_().m_41613_(); }
    /**
     * Searches a box around home of half-width range and returns the closest match by m_20280_, or
     * null. A null ignored id excludes nothing, and failedId is skipped only while failedCooldown
     * is positive.
     */
    private ItemEntity find(ServerLevel server, UUID ignored, boolean fitsOnly) {
        double range = SlimeStat.DETECTION_RANGE.value(this);
        return WorkSearch.entities(server, ItemEntity.class, new AABB(getCleaningHome(), getCleaningHome()).m_82400_(range)).stream()
            .filter(this::available).filter(item -> !item.m_20148_().equals(ignored))
            .filter(item -> failedCooldown == 0 || !item.m_20148_().equals(failedId))
            .filter(item -> !fitsOnly || fits(item)).min(Comparator.comparingDouble(this::m_20280_)).orElse(null);
    }
    /**
     * Casts a ray to a point 0.1 above the item against block colliders only, ignoring fluids; a
     * MISS means nothing is in the way.
     */
    private boolean visible(ItemEntity item) { return LoadedBlockView.clip(m_9236_(), new ClipContext(m_146892_(), item.m_20182_().m_82520_(0, .1, 0), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).m_6662_() == HitResult.Type.MISS; }
    private boolean collect(ServerLevel server, ItemEntity item) {
        // The fake player carries the owner's UUID and stands at the slime's position, so pickup
        // events and canContinueWork judge the pickup as the owner.
        FakePlayer collector = FakePlayerFactory.get(server, new GameProfile(m_21805_(), "SlimeCollector")); collector.m_7678_(m_20185_(), m_20186_(), m_20189_(), m_146908_(), m_146909_());
        if (ForgeEventFactory.onItemPickup(item, collector) < 0 || !canContinueWork(collector) || !available(item)) return false;
        // collected is the part the bag accepted; for example, a stack of 64 with room for 40
        // leaves 24 on the ground.
        ItemStack original = item.m_32055_().m_41777_(), remaining = SlimeBag.insertItemStacked(getBag(), original.m_41777_(), false); int collected = original.m_41613_() - remaining.m_41613_(); if (collected == 0) return false;
        // The item keeps the leftover stack, while the pickup event receives a copy sized to what
        // was actually taken.
        m_7938_(item, collected); item.m_32045_(remaining); ForgeEventFactory.firePlayerItemPickupEvent(collector, item, original.m_255036_(collected));
        if (remaining.m_41619_()) item.m_146870_();
        // Each successful pickup costs 1 stamina and clears travelBlocked, because the slime
        // evidently reached its target.
        m_5496_(SoundEvents.f_12019_, .3F, 1F); spendStamina(1F); recordCompletedWork(); travelBlocked = false; return true;
    }
    private void beginReturn() { returning = true; returnTicks = 0; lastReturnPosition = null; travelBlocked = false; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_) {
            if (home == null) home = m_20182_();
            // Recovery is applied once every 20 ticks and only while working.
            if (isWorking() && f_19797_ % 20 == 0) recoverStamina(getStaminaRecoveryPerSecond());
            if (isWorking() && failedCooldown > 0) failedCooldown--;
        }
    }

    @Override public ItemStack m_142340_() { return new ItemStack(ModItems.CLEANING_SLIME.get()); }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("CleaningWorking", working); tag.m_128379_("CleaningResting", resting); tag.m_128379_("CleaningReturning", returning); tag.m_128379_("CleaningTravelBlocked", travelBlocked);
        CompoundTag home = new CompoundTag(); Vec3 anchor = getCleaningHome(); home.m_128347_("X", anchor.f_82479_); home.m_128347_("Y", anchor.f_82480_); home.m_128347_("Z", anchor.f_82481_); tag.m_128365_("CleaningHome", home);
        if (targetId != null) tag.m_128362_("CleaningTarget", targetId);
        if (failedId != null) tag.m_128362_("CleaningFailed", failedId); tag.m_128405_("CleaningReturnTicks", returnTicks);
        tag.m_128405_("CleaningAttemptTicks", attemptTicks); tag.m_128405_("CleaningFailedCooldown", failedCooldown); tag.m_128405_("CleaningStatus", status.ordinal());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // A tag with no CleaningWorking key puts the slime into waiting instead of leaving it
        // idle-working.
        super.m_7378_(tag); working = tag.m_128471_("CleaningWorking"); if (!tag.m_128441_("CleaningWorking")) setWaiting(true); resting = tag.m_128471_("CleaningResting"); returning = tag.m_128471_("CleaningReturning"); travelBlocked = tag.m_128471_("CleaningTravelBlocked");
        CompoundTag savedHome = tag.m_128469_("CleaningHome"); home = tag.m_128441_("CleaningHome") ? new Vec3(savedHome.m_128459_("X"), savedHome.m_128459_("Y"), savedHome.m_128459_("Z")) : null;
        // A non-finite coordinate discards the saved home, and the current position takes its
        // place on the next tick.
        if (home != null && (!Double.isFinite(home.f_82479_) || !Double.isFinite(home.f_82480_) || !Double.isFinite(home.f_82481_))) home = null;
        targetId = tag.m_128403_("CleaningTarget") ? tag.m_128342_("CleaningTarget") : null;
        // The return counter is clamped to 401, just past the 400 threshold, so a saved blocked
        // return stays blocked. lastReturnPosition is not saved, so progress tracking restarts
        // after loading.
        failedId = tag.m_128403_("CleaningFailed") ? tag.m_128342_("CleaningFailed") : null; returnTicks = Math.max(0, Math.min(401, tag.m_128451_("CleaningReturnTicks"))); lastReturnPosition = null;
        attemptTicks = Math.max(0, Math.min(RETRY_TICKS, tag.m_128451_("CleaningAttemptTicks"))); failedCooldown = Math.max(0, Math.min(RETRY_TICKS, tag.m_128451_("CleaningFailedCooldown")));
        // An ordinal outside the enum falls back to IDLE rather than throwing.
        int saved = tag.m_128451_("CleaningStatus"); status = saved >= 0 && saved < Status.values().length ? Status.values()[saved] : Status.IDLE;
    }

    private final class CleanGoal extends Goal {
        CleanGoal() { m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
        @Override
        public boolean m_8036_() { return isWorking() && m_21824_(); }
        @Override
        public boolean m_183429_() { return true; }
        @Override
        public void m_8041_() { m_21573_().m_26573_(); }
        @Override
        public void m_8037_() {
            // Rechecked every tick because working can be switched off while the goal is running.
            if (!m_8036_()) { m_8041_(); return; }
            if (!(m_9236_() instanceof ServerLevel server)) return;
            if (home == null) home = m_20182_();
            // Work while at home or while a target is being chased; otherwise head back home first
            if (!returning && (targetId != null || !(m_20182_().m_82557_(home) > .0625))) {
                // Resting has hysteresis: with a maximum of 20, work stops below 1 and resumes at
                // 5. The target is re-resolved from its UUID every tick and dropped once it is no
                // longer available.
                if (getStamina() < 1) resting = true; if (resting && getStamina() < getMaxStamina() * .25F) { status = Status.RESTING; m_21573_().m_26573_(); return; } resting = false; ItemEntity item = targetId != null && server.m_8791_(targetId) instanceof ItemEntity candidate && available(candidate) ? candidate : null;
                if (item == null) {
                    // Searches are throttled to every ceil(20 / work speed) ticks, at least 1; a
                    // speed of 2 searches every 10 ticks. When nothing fits, a second search that
                    // ignores fit decides between FULL and IDLE.
                    targetId = null; attemptTicks = 0; if (f_19797_ % Math.max(1, (int) Math.ceil(20.0 / SlimeStat.WORK_SPEED.value(CleaningSlime.this))) != 0) return; item = find(server, null, true); if (item == null) { status = find(server, null, false) == null ? Status.IDLE : Status.FULL; if (status == Status.IDLE) travelBlocked = false; m_21573_().m_26573_(); return; } targetId = item.m_20148_();
                }
                // Once the current target no longer fits, the slime reports FULL and heads home.
                if (!fits(item)) { status = Status.FULL; targetId = null; beginReturn(); m_21573_().m_26573_(); return; }
                // After RETRY_TICKS on one target, it switches only if another fitting item
                // exists, and blacklists the old one for the same number of ticks; otherwise the
                // counter resets and the chase continues.
                attemptTicks++; if (attemptTicks >= RETRY_TICKS) { ItemEntity other = find(server, item.m_20148_(), true); attemptTicks = 0; if (other != null) { failedId = item.m_20148_(); failedCooldown = RETRY_TICKS; item = other; targetId = other.m_20148_(); m_21573_().m_26573_(); } }
                // Collection needs both reach, compared squared, and line of sight. m_8036_ is
                // checked again after collect, since collect fires events and spends stamina.
                double reach = SlimeStat.REACH.value(CleaningSlime.this); if (m_146892_().m_82557_(item.m_20182_().m_82520_(0, .1, 0)) <= reach * reach && visible(item)) { boolean collected = collect(server, item); if (!m_8036_()) { m_8041_(); return; } if (collected) { targetId = null; attemptTicks = 0; beginReturn(); status = Status.RETURNING; m_21573_().m_26573_(); return; } }
                status = travelBlocked ? Status.UNREACHABLE : Status.COLLECTING;
                // Path requests are made every 10 ticks; a failed request sets travelBlocked,
                // which becomes UNREACHABLE on the next tick.
                if (f_19797_ % 10 == 0 && !m_21573_().m_5624_(item, 1.0))
                    travelBlocked = true;
                // When m_26571_ holds and the item is within 16 by m_20280_ and visible, the slime
                // steers straight at it.
                if (m_21573_().m_26571_() && m_20280_(item) < 16 && visible(item))
                    m_21566_().m_6849_(item.m_20185_(), m_20186_(), item.m_20189_(), 0.75);
                return;
            }
            // Reached while already returning, or when away from home with no target.
            if (!returning) beginReturn();
            status = Status.RETURNING;
            if (m_20182_().m_82557_(home) <= .0625) {
                // Arrival clears all return tracking and stops movement, so the next tick starts
                // work at home.
                returning = false; returnTicks = 0; lastReturnPosition = null; travelBlocked = false; m_21573_().m_26573_(); m_21566_().m_6849_(m_20185_(), m_20186_(), m_20189_(), 0.0); m_20256_(m_20184_().m_82542_(0, 1, 0)); status = Status.IDLE;
            } else {
                // Count ticks without horizontal or vertical progress to detect a blocked way home
                if (lastReturnPosition == null)
                    lastReturnPosition = m_20182_();
                else if (m_20182_().m_82546_(lastReturnPosition).m_165925_() >= .0025 || m_20096_() && Math.abs(m_20186_() - lastReturnPosition.f_82480_) >= .5) { lastReturnPosition = m_20182_(); returnTicks = 0; travelBlocked = false; }
                else returnTicks++;
                // After more than 400 ticks with no progress, status switches to UNREACHABLE while
                // the slime keeps trying.
                if (returnTicks > 400) { travelBlocked = true; status = Status.UNREACHABLE; }
                // Within 9 of home, and when the m_45756_ check on its box moved to home passes,
                // the slime steers directly; otherwise it rebuilds a path every 10 ticks when
                // m_20096_ and m_26571_ both hold.
                if (m_20182_().m_82557_(home) < 9 && m_9236_().m_45756_(CleaningSlime.this, m_20191_().m_82369_(home.m_82546_(m_20182_())))) {
                    m_21573_().m_26573_();
                    m_21566_().m_6849_(home.f_82479_, home.f_82480_, home.f_82481_, 0.75);
                } else if (f_19797_ % 10 == 0 && m_20096_() && m_21573_().m_26571_()) {
                    m_21573_().m_26536_(m_21573_().m_7864_(BlockPos.m_274446_(home), 0), 1.0);
                }
            }
        }
    }
}
