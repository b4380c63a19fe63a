/*
 * A tamed slime that fishes by itself. FishingGoal runs every tick and, in order, moves pending
 * catch into the bag, equips a usable rod from the bag, rests when stamina runs out, surveys water
 * around the work origin for a valid water block with a standable bank, walks to that bank and
 * counts down a bite timer. When the timer runs out it rolls the fishing loot table through a fake
 * player. Site fields are reset together by clearSite. avoidedWater and avoidedBank survive that
 * reset so the next survey skips a spot that failed. Work flags, home, the wait, the no-catch
 * counter and pending catch are saved to and restored from NBT.
 */
package io.github.tordetix.slimic.entity;

import com.mojang.authlib.GameProfile;

import io.github.tordetix.slimic.registry.ModItems;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.entity.player.ItemFishedEvent;

public final class FishingSlime extends BagSlime {
    /**
     * Only the goal and search assign this field's values. WAITING and FOLLOWING are never stored
     * and are only derived in getFishingStatus.
     */
    public enum Status {
        IDLE, SURVEYING, MOVING, FISHING, FULL, NO_ROD, NO_WATER, RESTING, UNREACHABLE, WAITING, FOLLOWING
    }

    /**
     * resting latches on when stamina drops below 1. It stays on until stamina reaches a quarter
     * of the maximum, so the slime does not start and stop every tick.
     */
    private boolean working, resting;
    private Status status = Status.IDLE;
    private BlockPos home;
    /**
     * water and bank are the current site. avoidedWater and avoidedBank hold the last abandoned
     * site, so the next survey skips that water and any bank whose m_123331_ value against the
     * avoided bank is under 4.
     */
    private BlockPos water, bank, avoidedWater, avoidedBank;
    private BlockSurvey survey;
    /**
     * This is a double because it is reduced by the fractional WORK_SPEED rate each tick. A catch
     * roll happens once it reaches zero or below.
     */
    private double waitTicks;
    /**
     * noCatchTicks counts goal ticks since the last catch. nextSearch is the tick before which no
     * new survey starts. travelTicks counts ticks spent walking without moving.
     */
    private int noCatchTicks, nextSearch, travelTicks;
    private Vec3 lastPosition;
    /**
     * Holds items that did not fit in the bag. The goal does nothing else until this list is
     * empty.
     */
    private final List<ItemStack> pendingCatch = new ArrayList<>();

    public FishingSlime(EntityType<? extends FishingSlime> type, Level level) {
        super(type, level, 27);
        m_21409_(EquipmentSlot.MAINHAND, 2);
        m_274367_(1.0f);
    }

    public static boolean isRod(ItemStack stack) {
        return stack.m_41720_() instanceof FishingRodItem && SlimeBlockBreaking.usable(stack);
    }

    public ItemStack getRod() {
        return m_21205_();
    }

    public void setRod(ItemStack stack) {
        m_8061_(EquipmentSlot.MAINHAND, stack);
    }

    @Override
    protected String bagTagName() {
        return "FishingBag";
    }

    @Override
    public boolean isWorking() {
        return working && !m_21827_();
    }

    @Override
    public void setWorking(boolean value) {
        // Any toggle drops the current site and survey, so the next goal tick starts a fresh
        // search.
        working = value;
        setWaiting(false);
        clearSite();
        status = Status.IDLE;
    }

    /**
     * The avoided site and status are left alone. Resetting nextSearch to 0 lets a search start on
     * the very next tick.
     */
    private void clearSite() {
        bank = water = null;
        survey = null;
        travelTicks = 0;
        lastPosition = null;
        nextSearch = 0;
        m_21573_().m_26573_();
    }

    @Override
    public void onReleased() {
        super.onReleased();
        // Surveys now centre on the release point. Before any release, getWorkOrigin falls back to
        // the slime's current position.
        home = m_20183_();
        clearSite();
    }

    public BlockPos getWorkOrigin() {
        return home == null ? m_20183_() : home;
    }

    public Status getFishingStatus() {
        return m_21827_() ? Status.WAITING : working ? status : Status.FOLLOWING;
    }

    public BlockPos getFishingWater() {
        return water;
    }

    public BlockPos getFishingBank() {
        return bank;
    }

    public int getNoCatchTicks() {
        return noCatchTicks;
    }

    @Override
    protected WorkStatus describeWork() {
        var job = WorkStatus.Order.FISH;
        // FISHING and MOVING report ACTIVE. IDLE and SURVEYING fall through to the IDLE state.
        return switch (status) {
            case FULL -> WorkStatus.blocked(job, WorkStatus.Reason.INVENTORY_FULL, WorkStatus.Request.CARGO_PICKUP);
            case NO_ROD -> WorkStatus.blocked(job, WorkStatus.Reason.TOOL_MISSING, WorkStatus.Request.TOOL_SUPPLY);
            case RESTING -> WorkStatus.blocked(job, WorkStatus.Reason.EXHAUSTED);
            case NO_WATER, UNREACHABLE -> WorkStatus.blocked(job, WorkStatus.Reason.UNREACHABLE);
            default -> WorkStatus.of(job,
                    status == Status.FISHING || status == Status.MOVING ? WorkStatus.State.ACTIVE : WorkStatus.State.IDLE);
        };
    }

    @Override
    public boolean acceptsWorkTool(ItemStack stack) {
        return isRod(stack);
    }

    @Override
    public boolean receiveWorkTool(ItemStack stack) {
        // A rod is taken only while working and when the held rod fails isRod. A usable rod is
        // never replaced.
        if (isWorking() && !isRod(getRod()) && isRod(stack)) {
            setRod(stack.m_255036_(1));
            return true;
        }
        return false;
    }

    /**
     * Both the water block and the block above must be loaded. This is rechecked every goal tick
     * and again after the fish event, before a catch is applied.
     */
    private boolean siteValid(BlockPos pos) {
        return pos != null && m_9236_().m_46805_(pos) && m_9236_().m_46805_(pos.m_7494_()) &&
                m_9236_().m_6857_().m_61937_(pos) && m_9236_().m_6425_(pos).m_205070_(FluidTags.f_13131_) &&
                m_9236_().m_6425_(pos).m_76170_() && m_9236_().m_8055_(pos.m_7494_()).m_60795_();
    }

    // A bank spot needs no fluid, room for the slime's body and solid ground just below it.
    private boolean bankValid(BlockPos pos) {
        if (!m_9236_().m_46805_(pos) || !m_9236_().m_46805_(pos.m_7918_(1, 1, 1))) return false;
        // Shifts the slime's current bounding box by the offset from its position to the bank
        // point, so the check tests the exact body it would have standing there.
        var body = m_20191_().m_82383_(Vec3.m_82539_(pos).m_82546_(m_20182_()));
        return m_9236_().m_6425_(pos).m_76178_() && m_9236_().m_45756_(this, body) &&
                m_9236_().m_186434_(this, body.m_82386_(0, -0.1, 0)).iterator().hasNext();
    }

    /**
     * Each call checks at most 1024 surveyed positions, which spreads a large range over several
     * ticks. The best water and bank found so far stay in the fields between calls.
     */
    private void search(ServerLevel server) {
        if (survey == null) {
            survey = new BlockSurvey(server, getWorkOrigin(), SlimeStat.DETECTION_RANGE.value(this),
                    state -> state.m_60819_().m_205070_(FluidTags.f_13131_));
        }
        status = Status.SURVEYING;
        for (var pos : survey.next(1024)) {
            if (pos.equals(avoidedWater) || !siteValid(pos)) continue;
            // Look for the closest bank up to four blocks away, preferring open water on ties.
            for (var direction : Direction.Plane.HORIZONTAL) for (int range = 1; range <= 4; ++range) {
                var bank = pos.m_5484_(direction, range).m_7494_();
                if (avoidedBank != null && bank.m_123331_(avoidedBank) < 4) continue;
                // A bank replaces the current one if it is closer by squared distance to the
                // slime. It also wins if it is the same bank but its water is open and the current
                // water is not, so the same bank reached from two water blocks keeps the open one.
                if (bankValid(bank) && (this.bank == null ||
                        bank.m_203193_(m_20182_()) < this.bank.m_203193_(m_20182_()) ||
                        (bank.equals(this.bank) && isOpenWater(server, pos) && !isOpenWater(server, water)))) {
                    water = pos;
                    this.bank = bank;
                }
            }
        }
        // A finished survey waits 100 ticks before the next one. If nothing was found, the avoided
        // site is forgotten so the following survey may use it again.
        if (survey.isDone()) {
            survey = null;
            nextSearch = f_19797_ + 100;
            if (bank == null) {
                status = Status.NO_WATER;
                avoidedWater = avoidedBank = null;
            }
        }
    }

    /**
     * The fake player's profile uses the m_21805_ UUID, which the goal requires to be non-null.
     * The player is moved to the slime's position before each use.
     */
    private FakePlayer worker(ServerLevel server) {
        var player = FakePlayerFactory.get(server, new GameProfile(m_21805_(), "SlimeFisher"));
        player.m_20219_(m_20182_());
        player.m_6853_(true);
        return player;
    }

    /**
     * With lure at 0, the first part is 100 to 600 and the total is 120 to 680 ticks. With lure at
     * 3, the first part clamps to 20..300, giving 40 to 380.
     */
    private int nextWait() {
        int lure = EnchantmentHelper.m_44916_(getRod());
        return Math.max(20, 100 + f_19796_.m_188503_(501) - lure * 100) + 20 + f_19796_.m_188503_(61);
    }

    private void catchFish(ServerLevel server) {
        var rod = getRod();
        var player = worker(server);
        var previousItem = player.m_21205_();
        var previousHook = player.f_36083_;
        // The anonymous override answers the open-water query from this slime's water block via
        // isOpenWater, not from the hook's own state.
        var hook = new FishingHook(player, server,
                EnchantmentHelper.m_44904_(rod), EnchantmentHelper.m_44916_(rod)) {
            @Override
            public boolean m_37166_() {
                return FishingSlime.isOpenWater(server, FishingSlime.this.water);
            }
        };
        // The finally block discards the hook and restores the fake player's hook field and held
        // item on every path, because the same fake player can be handed out again.
        try {
            hook.m_146884_(Vec3.m_82512_(water));
            player.m_21008_(InteractionHand.MAIN_HAND, rod);
            var params = new LootParams.Builder(server)
                    .m_287286_(LootContextParams.f_81460_, hook.m_20182_())
                    .m_287286_(LootContextParams.f_81463_, rod)
                    .m_287286_(LootContextParams.f_81455_, hook)
                    .m_287286_(LootContextParams.f_81458_, player)
                    .m_287239_(EnchantmentHelper.m_44904_(rod) +
                            (m_269323_() instanceof Player owner ? owner.m_36336_() : 0f))
                    .m_287235_(LootContextParamSets.f_81414_);
            var loot = server.m_7654_().m_278653_()
                    .m_278676_(BuiltInLootTables.f_78720_).m_287195_(params);
            var event = new ItemFishedEvent(loot, 1, hook);
            boolean cancelled = MinecraftForge.EVENT_BUS.post(event);
            // An early return here still runs finally but skips the new wait. waitTicks stays at
            // or below zero and is refilled by the goal on the next fishing tick.
            if (!canContinueWork(player) || !siteValid(water) || getRod() != rod) return;
            // The rod is damaged even when the event was cancelled. Negative damage is clamped to
            // 0, and the callback runs m_21166_ on the main-hand slot.
            rod.m_41622_(Math.max(0, event.getRodDamage()), this,
                    slime -> slime.m_21166_(EquipmentSlot.MAINHAND));
            if (!cancelled) {
                // Copies are queued rather than inserted, and storeCatch moves them into the bag
                // at the start of the next goal tick.
                for (var stack : event.getDrops()) if (!stack.m_41619_()) pendingCatch.add(stack.m_41777_());
                if (!pendingCatch.isEmpty()) {
                    spendStamina(1);
                    recordCompletedWork();
                    noCatchTicks = 0;
                    int xp = 0;
                    // Each non-empty drop adds 1 to 6 experience.
                    for (var stack : event.getDrops()) if (!stack.m_41619_()) xp += 1 + f_19796_.m_188503_(6);
                    SlimeToolExperience.award(server, m_20182_(), rod, xp);
                }
            }
        } finally {
            hook.m_146870_();
            player.f_36083_ = previousHook;
            player.m_21008_(InteractionHand.MAIN_HAND, previousItem);
        }
        waitTicks = nextWait();
    }

    /**
     * Checks a 5 by 5 area from one below to two above the water, 100 positions in all. The lower
     * two layers must be water with an empty collision shape. The upper two must pass m_60795_ or
     * be Blocks.f_50196_. Any unloaded position fails.
     */
    public static boolean isOpenWater(ServerLevel server, BlockPos water) {
        if (water == null) return false;
        for (int y = -1; y <= 2; ++y) for (int x = -2; x <= 2; ++x) for (int z = -2; z <= 2; ++z) {
            BlockPos pos = water.m_7918_(x, y, z);
            if (!server.m_46805_(pos)) return false;
            var state = server.m_8055_(pos);
            if (y <= 0) {
                var fluid = state.m_60819_();
                if (!fluid.m_205070_(FluidTags.f_13131_) || !fluid.m_76170_() || !state.m_60812_(server, pos).m_83281_()) return false;
            } else if (!state.m_60795_() && !state.m_60713_(Blocks.f_50196_)) return false;
        }
        return true;
    }

    /**
     * The index advances only when a leftover stays. For example, with [A, B] where A fits and B
     * leaves 3, A is removed, B becomes its leftover at index 0 and the result is false.
     */
    private boolean storeCatch() {
        for (int i = 0; i < pendingCatch.size();) {
            var remaining = SlimeBag.insertItemStacked(getBag(), pendingCatch.get(i).m_41777_(), false);
            if (remaining.m_41619_()) pendingCatch.remove(i);
            else pendingCatch.set(i++, remaining);
        }
        return pendingCatch.isEmpty();
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // The goal is registered at priority 1.
        f_21345_.m_25352_(1, new FishingGoal());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs only on the server, once every 20 ticks, while working and not fishing, so stamina
        // does not recover during a catch wait.
        if (!m_9236_().f_46443_ && isWorking() && status != Status.FISHING && f_19797_ % 20 == 0)
            recoverStamina(getStaminaRecoveryPerSecond());
    }

    @Override
    public ItemStack m_142340_() {
        return new ItemStack(ModItems.FISHING_SLIME.get());
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("FishingWorking", working);
        tag.m_128379_("FishingResting", resting);
        tag.m_128347_("FishingWait", waitTicks);
        tag.m_128405_("FishingNoCatch", noCatchTicks);
        if (home != null) tag.m_128356_("FishingHome", home.m_121878_());
        var items = new ListTag();
        for (var stack : pendingCatch) items.add(stack.m_41739_(new CompoundTag()));
        tag.m_128365_("FishingPending", items);
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        working = tag.m_128471_("FishingWorking");
        // Tags without the key at all, unlike a saved false, load with setWaiting(true).
        if (!tag.m_128441_("FishingWorking")) setWaiting(true);
        resting = tag.m_128471_("FishingResting");
        // A non-finite wait becomes 0. Otherwise the wait is clamped to 0..1200, and the no-catch
        // count to 0..6000, the threshold the goal uses.
        waitTicks = Double.isFinite(tag.m_128459_("FishingWait")) ? Math.max(0, Math.min(1_200, tag.m_128459_("FishingWait"))) : 0;
        noCatchTicks = Math.max(0, Math.min(6_000, tag.m_128451_("FishingNoCatch")));
        home = tag.m_128441_("FishingHome") ? BlockPos.m_122022_(tag.m_128454_("FishingHome")) : null;
        pendingCatch.clear();
        // 10 is the compound tag type
        for (var tagValue : tag.m_128437_("FishingPending", 10)) {
            var stack = ItemStack.m_41712_((CompoundTag) tagValue);
            if (!stack.m_41619_()) pendingCatch.add(stack);
        }
        // The site is not saved, so a fresh survey follows. Pending catch restores the FULL status
        // until it is stored.
        clearSite();
        status = pendingCatch.isEmpty() ? Status.IDLE : Status.FULL;
    }

    private final class FishingGoal extends Goal {
        FishingGoal() {
            // MOVE and LOOK claim movement and head control while the slime fishes.
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return isWorking() && m_21824_() && m_21805_() != null;
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        @Override
        public void m_8041_() {
            m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            if (!m_8036_() || !(m_9236_() instanceof ServerLevel server)) return;
            // A full bag halts everything, including stamina checks and travel.
            if (!storeCatch()) { status = Status.FULL; m_21573_().m_26573_(); return; }
            if (!isRod(getRod())) {
                // The first occupied bag slot holding a usable rod supplies one item.
                for (int slot : getBag().occupiedSlots()) if (isRod(getBag().getStackInSlot(slot))) {
                    setRod(getBag().extractItem(slot, 1, false));
                    break;
                }
                if (!isRod(getRod())) { status = Status.NO_ROD; m_21573_().m_26573_(); return; }
            }
            if (getStamina() < 1) resting = true;
            // For example, with a maximum of 20, fishing resumes once stamina reaches 5.
            if (resting && getStamina() < getMaxStamina() * 0.25f) { status = Status.RESTING; m_21573_().m_26573_(); return; }
            resting = false;
            // Give up on a spot that has yielded nothing for too long.
            if (++noCatchTicks >= 6_000) {
                // Both the water and the bank are remembered as avoided, so the next survey picks
                // another spot.
                avoidedWater = water;
                avoidedBank = bank;
                clearSite();
                noCatchTicks = 0;
                waitTicks = 0;
            }
            // The bank is validated only after the water has passed, so a world change at either
            // end drops the site.
            if (water != null && (!siteValid(water) || !bankValid(bank))) clearSite();
            if (bank == null) {
                if (f_19797_ >= nextSearch) search(server);
                return;
            }
            // The slime must be within one block (squared distance 1) of the bank's bottom centre.
            // The path is renewed every 10 ticks.
            if (m_20182_().m_82557_(Vec3.m_82539_(bank)) > 1) {
                status = Status.MOVING;
                if (f_19797_ % 10 == 0) m_21573_().m_26519_(bank.m_123341_() + 0.5, bank.m_123342_(), bank.m_123343_() + 0.5, 1);
                // Moving less than 0.1 block (squared 0.01) counts as stuck. After 400 stuck ticks
                // the water is avoided and a new search may start 40 ticks later.
                if (lastPosition == null || m_20182_().m_82557_(lastPosition) > 0.01) {
                    lastPosition = m_20182_();
                    travelTicks = 0;
                } else if (++travelTicks > 400) {
                    avoidedWater = water;
                    clearSite();
                    status = Status.UNREACHABLE;
                    nextSearch = f_19797_ + 40;
                }
                return;
            }
            status = Status.FISHING;
            m_21573_().m_26573_();
            m_21563_().m_24964_(Vec3.m_82512_(water));
            // A zero or negative timer is refilled here, which covers a fresh arrival at the bank
            // and a catch that returned early.
            if (waitTicks <= 0) waitTicks = nextWait();
            // Rain speeds up the bite; without open sky the wait only progresses half of the time.
            double rate = SlimeStat.WORK_SPEED.value(FishingSlime.this);
            if (server.m_46758_(water.m_7494_())) rate += 1;
            if (!server.m_45527_(water.m_7494_()) && f_19796_.m_188499_()) rate = 0;
            // For example, with WORK_SPEED 1 in rain, the rate is 2, so a 680-tick wait finishes
            // in 340 ticks.
            waitTicks -= rate;
            // Particles appear over the water once every 20 ticks.
            if (f_19797_ % 20 == 0) server.m_8767_(ParticleTypes.f_123816_,
                    water.m_123341_() + 0.5, water.m_123342_() + 0.9, water.m_123343_() + 0.5, 2, 0.15, 0, 0.15, 0.01);
            if (waitTicks <= 0) catchFish(server);
        }
    }
}
