/*
 * Drives a working companion slime that heals injured friendly slimes and revives broken-slime
 * blocks within detection range of its work origin. HealGoal's tick is the control loop: it checks
 * rest and bag supply, counts down the cooldown, drops targets that no longer qualify, searches
 * periodically, then walks to the target or treats it. A successful treatment spends one ball item
 * from the bag and one stamina. A failed treatment, or one whose approach stays stuck, puts the
 * target's BlockPos or UUID into a blocked map for 200 game ticks so later searches skip it. The
 * goal tick, treat and the release/load hooks share the status, target and timer fields, and
 * getHealingStatus and describeWork read them. Work flags, cooldown and home are saved to the tag;
 * targets and the blocked map are not.
 */
package io.github.tordetix.slimic.entity;

import com.mojang.authlib.GameProfile;

import io.github.tordetix.slimic.block.BrokenSlimeBlock;
import io.github.tordetix.slimic.block.BrokenSlimeBlockEntity;
import io.github.tordetix.slimic.item.FriendlySlimeItem;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.world.AssemblySites;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;

/**
 * The healer uses Slimeballs from its bag to heal injured companion slimes
 * and revive broken slimes near its work origin.
 */
public class HealingSlime extends BagSlime {
    /**
     * The goal assigns IDLE, HEALING, REVIVING, NO_SLIMEBALLS, RESTING and UNREACHABLE;
     * getHealingStatus derives WAITING, FOLLOWING and FULL on the fly without storing them.
     */
    public enum Status {
        IDLE, HEALING, REVIVING, NO_SLIMEBALLS, RESTING, UNREACHABLE, WAITING,
        FOLLOWING, FULL, GROWING, DISABLED
    }

    private boolean working;
    private boolean resting;
    private boolean treatmentBlocked;
    protected Status status = Status.IDLE;
    /**
     * Value of f_19797_ at or after which the next search may run; 0 makes the next idle tick
     * search at once.
     */
    private int nextSearch;
    /**
     * Ticks left before another treatment; the goal counts it down only while a ball item is
     * available and the slime is not resting.
     */
    private int cooldown;
    private int stuckTicks;
    /**
     * Anchor of the work area, set on release; while null the slime's current block position is
     * used.
     */
    private BlockPos home;
    private FriendlySlime patient;
    private BlockPos brokenTarget;
    /**
     * Baseline position for stuck detection, reset whenever the slime moves noticeably.
     */
    private Vec3 lastPosition;
    private Vec3 pathDestination;
    /**
     * Keys are BlockPos for broken blocks or UUID for slimes; values are the game time at which
     * the block expires.
     */
    private final Map<Object, Long> blocked = new HashMap<>();

    public HealingSlime(EntityType<? extends HealingSlime> type, Level level) {
        super(type, level, 27);
    }

    @Override
    public int detectionMultiplier() {
        return 2;
    }

    /**
     * Hook for extra work when there is nothing to treat or no ball item; returning true makes the
     * goal return before it sets the idle, no-supply or unreachable status.
     */
    protected boolean performSecondaryWork(ServerLevel level) {
        return false;
    }

    @Override protected String bagTagName() { return "HealingBag"; }
    @Override
    public boolean isWorking() { return working && !m_21827_(); }

    /**
     * Toggling work resets the target, the blocked flag and the search timer, so the slime starts
     * fresh on its next tick.
     */
    @Override
    public void setWorking(boolean value) {
        working = value;
        treatmentBlocked = false;
        setWaiting(false);
        clearTarget();
        nextSearch = 0;
        status = Status.IDLE;
    }

    /**
     * Order matters: WAITING beats FOLLOWING, which beats everything else. A stored NO_SLIMEBALLS
     * is corrected at read time. It reads IDLE if a ball item has arrived. It reads FULL if a
     * simulated insert of one ball item leaves a remainder that fails m_41619_.
     */
    public Status getHealingStatus() {
        if (m_21827_()) return Status.WAITING;
        if (!working) return Status.FOLLOWING;
        if (status == Status.NO_SLIMEBALLS
            && (ballSlot() >= 0
            || !SlimeBag.insertItemStacked(getBag(), new ItemStack(Items.f_42518_), true).m_41619_())) {
            return ballSlot() >= 0 ? Status.IDLE : Status.FULL;
        }
        // A blocked flag turns the ordinary idle and active states into UNREACHABLE but leaves
        // RESTING and NO_SLIMEBALLS visible.
        if (treatmentBlocked
            && (status == Status.IDLE || status == Status.HEALING
            || status == Status.REVIVING)) return Status.UNREACHABLE;
        return status;
    }

    public BlockPos getWorkOrigin() { return home == null ? m_20183_() : home; }

    @Override
    protected WorkStatus describeWork() {
        // This local shadows the field, so the switch sees the derived status, not the raw one.
        var status = getHealingStatus();
        return switch (status) {
            case NO_SLIMEBALLS ->
                WorkStatus.blocked(WorkStatus.Order.HEAL,WorkStatus.Reason.SLIMEBALLS_MISSING,WorkStatus.Request.SLIMEBALL_SUPPLY);
            case FULL ->
                WorkStatus.blocked(WorkStatus.Order.HEAL,WorkStatus.Reason.INVENTORY_FULL,WorkStatus.Request.CARGO_PICKUP);
            case RESTING ->
                WorkStatus.blocked(WorkStatus.Order.HEAL,WorkStatus.Reason.EXHAUSTED);
            case UNREACHABLE ->
                WorkStatus.blocked(WorkStatus.Order.HEAL,WorkStatus.Reason.UNREACHABLE);
            case DISABLED ->
                WorkStatus.blocked(WorkStatus.Order.HEAL,WorkStatus.Reason.DISABLED);
            // IDLE maps to the idle state; HEALING, REVIVING, WAITING, FOLLOWING and GROWING all
            // report as active.
            default ->
                WorkStatus.of(
                    WorkStatus.Order.HEAL, status == Status.IDLE? WorkStatus.State.IDLE: WorkStatus.State.ACTIVE);
        };
    }

    @Override
    public boolean acceptsWorkTool(ItemStack stack) {
        // Supply is taken only when the bag holds no ball item at all, so deliveries refill an
        // empty healer rather than topping it up.
        return isWorking() && ballSlot() < 0 && stack.m_150930_(Items.f_42518_);
    }

    @Override public int workSupplyLimit() {
        return 64;
    }

    @Override
    public int receiveWorkSupply(ItemStack stack) {
        if (!acceptsWorkTool(stack)) return 0;
        // At most workSupplyLimit items are offered. The return value is what the bag accepted:
        // for a 100-stack, 64 are offered; if 14 come back, 50 is returned.
        var offered = stack.m_255036_(Math.min(workSupplyLimit(), stack.m_41613_()));
        return offered.m_41613_() - SlimeBag.insertItemStacked(getBag(), offered, false).m_41613_();
    }

    /**
     * Returns the first occupied slot, in occupiedSlots order, that holds the ball item, or -1
     * when there is none.
     */
    protected int ballSlot() {
        for (int slot : getBag().occupiedSlots()) {
            if (getBag().getStackInSlot(slot).m_150930_(Items.f_42518_)) return slot;
        }
        return -1;
    }

    @Override
    public void onReleased() {
        super.onReleased();
        // Releasing anchors the work area at the spot of release and forgets all earlier targets
        // and blocks.
        home = m_20183_();
        treatmentBlocked = false;
        clearTarget();
        blocked.clear();
        nextSearch = 0;
    }

    /**
     * Resets stuck tracking and the remembered path destination too, so the next target gets a
     * fresh stuck counter and a new path request.
     */
    private void clearTarget() {
        patient = null;
        brokenTarget = null;
        stuckTicks = 0;
        pathDestination = null;
        lastPosition = null;
        m_21573_().m_26573_();
    }

    /**
     * Compares squared distances from the centre of the origin block; a range of 8 accepts points
     * up to 64 squared units away.
     */
    private boolean inArea(Vec3 pos) {
        double range = SlimeStat.DETECTION_RANGE.value(this);
        return pos.m_82557_(Vec3.m_82512_(getWorkOrigin())) <= range * range;
    }

    /**
     * A slime stops qualifying once m_21223_ is no longer below m_21233_, which is how healing
     * ends. The healer itself needs a non-null m_21805_.
     */
    private boolean eligible(FriendlySlime slime) {
        return slime.m_6084_() && !slime.m_213877_()
            && slime.m_9236_() == m_9236_() && slime.m_21824_()
            && m_21805_() != null
            && canCooperateWith(slime)
            && slime.m_21223_() < slime.m_21233_()
            && inArea(slime.m_20182_())
            && m_9236_().m_46805_(slime.m_20183_());
    }

    /**
     * The block entity's stored stack must be a FriendlySlimeItem with a tag whose SlimeData
     * carries an Owner UUID that cooperates with this healer's m_21805_.
     */
    private boolean eligible(BlockPos pos) {
        if (!inArea(Vec3.m_82512_(pos))
            || !m_9236_().m_46805_(pos)
            || !(m_9236_().m_7702_(pos) instanceof BrokenSlimeBlockEntity broken)) return false;
        var stack = broken.getSlime();
        if (!(stack.m_41720_() instanceof FriendlySlimeItem) || !stack.m_41782_()) return false;
        var data = stack.m_41783_().m_128469_("SlimeData");
        return m_21805_() != null && data.m_128403_("Owner")
            && CompanionOwnership.cooperates(m_9236_(), m_21805_(), data.m_128342_("Owner"));
    }

    /**
     * A UUID whose entity cannot be found in the level yields false, so its blocked entry is
     * dropped on the next search.
     */
    private boolean stillNeedsTreatment(ServerLevel level, Object target) {
        if (target instanceof BlockPos pos) return eligible(pos);
        return target instanceof UUID id
            && level.m_8791_(id) instanceof FriendlySlime slime && eligible(slime);
    }

    /**
     * Purges expired or no-longer-needed blocked entries first, then picks the nearest eligible
     * broken block from loaded chunks. Broken blocks take priority: slimes are searched only when
     * no block qualifies, and the nearest one to the healer wins.
     */
    private void search(ServerLevel level) {
        long now = level.m_46467_();
        blocked.entrySet().removeIf(entry -> entry.getValue() <= now
            || !stillNeedsTreatment(level, entry.getKey()));
        double radius = SlimeStat.DETECTION_RANGE.value(this);
        BlockPos origin = getWorkOrigin();
        for (LevelChunk chunk : WorkSearch.loadedChunks(level, origin, radius)) {
            for (BlockEntity entity : chunk.m_62954_().values()) {
                if (entity instanceof BrokenSlimeBlockEntity && !entity.m_58901_()) {
                    var blockPos = entity.m_58899_();
                    if (!blocked.containsKey(blockPos) && eligible(blockPos)
                        && (brokenTarget == null || blockPos.m_203193_(m_20182_())
                        < brokenTarget.m_203193_(m_20182_())))
                        brokenTarget = blockPos.m_7949_();
                }
            }
        }
        if (brokenTarget != null) return;
        patient = WorkSearch.entities(
                level, FriendlySlime.class, new AABB(origin).m_82400_(radius)).stream()
            .filter(this::eligible).filter(slime -> !blocked.containsKey(slime.m_20148_()))
            .min(Comparator.comparingDouble(this::m_20280_)).orElse(null);
    }

    /**
     * For a patient, a line-of-sight check on that entity is used. For a broken block, a collider
     * ray through loaded chunks must stop exactly on the target block; any block in between fails.
     */
    private boolean visible(Vec3 destination) {
        if (patient != null) return patient == this || m_142582_(patient);
        BlockHitResult hit = LoadedBlockView.clip(m_9236_(), new ClipContext(
            m_146892_(),
            destination,
            ClipContext.Block.COLLIDER,
            ClipContext.Fluid.NONE,
            this));
        return hit.m_6662_() == HitResult.Type.BLOCK && hit.m_82425_().equals(brokenTarget);
    }

    /**
     * Needs a ball item and at least 1 stamina; otherwise it returns without clearing the target
     * or setting a cooldown.
     */
    private void treat(ServerLevel level) {
        int slot = ballSlot();
        if (slot < 0 || getStamina() < 1) return;
        // Locals keep the target for the blocked-map key after the fields change.
        var treatingPatient = patient;
        var treatingBroken = brokenTarget;
        boolean success;
        if (treatingPatient != null) {
            float before = treatingPatient.m_21223_();
            // Healing counts as a success only if m_21223_ actually rose, so a heal that changes
            // nothing is treated as a failure.
            treatingPatient.m_5634_(4);
            success = treatingPatient.m_21223_() > before;
        } else {
            // The revive runs as a fake player with the owner's profile, placed at the healer and
            // holding one ball item. The chain short-circuits: permission, break event, work
            // permission, a fresh eligibility check, then the revive itself.
            FakePlayer player = FakePlayerFactory.get(
                level,
                new GameProfile(m_21805_(), "SlimeHealer"));
            player.m_20219_(m_20182_());
            player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42518_));
            success = level.m_7966_(player, treatingBroken)
                && ForgeHooks.onBlockBreakEvent(
                level,
                GameType.SURVIVAL,
                player,
                treatingBroken) >= 0
                && canContinueWork(player)
                && eligible(treatingBroken)
                && BrokenSlimeBlock.revive(level, treatingBroken, player);
        }
        if (success) {
            AssemblySites.contribute(this);
            treatmentBlocked = false;
            // Consumes from the slot captured at the start, one item per success.
            getBag().extractItem(slot, 1, false);
            spendStamina(1);
            recordCompletedWork();
        } else if (isWorking()) {
            treatmentBlocked = true;
            blocked.put(treatingPatient == null ? treatingBroken : treatingPatient.m_20148_(),
                level.m_46467_() + 200);
            status = Status.UNREACHABLE;
        }
        clearTarget();
        // Cooldown is 20 divided by work speed, rounded up, minimum 1: speed 1.5 gives ceil(13.33)
        // = 14, and speed 40 gives 1.
        cooldown = Math.max(1, (int) Math.ceil(20 / SlimeStat.WORK_SPEED.value(this)));
    }

    @Override protected void m_8099_() {
        super.m_8099_();
        // Registered at priority 1 on f_21345_.
        f_21345_.m_25352_(1, new HealGoal());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Regain stamina once per second while not actively treating.
        if (!m_9236_().f_46443_ && isWorking() && f_19797_ % 20 == 0
            && (status == Status.IDLE || status == Status.RESTING
            || status == Status.NO_SLIMEBALLS || status == Status.UNREACHABLE)) {
            recoverStamina(getStaminaRecoveryPerSecond());
        }
    }

    private final class HealGoal extends Goal {
        HealGoal() {
            // Claims movement and look control while running.
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }
        @Override public boolean m_8036_() {
            return isWorking() && m_21824_() && m_21805_() != null;
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8041_() {
            clearTarget();
            status = Status.IDLE;
        }

        @Override
        public void m_8037_() {
            // Re-checks the start condition each tick and resets state if it no longer holds.
            if (!m_8036_()) {
                m_8041_();
                return;
            }
            if (!(m_9236_() instanceof ServerLevel level)) return;
            // Resting starts when stamina drops below 1 and lasts until stamina reaches a quarter
            // of the maximum; with a maximum of 20, work resumes at 5.
            if (getStamina() < 1) resting = true;
            if (resting && getStamina() < getMaxStamina() * .25F) {
                clearTarget();
                status = Status.RESTING;
                return;
            }
            resting = false;
            // Without a ball item, any target is dropped and no treatment is attempted.
            if (ballSlot() < 0) {
                if (patient != null || brokenTarget != null) clearTarget();
                if (performSecondaryWork(level)) return;
                status = Status.NO_SLIMEBALLS;
                return;
            }
            // A cooldown of 14 skips 13 ticks and lets the 14th tick proceed.
            if (cooldown > 0 && --cooldown > 0) return;
            if (patient != null && !eligible(patient)
                || brokenTarget != null && !eligible(brokenTarget)) clearTarget();
            if (patient == null && brokenTarget == null) {
                if (f_19797_ >= nextSearch) {
                    // The next search comes 20 to 24 ticks later; floorMod keeps the entity-id
                    // offset in 0..4 even for negative ids, so different entities search on
                    // different ticks.
                    nextSearch = f_19797_ + 20 + Math.floorMod(m_19879_(), 5);
                    search(level);
                }
                if (patient == null && brokenTarget == null) {
                    if (performSecondaryWork(level)) return;
                    // The blocked flag clears only once every blocked entry has expired or been
                    // purged.
                    if (blocked.isEmpty()) treatmentBlocked = false;
                    status = blocked.isEmpty() ? Status.IDLE : Status.UNREACHABLE;
                    return;
                }
            }
            status = patient == null ? Status.REVIVING : Status.HEALING;
            var destination = patient != null
                ? patient.m_20191_().m_82399_() : Vec3.m_82512_(brokenTarget);
            double reach = SlimeStat.REACH.value(HealingSlime.this);
            // Treats only when the eye position is within reach, compared squared, and visible;
            // otherwise it keeps approaching.
            if (m_146892_().m_82557_(destination) <= reach * reach && visible(destination)) treat(level);
            else {
                m_21563_().m_24964_(destination);
                // Re-paths at most every 10 ticks, only while m_20096_ holds, and only when
                // m_26571_ holds, no path was requested yet, or the destination moved more than
                // one block.
                if (f_19797_ % 10 == 0 && m_20096_()
                    && (m_21573_().m_26571_()
                    || pathDestination == null
                    || pathDestination.m_82557_(destination) > 1))
                {
                    m_21573_().m_26519_(destination.f_82479_, destination.f_82480_, destination.f_82481_, 1);
                    pathDestination = destination;
                }
                // Counts a stuck tick when movement is under .0025 and either m_20096_ is false or
                // the height changed less than half a block; otherwise the baseline is reset.
                if (lastPosition != null && m_20182_().m_82546_(lastPosition).m_165925_() < .0025
                    && (!m_20096_() || Math.abs(m_20186_() - lastPosition.f_82480_) < .5)) stuckTicks++;
                else {
                    lastPosition = m_20182_();
                    stuckTicks = 0;
                }
                // After 400 stuck ticks the target is blocked for 200 game ticks, the same as a
                // failed treatment.
                if (stuckTicks > 400) {
                    treatmentBlocked = true;
                    blocked.put(patient == null ? brokenTarget : patient.m_20148_(),
                        level.m_46467_() + 200);
                    clearTarget();
                    status = Status.UNREACHABLE;
                }
            }
        }
    }

    @Override public ItemStack m_142340_() {
        return new ItemStack(ModItems.HEALING_SLIME.get());
    }

    @Override public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("HealingWorking", working);
        tag.m_128379_("HealingResting", resting);
        tag.m_128379_("HealingTreatmentBlocked", treatmentBlocked);
        tag.m_128405_("HealingCooldown", cooldown);
        if (home != null) tag.m_128356_("HealingHome", home.m_121878_());
    }

    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        working = tag.m_128471_("HealingWorking");
        // A tag without the working key puts the slime into waiting.
        if (!tag.m_128441_("HealingWorking")) setWaiting(true);
        resting = tag.m_128471_("HealingResting");
        treatmentBlocked = tag.m_128471_("HealingTreatmentBlocked");
        blocked.clear();
        // The loaded cooldown is clamped to 0..200.
        cooldown = Math.max(0, Math.min(200, tag.m_128451_("HealingCooldown")));
        // home is stored as a packed long and restored with m_122022_.
        home = tag.m_128441_("HealingHome") ? BlockPos.m_122022_(tag.m_128454_("HealingHome")) : null;
        clearTarget();
        nextSearch = 0;
        status = Status.IDLE;
    }
}
