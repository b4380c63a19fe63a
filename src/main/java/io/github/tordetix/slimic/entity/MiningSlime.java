/*
 * Runs a tamed slime that digs out one chunk as a quarry, layer by layer, from the chunk where
 * onReleased anchors it. MiningGoal drives each call through a fixed order: availability checks,
 * walls, then findTarget, which in turn handles fluids, tools, ramp floors and the block scan, and
 * finally mine or drainFluid on the chosen target. The status field records why work stopped;
 * describeWork turns it into supply requests, and the accept and receive methods use it to decide
 * whether to take tools, buckets or wall material. The static WATER_DRAINS registry and
 * QuarryStaircaseData share state between slimes, and the per-slime skipped map backs off failing
 * cells for a while.
 */
package io.github.tordetix.slimic.entity;

import com.mojang.authlib.GameProfile;

import io.github.tordetix.slimic.registry.ModItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.ToolActions;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.ForgeEventFactory;

/**
 * Variants can switch the quarry off through usesQuarry, which skips the goal, the movement clamp,
 * anchoring and the fluid guard. They can also take over the per-call work through
 * specializedMining and tickSpecializedMining.
 */
public class MiningSlime extends BagSlime {
    /**
     * Saved by ordinal in m_7380_, so reordering or inserting constants changes how existing saves
     * load. getMiningStatus reports WAITING and FOLLOWING on top of the stored value.
     */
    public enum Status { IDLE, MOVING, MINING, NO_TOOL, FULL, RESTING, WAITING, FOLLOWING, DISABLED, NEEDS_SUPPORT, UNREACHABLE, COMPLETE, NEEDS_TIER, NO_BUCKET, DRAINING, NO_COBBLESTONE, WALLING }

    /**
     * Hand slot (0 or 1) that mine last used, registered as 0 in m_8097_. getRenderedTool reads
     * it, so the shown tool follows the block being broken.
     */
    private static final EntityDataAccessor<Integer> ACTIVE_TOOL = SynchedEntityData.m_135353_(
            MiningSlime.class, EntityDataSerializers.f_135028_);
    /**
     * Item tag listing the only block items ensureRamp may place as ramp floor supports.
     */
    public static final TagKey<Item> QUARRY_SUPPORTS = TagKey.m_203882_(
            Registries.f_256913_,
            ResourceLocation.fromNamespaceAndPath("slimic", "quarry_supports"));
    /**
     * Bag revision at which the slime found its bag full. The goal stays paused while status is
     * FULL and this equals bagRevision, so any later bag change resumes work. It is reset to -1
     * together with a status change when supplies arrive.
     */
    private int fullRevision = -1;
    /**
     * Owner's on or off order; isWorking also requires m_21827_() to be false.
     */
    private boolean working;
    /**
     * Set when stamina falls below 1 and cleared only once stamina is back to a quarter of the
     * maximum, so the slime does not flicker between resting and working.
     */
    private boolean resting;
    /**
     * True once onReleased has fixed the chunk and created a plan. Until then, m_8119_ or the goal
     * anchors the slime where it currently stands.
     */
    private boolean hasAnchor;
    /**
     * Chunk coordinates of the quarry. Movement clamping, block and fluid scans, and stand
     * positions are all limited to this 16 by 16 column.
     */
    private int chunkX;
    private int chunkZ;
    /**
     * Dig plan for the anchored chunk. Its layer() is the y being worked, and findTarget calls
     * descend() once a layer offers nothing to do.
     */
    private QuarryPlan quarry;
    /**
     * Wall cells discovered for the current plan; ensureWalls fills the exposed ones, one block
     * per call.
     */
    private QuarryWalls walls;
    /**
     * Wall cell being worked on. While it is non-null, the goal calls ensureWalls on every call
     * instead of every fifth.
     */
    private BlockPos wallTarget;
    /**
     * Hand slot a blocking block needs: 0 means pickaxe in the main hand, 1 means shovel in the
     * off hand. acceptsWorkTool only takes tools for this slot, and loading clamps it to 0..1.
     */
    private int requiredTool;
    /**
     * Set when a target could not be reached or placed, and cleared after a success. While it
     * holds, describeWork reports UNREACHABLE even for statuses that are otherwise active.
     */
    private boolean travelBlocked;
    protected Status status = Status.IDLE;
    /**
     * Block being mined or drained, picked by findTarget. When it is null, the goal searches again
     * only on every fifth f_19797_ value.
     */
    private BlockPos target;
    /**
     * Foot position chosen by approachTarget; finishApproach moves the slime straight onto it for
     * the last short distance.
     */
    private Vec3 workStand;
    private final SlimeBlockBreaking breaking = new SlimeBlockBreaking();
    /**
     * Stall counter used by travelStalled. It grows by the caller's step on each call that gets no
     * closer, and resets whenever the slime gains ground.
     */
    private int targetTicks;
    /**
     * Set to null by clearTarget, which makes the next travelStalled call restart measurement from
     * the current position and distance.
     */
    private Vec3 lastTravelPosition;
    /**
     * Smallest squared distance to the travel destination seen since the last restart;
     * travelStalled compares new distances against it.
     */
    private double closestTravelDistance = Double.MAX_VALUE;
    /**
     * Ramp floor or wall cell being approached. It is also the destination travelStalled measures
     * when there is no mining target.
     */
    private BlockPos supportTarget;
    /**
     * Level time from m_46467_ before which ensureWalls and ensureRamp report UNREACHABLE without
     * trying. It is set 100 ahead after a stall or a rejected placement.
     */
    private long supportRetryAt;
    /**
     * Number of goal calls to skip after draining or placing a wall. Saved, and clamped to 0..200
     * on load.
     */
    private int fluidCooldown;
    /**
     * Layer y at which a cell in fluid tag f_13131_ was drained, or Integer.MIN_VALUE. The slime
     * registers in WATER_DRAINS only while this equals the plan's current layer.
     */
    private int drainedWaterLayer = Integer.MIN_VALUE;
    /**
     * Maps each level to packed chunk keys, each holding the slimes draining in that chunk. Level
     * keys and slime sets are both weak, so unloaded levels and collected entities drop out
     * without explicit removal.
     */
    private static final Map<ServerLevel, Map<Long, Set<MiningSlime>>> WATER_DRAINS = new WeakHashMap<>();
    /**
     * Chunk key this slime is registered under in WATER_DRAINS, or Long.MIN_VALUE when it is not
     * registered.
     */
    private long trackedDrainChunk = Long.MIN_VALUE;
    /**
     * Packed block position mapped to the level time at which its skip ends. Scans ignore these
     * cells until pruneSkipped removes them, and the whole map is cleared whenever onReleased
     * runs.
     */
    private final Map<Long, Long> skipped = new HashMap<>();

    public MiningSlime(EntityType<? extends MiningSlime> type, Level level) {
        super(type, level, 27);
        m_21409_(EquipmentSlot.MAINHAND, 2.0f);
        m_21409_(EquipmentSlot.OFFHAND, 2.0f);
        this.m_274367_(1.0f);
    }

    @Override protected void m_8097_() { super.m_8097_(); this.f_19804_.m_135372_(ACTIVE_TOOL, 0); }
    /**
     * Adds MiningGoal at priority 1 only for variants whose usesQuarry is true.
     */
    @Override protected void m_8099_() {
        super.m_8099_();
        if (usesQuarry()) this.f_21345_.m_25352_(1, new MiningGoal());
    }

    protected boolean usesQuarry() { return true; }

    /**
     * All paths that approachTarget requests through m_21573_() come from this QuarryNavigation.
     */
    @Override
    protected PathNavigation m_6037_(Level level) {
        return new QuarryNavigation(this, level);
    }

    @Override public int m_6056_() { return isWorking() ? 1 : super.m_6056_(); }

    /**
     * While working inside the anchored chunk, clamps horizontal movement so the body of half
     * width r stays inside the column. Example: chunkX 2 and width 0.6 give min 32.3 and max 47.7;
     * at x 47.5, a step of +0.5 is cut to +0.2. Outside the column nothing is clamped, so the
     * slime can still walk back in.
     */
    @Override
    public void m_6478_(MoverType type, Vec3 movement) {
        if (usesQuarry() && isWorking() && quarry != null && !specializedMining()) {
            double r = m_20205_() / 2.0, min = chunkX * 16 + r, max = chunkX * 16 + 16 - r,
                    minZ = chunkZ * 16 + r, maxZ = chunkZ * 16 + 16 - r;
            if (m_20185_() >= min && m_20185_() <= max && m_20189_() >= minZ && m_20189_() <= maxZ)
                movement = new Vec3(Math.max(min - m_20185_(), Math.min(max - m_20185_(), movement.f_82479_)),
                        movement.f_82480_, Math.max(minZ - m_20189_(), Math.min(maxZ - m_20189_(), movement.f_82481_)));
        }
        super.m_6478_(type, movement);
    }

    public static boolean isPickaxe(ItemStack stack) {
        return !stack.m_41619_() && stack.canPerformAction(ToolActions.PICKAXE_DIG);
    }

    public static boolean isShovel(ItemStack stack) {
        return !stack.m_41619_() && stack.canPerformAction(ToolActions.SHOVEL_DIG);
    }

    /**
     * Slot 0 takes stacks that can do pickaxe digging and slot 1 takes shovel ones; any other slot
     * number matches nothing. A tool that can do both fits either slot.
     */
    public static boolean matchesToolSlot(int slot, ItemStack stack) {
        return slot == 0 ? isPickaxe(stack) : slot == 1 && isShovel(stack);
    }

    public ItemStack getPickaxe() { return m_21205_(); }
    public ItemStack getShovel() { return m_21206_(); }
    /**
     * Any slot other than 0 maps to the off hand, so callers pass 0 or 1.
     */
    public ItemStack getTool(int slot) { return slot == 0 ? getPickaxe() : getShovel(); }
    public void setTool(int slot, ItemStack stack) { m_8061_(slot == 0 ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack); }
    public ItemStack getRenderedTool() { return getTool(f_19804_.m_135370_(ACTIVE_TOOL)); }

    public QuarryPlan getQuarryPlan() { return quarry; }
    /**
     * Starts one block below the slime's block y, clamped between m_141937_() and m_151558_() - 3.
     * Example: standing at y 64 gives 63; at y 319 with an upper bound of 320 it gives 317.
     */
    public int getQuarryStartFloor() {
        return Math.max(m_9236_().m_141937_(), Math.min(m_9236_().m_151558_() - 3, m_20183_().m_123342_() - 1));
    }

    public int getRequiredToolSlot() { return requiredTool; }
    @Override protected String bagTagName() { return "MiningBag"; }

    /**
     * The status picks what counts as a work tool. NO_COBBLESTONE takes the wall item only while
     * walls still need it and one fits in the bag. NO_BUCKET, with no bucket held, takes a bucket
     * if one fits. Otherwise it takes a tool for requiredTool whose m_41773_ is still below
     * m_41776_, or that is not damageable at all.
     */
    @Override
    public boolean acceptsWorkTool(ItemStack stack) {
        if (status == Status.NO_COBBLESTONE) return needsWallMaterial() && stack.m_150930_(Items.f_42594_) &&
                SlimeBag.insertItemStacked(getBag(), stack.m_255036_(1), true).m_41619_();
        if (status == Status.NO_BUCKET && !hasBucket()) return stack.m_150930_(Items.f_42446_) &&
                SlimeBag.insertItemStacked(getBag(), stack.m_255036_(1), true).m_41619_();
        return matchesToolSlot(requiredTool, stack) &&
                (!stack.m_41763_() || stack.m_41773_() < stack.m_41776_());
    }

    /**
     * Bucket delivery puts one bucket into the bag and resets status and fullRevision so the goal
     * retries at once. Tools are equipped into the requiredTool hand only when
     * needsReplacementTool allows it.
     */
    @Override
    public boolean receiveWorkTool(ItemStack stack) {
        if (status == Status.NO_COBBLESTONE) return receiveWallMaterial(stack, 1) > 0;
        if (status == Status.NO_BUCKET && !hasBucket()) {
            if (!acceptsWorkTool(stack) || !SlimeBag.insertItemStacked(getBag(), stack.m_255036_(1),
                    false).m_41619_()) return false;
            status = Status.IDLE;
            fullRevision = -1;
            return true;
        }
        if (!needsReplacementTool() || !acceptsWorkTool(stack)) return false;
        setTool(requiredTool, stack.m_255036_(1));
        return true;
    }

    /**
     * Any bag slot holding Items.f_42594_ counts; this is the same item ensureWalls consumes.
     */
    private boolean hasCobblestone() {
        for (int slot : getBag().occupiedSlots())
            if (getBag().getStackInSlot(slot).m_150930_(Items.f_42594_)) return true;
        return false;
    }

    /**
     * True only when the bag lacks the wall item and at least one pending wall cell is exposed,
     * loaded, passes m_247087_ and has m_155947_ false. These are the same state checks
     * ensureWalls makes before placing.
     */
    private boolean needsWallMaterial() {
        return !hasCobblestone() && walls != null && m_9236_() instanceof ServerLevel server &&
                walls.pending().stream().anyMatch(p -> walls.exposed(server, p) && m_9236_().m_46805_(p) &&
                m_9236_().m_8055_(p).m_247087_() && !m_9236_().m_8055_(p).m_155947_());
    }

    /**
     * Up to 64 wall items are accepted per delivery while walling is blocked; every other supply
     * is taken one at a time.
     */
    @Override public int workSupplyLimit() { return status == Status.NO_COBBLESTONE ? 64 : 1; }

    /**
     * Returns how many items actually entered the bag. Example: 40 offered with limit 64 and room
     * for 30 leaves a remainder of 10, so 30 is returned, status goes back to IDLE and the pause
     * ends.
     */
    private int receiveWallMaterial(ItemStack stack, int limit) {
        if (!isWorking() || !acceptsWorkTool(stack)) return 0;
        ItemStack offer = stack.m_255036_(Math.min(limit, stack.m_41613_()));
        int moved = offer.m_41613_() - SlimeBag.insertItemStacked(getBag(), offer, false).m_41613_();
        if (moved > 0) { status = Status.IDLE; fullRevision = -1; }
        return moved;
    }

    @Override
    public int receiveWorkSupply(ItemStack stack) {
        return status == Status.NO_COBBLESTONE ? receiveWallMaterial(stack, 64) : super.receiveWorkSupply(stack);
    }

    /**
     * Turns status into a report for the owner. NO_BUCKET and NO_COBBLESTONE report ACTIVE once
     * the need has gone, and add CARGO_PICKUP when even one more item would not fit. NO_TOOL asks
     * for a tool only when the required hand is empty. All remaining statuses report UNREACHABLE
     * while travelBlocked holds.
     */
    @Override protected WorkStatus describeWork() {
        WorkStatus.Order order = WorkStatus.Order.MINE;
        return switch (status) {
            case FULL -> WorkStatus.blocked(order, WorkStatus.Reason.INVENTORY_FULL, WorkStatus.Request.CARGO_PICKUP);
            case NO_TOOL -> getTool(requiredTool).m_41619_()
                    ? WorkStatus.blocked(order, WorkStatus.Reason.TOOL_MISSING, WorkStatus.Request.TOOL_SUPPLY)
                    : WorkStatus.blocked(order, WorkStatus.Reason.TOOL_MISSING);
            case NO_BUCKET -> hasBucket()
                    ? WorkStatus.of(order, WorkStatus.State.ACTIVE)
                    : WorkStatus.blocked(order, WorkStatus.Reason.BUCKET_MISSING,
                            SlimeBag.insertItemStacked(getBag(), new ItemStack(Items.f_42446_), true).m_41619_()
                                    ? new WorkStatus.Request[] { WorkStatus.Request.BUCKET_SUPPLY }
                                    : new WorkStatus.Request[] { WorkStatus.Request.BUCKET_SUPPLY,
                                            WorkStatus.Request.CARGO_PICKUP });
            case NO_COBBLESTONE -> !needsWallMaterial()
                    ? WorkStatus.of(order, WorkStatus.State.ACTIVE)
                    : WorkStatus.blocked(order, WorkStatus.Reason.COBBLESTONE_MISSING,
                            SlimeBag.insertItemStacked(getBag(), new ItemStack(Items.f_42594_), true).m_41619_()
                                    ? new WorkStatus.Request[] { WorkStatus.Request.COBBLESTONE_SUPPLY }
                                    : new WorkStatus.Request[] { WorkStatus.Request.COBBLESTONE_SUPPLY,
                                            WorkStatus.Request.CARGO_PICKUP });
            case RESTING -> WorkStatus.blocked(order, WorkStatus.Reason.EXHAUSTED);
            case DISABLED -> WorkStatus.blocked(order, WorkStatus.Reason.DISABLED);
            case NEEDS_SUPPORT -> WorkStatus.blocked(order, WorkStatus.Reason.SUPPORT_MISSING);
            case NEEDS_TIER -> WorkStatus.blocked(order, WorkStatus.Reason.TOOL_TIER);
            case UNREACHABLE -> WorkStatus.blocked(order, WorkStatus.Reason.UNREACHABLE);
            case COMPLETE -> WorkStatus.of(order, WorkStatus.State.COMPLETE);
            default -> travelBlocked
                    ? WorkStatus.blocked(order, WorkStatus.Reason.UNREACHABLE)
                    : WorkStatus.of(order, status == Status.IDLE ? WorkStatus.State.IDLE : WorkStatus.State.ACTIVE);
        };
    }

    /**
     * WAITING wins whenever m_21827_() holds, even over the working flag.
     */
    public Status getMiningStatus() { if (m_21827_()) return Status.WAITING; return working ? status : Status.FOLLOWING; }
    public ChunkPos getMiningChunk() { return new ChunkPos(chunkX, chunkZ); }
    @Override public boolean isWorking() { return working && !m_21827_(); }

    /**
     * Turning work on while anchored to a different chunk than the current one re-anchors through
     * onReleased before the target is cleared. The fluid guard and staircase registration are then
     * refreshed to match the new working state.
     */
    @Override
    public void setWorking(boolean value) {
        working = value;
        if (!value) travelBlocked = false;
        setWaiting(false);
        if (value && hasAnchor && !getMiningChunk().equals(m_146902_())) onReleased();
        clearTarget();
        status = Status.IDLE;
        refreshFluidSourceGuard();
        shareStaircase();
    }

    /**
     * Re-anchors when there is no anchor, no plan, or the slime has moved to another chunk or work
     * dimension. It builds a new plan from getQuarryStartFloor to two above it, plus fresh walls.
     * wasWorking and moved are captured before the superclass call, and after a move the working
     * flag is restored to its earlier value. Skips and targets are always reset.
     */
    @Override
    public void onReleased() {
        if (!usesQuarry()) { super.onReleased(); return; }
        boolean wasWorking = isWorking();
        ChunkPos pos = m_146902_();
        boolean moved = hasAnchor && (pos.f_45578_ != chunkX || pos.f_45579_ != chunkZ || hasChangedWorkDimension());
        super.onReleased();
        if (!hasAnchor || moved || quarry == null) {
            fluidCooldown = 0;
            drainedWaterLayer = Integer.MIN_VALUE;
            chunkX = pos.f_45578_;
            chunkZ = pos.f_45579_;
            int floor = getQuarryStartFloor();
            quarry = new QuarryPlan(pos, floor, floor + 2);
            walls = new QuarryWalls(pos);
            if (moved) {
                working = wasWorking;
                travelBlocked = false;
                status = Status.IDLE;
                fullRevision = -1;
                if (wasWorking) setWaiting(false);
            }
        }
        hasAnchor = true;
        shareStaircase();
        skipped.clear();
        clearTarget();
        refreshFluidSourceGuard();
    }

    /**
     * On the server side, anchors lazily, keeps the fluid guard current and regains stamina
     * whenever f_19797_ is a multiple of 20 while working but not mining.
     */
    @Override public void m_8119_() {
        super.m_8119_();
        if (!m_9236_().f_46443_ && usesQuarry()) {
            if (!hasAnchor || quarry == null) onReleased();
            refreshFluidSourceGuard();
            if (isWorking() && status != Status.MINING && f_19797_ % 20 == 0) recoverStamina(getStaminaRecoveryPerSecond());
        }
    }
    /**
     * Resets all per-target state and calls m_26573_() on the navigation. closestTravelDistance is
     * left alone because the null lastTravelPosition makes travelStalled overwrite it.
     */
    protected void clearTarget() {
        breaking.reset(this); target = null; wallTarget = null; workStand = null; targetTicks = 0; lastTravelPosition = null;
        supportTarget = null; supportRetryAt = 0; m_21573_().m_26573_();
    }

    /**
     * Fills each empty hand with one item from the first bag slot holding a matching, not worn-out
     * tool, using the same wear test as acceptsWorkTool.
     */
    protected void restockTools() {
        for (int slot = 0; slot < 2; slot++)
            if (getTool(slot).m_41619_()) for (int bagSlot : getBag().occupiedSlots()) {
                ItemStack candidate = getBag().getStackInSlot(bagSlot);
                if (matchesToolSlot(slot, candidate) &&
                        (!candidate.m_41763_() || candidate.m_41773_() < candidate.m_41776_())) {
                    setTool(slot, getBag().extractItem(bagSlot, 1, false));
                    break;
                }
            }
    }

    /**
     * Publishes this plan to QuarryStaircaseData for the anchored chunk. This happens while
     * working, or while the plan's layer is at or below its topFloor, and only in the original
     * work dimension.
     */
    public void shareStaircase() {
        if (usesQuarry() && !specializedMining() && m_9236_() instanceof ServerLevel server && !hasChangedWorkDimension() &&
                quarry != null && (isWorking() || quarry.layer() <= quarry.topFloor()))
            QuarryStaircaseData.get(server).register(getMiningChunk(), quarry);
    }

    /**
     * A cell counts as ramp floor if this plan marks it or if any registered staircase protects
     * it, so the ramps of other quarries are never dug.
     */
    protected boolean rampFloor(BlockPos pos) {
        return quarry.isRampFloor(pos) || m_9236_() instanceof ServerLevel server &&
                QuarryStaircaseData.get(server).protects(pos);
    }

    /**
     * Decides what may be mined. The cell must be inside the plan, not a ramp floor, loaded,
     * outside the four excluded block tags, have m_60795_ false, have an empty fluid state, have
     * no m_155947_, and have a non-negative m_60800_ value.
     */
    protected boolean terrain(BlockPos pos, BlockState state) {
        return quarry != null && quarry.contains(pos) && !rampFloor(pos) && m_9236_().m_46805_(pos) &&
                !state.m_204336_(BlockTags.f_13106_) && !state.m_204336_(BlockTags.f_13035_) && !state.m_204336_(BlockTags.f_144280_) &&
                !state.m_204336_(BlockTags.f_144281_) && !state.m_60795_() && state.m_60819_().m_76178_() &&
                !state.m_155947_() && state.m_60800_(m_9236_(), pos) >= 0.0F;
    }

    /**
     * Tries the preferred hand first, then the other. Blocks in tag f_144283_ prefer slot 1 and
     * all others slot 0. Example: a f_144283_ block with an empty off hand falls back to a usable
     * pickaxe in slot 0. Returns -1 when neither hand fits.
     */
    protected int toolFor(BlockState state) {
        int preferred = state.m_204336_(BlockTags.f_144283_) ? 1 : 0;
        for (int slot : new int[] { preferred, 1 - preferred }) {
            ItemStack tool = getTool(slot);
            if (matchesToolSlot(slot, tool) && SlimeBlockBreaking.usable(tool) &&
                    (!state.m_60834_() || tool.m_41735_(state))) return slot;
        }
        return -1;
    }

    /**
     * Records requiredTool only when the needed hand is empty; an unsuitable tool in that hand
     * returns false.
     */
    protected boolean missingRequiredTool(BlockState state) {
        int required = state.m_204336_(BlockTags.f_144283_) ? 1 : 0;
        if (!getTool(required).m_41619_()) return false;
        requiredTool = required;
        return true;
    }

    protected boolean canSee(BlockPos pos) {
        return canSeeFrom(m_146892_(), pos);
    }

    private boolean canSeeFrom(Vec3 eye, BlockPos pos) {
        return canSeeFrom(eye, pos, false);
    }

    /**
     * Casts a collider ray that ignores fluids from the eye to the block centre, or to just above
     * it when centered. A hit must land on pos. A miss counts as seen when centered, or when pos
     * holds a drainable fluid, because such cells have no collider for the ray to hit.
     */
    private boolean canSeeFrom(Vec3 eye, BlockPos pos, boolean centered) {
        boolean diggingFluid = !centered && isRemovableFluid(m_9236_().m_8055_(pos));
        BlockHitResult hit = LoadedBlockView.clip(m_9236_(), new ClipContext(eye,
                Vec3.m_82512_(pos).m_82520_(0, centered ? 0.501 : 0, 0), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, this));
        return hit.m_6662_() == HitResult.Type.BLOCK ? hit.m_82425_().equals(pos) : centered || diggingFluid;
    }

    public boolean hasBucket() {
        for (int slot : getBag().occupiedSlots())
            if (getBag().getStackInSlot(slot).m_150930_(Items.f_42446_)) return true;
        return false;
    }

    /**
     * Only fluids in tags f_13131_ and f_13132_ are drained. Cells with any other fluid fail
     * terrain and are left in place.
     */
    private static boolean isRemovableFluid(BlockState state) {
        return state.m_60819_().m_205070_(FluidTags.f_13131_) || state.m_60819_().m_205070_(FluidTags.f_13132_);
    }

    /**
     * Counts the four horizontal neighbours that are loaded and hold a drainable fluid, giving a
     * value from 0 to 4.
     */
    private int fluidNeighbours(ServerLevel server, BlockPos pos) {
        int count = 0;
        for (Direction side : Direction.Plane.HORIZONTAL) {
            BlockPos neighbour = pos.m_121945_(side);
            if (server.m_46805_(neighbour) && isRemovableFluid(server.m_8055_(neighbour))) count++;
        }
        return count;
    }

    /**
     * Scans the 256 cells of the current layer and keeps the lowest score, breaking ties by
     * squared distance plus 1024 if the cell is hidden. Example: a reachable cell for which
     * m_76170_ holds, with 2 fluid neighbours, scores 2. The same cell out of reach scores 10, a
     * skipped one adds 1000, and failing m_76170_ adds 10000, so those cells come last.
     */
    private BlockPos findFluid(ServerLevel server) {
        BlockPos best = null;
        int least = Integer.MAX_VALUE;
        double distance = Double.MAX_VALUE;
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            BlockPos pos = new BlockPos(chunkX * 16 + x, quarry.layer(), chunkZ * 16 + z);
            BlockState state = server.m_8055_(pos);
            if (!isRemovableFluid(state)) continue;
            boolean visible = canSee(pos);
            double range = Math.min(SlimeStat.REACH.value(this), SlimeStat.DETECTION_RANGE.value(this));
            boolean reachable = visible && m_146892_().m_82557_(Vec3.m_82512_(pos)) <= range * range;
            int score = (skipped.containsKey(pos.m_121878_()) ? 1_000 : 0) + (state.m_60819_().m_76170_() ? 0 : 10_000) +
                    (reachable ? 0 : 10) + (reachable ? fluidNeighbours(server, pos) : 0);
            double d = pos.m_203193_(m_20182_()) + (visible ? 0 : 1024);
            if (score < least || score == least && d < distance) { best = pos; least = score; distance = d; }
        }
        return best;
    }

    /**
     * Registers the slime in WATER_DRAINS only while it is alive, working and has drained water on
     * its current layer. Comparing with trackedDrainChunk makes repeated calls cheap and moves the
     * entry when the chunk changes.
     */
    public void refreshFluidSourceGuard() {
        if (!usesQuarry()) return;
        if (specializedMining()) { forgetFluidSourceGuard(); return; }
        if (!(m_9236_() instanceof ServerLevel server)) return;
        long desired = m_6084_() && isWorking() && quarry != null && drainedWaterLayer == quarry.layer() ?
                getMiningChunk().m_45588_() : Long.MIN_VALUE;
        if (trackedDrainChunk == desired) return;
        forgetFluidSourceGuard();
        if (desired == Long.MIN_VALUE) return;
        WATER_DRAINS.computeIfAbsent(server, ignored -> new HashMap<>())
                .computeIfAbsent(desired, ignored -> Collections.newSetFromMap(new WeakHashMap<>()))
                .add(this);
        trackedDrainChunk = desired;
    }

    /**
     * Removes this slime from its chunk's set and prunes empty inner maps, so
     * preventsFluidSourceFormation lookups stay small.
     */
    private void forgetFluidSourceGuard() {
        if (trackedDrainChunk == Long.MIN_VALUE || !(m_9236_() instanceof ServerLevel server)) return;
        Map<Long, Set<MiningSlime>> chunks = WATER_DRAINS.get(server);
        if (chunks != null) {
            Set<MiningSlime> drains = chunks.get(trackedDrainChunk);
            if (drains != null) {
                drains.remove(this);
                if (drains.isEmpty()) chunks.remove(trackedDrainChunk);
            }
            if (chunks.isEmpty()) WATER_DRAINS.remove(server);
        }
        trackedDrainChunk = Long.MIN_VALUE;
    }

    /**
     * Drops every registration for the level at once, whatever the slimes' own trackedDrainChunk
     * fields hold.
     */
    public static void clearFluidSourceGuards(ServerLevel server) {
        WATER_DRAINS.remove(server);
    }

    /**
     * Consults only slimes registered for the chunk containing pos. A slime counts only if m_8791_
     * returns that same instance for its UUID, so entries for copies no longer in the level are
     * ignored.
     */
    public static boolean preventsFluidSourceFormation(ServerLevel server, BlockPos pos) {
        Map<Long, Set<MiningSlime>> chunks = WATER_DRAINS.get(server);
        Set<MiningSlime> drains = chunks == null ? null : chunks.get(new ChunkPos(pos).m_45588_());
        if (drains == null) return false;
        for (MiningSlime drain : drains)
            if (server.m_8791_(drain.m_20148_()) == drain && drain.preventsFluidSourceFormation(pos)) return true;
        return false;
    }

    /**
     * Guards only the drained layer's y within the anchored chunk, for a slime that passes
     * m_21824_(), has an owner, is working and is allowed to grief by the mob griefing event.
     */
    public boolean preventsFluidSourceFormation(BlockPos pos) {
        return m_6084_() && m_21824_() && m_21805_() != null && isWorking() && quarry != null &&
                drainedWaterLayer == quarry.layer() && pos.m_123342_() == drainedWaterLayer &&
                getMiningChunk().equals(new ChunkPos(pos)) &&
                ForgeEventFactory.getMobGriefingEvent(m_9236_(), this);
    }

    /**
     * A cell is drainable only in the anchored chunk, loaded, not skipped, holding a drainable
     * fluid, within squared reach and in sight.
     */
    private boolean canDrain(ServerLevel server, BlockPos pos, double range) {
        return getMiningChunk().equals(new ChunkPos(pos)) && server.m_46805_(pos) &&
                !skipped.containsKey(pos.m_121878_()) && isRemovableFluid(server.m_8055_(pos)) &&
                m_146892_().m_82557_(Vec3.m_82512_(pos)) <= range * range && canSee(pos);
    }

    /**
     * Tries the nine 3 by 3 windows that contain origin and keeps the one with the most m_76170_
     * cells, breaking ties by size. The first window always replaces the starting list because its
     * score is at least 0. When origin passes m_76170_, only passing cells are taken.
     */
    private List<BlockPos> fluidPatch(ServerLevel server, BlockPos origin, double range) {
        List<BlockPos> best = new ArrayList<>(List.of(origin));
        int bestScore = -1;
        boolean liquid = server.m_6425_(origin).m_76170_();
        for (int ox = -2; ox <= 0; ox++) for (int oz = -2; oz <= 0; oz++) {
            List<BlockPos> candidate = new ArrayList<>();
            int sources = 0;
            for (int x = 0; x < 3; x++) for (int z = 0; z < 3; z++) {
                BlockPos pos = origin.m_7918_(ox + x, 0, oz + z);
                if (canDrain(server, pos, range) && (!liquid || server.m_6425_(pos).m_76170_())) {
                    candidate.add(pos);
                    if (server.m_6425_(pos).m_76170_()) sources++;
                }
            }
            if (sources > bestScore || sources == bestScore && candidate.size() > best.size())
                { best = candidate; bestScore = sources; }
        }
        // Orders the patch so m_76170_ cells come first, then cells with fewer fluid neighbours,
        // then nearer ones.
        best.sort(Comparator.<BlockPos>comparingInt(pos ->
                server.m_6425_(pos).m_76170_() ? 0 : 1).thenComparingInt(pos ->
                fluidNeighbours(server, pos)).thenComparingDouble(pos -> pos.m_203193_(m_20182_())));
        return best;
    }

    /**
     * Drains a patch when it can; otherwise it walks toward the target or gives up on it. The
     * target is always cleared at the end, so the next search starts fresh after the cooldown.
     */
    private void drainFluid(ServerLevel server) {
        if (!hasBucket()) { status = Status.NO_BUCKET; clearTarget(); return; }
        if (skipped.containsKey(target.m_121878_())) { status = Status.UNREACHABLE; clearTarget(); return; }
        double range = Math.min(SlimeStat.REACH.value(this), SlimeStat.DETECTION_RANGE.value(this));
        // Every tenth f_19797_ value, switches to a better fluid cell from findFluid if that cell
        // is drainable from here.
        if (f_19797_ % 10 == 0) { BlockPos nearby = findFluid(server); if (nearby != null && !nearby.equals(target) &&
                canDrain(server, nearby, range)) { clearTarget(); target = nearby; } }
        if (m_146892_().m_82557_(Vec3.m_82512_(target)) > range * range || !canSee(target)) {
            status = Status.MOVING;
            // Reaching the 400-call stall limit skips the cell for 200 time units and marks travel
            // blocked.
            if (travelStalled(1)) { skipped.put(target.m_121878_(), server.m_46467_() + 200); travelBlocked = true; clearTarget(); }
            else { if (f_19797_ % 10 == 0) approachTarget(target, false); finishApproach(); }
            return;
        }
        m_21573_().m_26573_();
        int collected = 0;
        for (BlockPos pos : fluidPatch(server, target, range)) {
            // Drains cells until stamina, the bucket or the work order runs out; each drained cell
            // costs 1 stamina.
            if (getStamina() < 1 || !hasBucket() || !isWorking()) break;
            if (canDrain(server, pos, range) && drainFluidCell(server, pos)) collected++;
        }
        if (collected > 0) {
            // Example: WORK_SPEED 1.5 gives ceil(13.3) = 14 skipped calls, while speed 40 gives
            // ceil(0.5) = 1.
            fluidCooldown = Math.max(1, (int) Math.ceil(20.0 / SlimeStat.WORK_SPEED.value(this)));
            travelBlocked = false; status = Status.DRAINING;
        } else { travelBlocked = true; status = Status.UNREACHABLE; }
        clearTarget();
    }

    /**
     * Removes one fluid cell under the owner's fake player. It checks the border test, m_7966_,
     * the break event and canContinueWork, and confirms the state did not change meanwhile. A
     * rejection skips the cell for 200 time units. The bucket must be present, but the bag itself
     * is left unchanged here.
     */
    private boolean drainFluidCell(ServerLevel server, BlockPos pos) {
        BlockState before = server.m_8055_(pos);
        FakePlayer worker = worker(server);
        if (!server.m_6857_().m_61937_(pos) || !server.m_7966_(worker, pos) ||
                ForgeHooks.onBlockBreakEvent(server, GameType.SURVIVAL, worker, pos) < 0 ||
                !canContinueWork(worker) || !server.m_8055_(pos).equals(before) || !hasBucket()) {
            skipped.put(pos.m_121878_(), server.m_46467_() + 200);
            return false;
        }
        BlockSnapshot snapshot = BlockSnapshot.create(server.m_46472_(), server, pos);
        // Blocks with property f_61362_ keep their block and only have the property cleared; all
        // other cells become Blocks.f_50016_.
        BlockState dry = before.m_61138_(BlockStateProperties.f_61362_) ?
                before.m_61124_(BlockStateProperties.f_61362_, false) : Blocks.f_50016_.m_49966_();
        if (!server.m_7731_(pos, dry, 3)) return false;
        // A cancelled place event restores the snapshot, so other code can veto the drain just as
        // it can veto a placed block.
        if (ForgeEventFactory.onBlockPlace(worker, snapshot, Direction.UP) || !canContinueWork(worker)) {
            snapshot.restore(true, false); skipped.put(pos.m_121878_(), server.m_46467_() + 200); return false;
        }
        if (!server.m_8055_(pos).equals(dry)) return false;
        // Only fluids in tag f_13131_ start the guard, and its layer is remembered so the guard
        // ends when the plan descends.
        if (before.m_60819_().m_205070_(FluidTags.f_13131_)) { drainedWaterLayer = quarry.layer(); refreshFluidSourceGuard(); }
        spendStamina(1); recordCompletedWork();
        return true;
    }

    private void approachTarget(BlockPos destination, boolean centered) {
        approachTarget(destination, centered, false);
    }

    /**
     * Only plans when m_20096_() or m_20069_() holds. It collects stand blocks within span
     * horizontally and from -1 to +2 vertically around the destination. Each stand must keep the
     * body inside the chunk, be collision free, rest on something 0.05 below, and see the target
     * within range. wallAllowance switches the sight test to canSeeWall.
     */
    private void approachTarget(BlockPos destination, boolean centered, boolean wallAllowance) {
        if (!m_20096_() && !m_20069_()) return;
        if (workStand != null && m_21573_().m_26572_() &&
                m_9236_().m_45756_(this, m_20191_().m_82383_(workStand.m_82546_(m_20182_())))) return;
        double range = Math.min(SlimeStat.REACH.value(this), SlimeStat.DETECTION_RANGE.value(this));
        // The range is shortened by 0.75 for fluid targets and 0.15 for others, so the chosen
        // stand is safely inside the reach that later checks demand.
        double actualRange = Math.max(0,
                range - (isRemovableFluid(m_9236_().m_8055_(destination)) ? 0.75 : 0.15));
        int span = Math.min(3, (int) Math.ceil(range));
        HashSet<BlockPos> feet = new HashSet<>();
        // Places the foot at the block centre for widths below 1 and at the block corner for
        // widths from 1 up to 2. Example: width 0.6 gives floor(1.6) * 0.5 = 0.5, and width 1.0
        // gives 1.0.
        double offset = Math.floor(this.m_20205_() + 1.0F) * 0.5;
        for (int x = -span; x <= span; x++) for (int z = -span; z <= span; z++)
                for (int y = -1; y <= 2; y++) {
                    BlockPos stand = destination.m_7918_(x, y, z);
                    Vec3 foot = Vec3.m_82528_(stand).m_82520_(offset, 0, offset);
                    double half = this.m_20205_() / 2.0F;
                    AABB body = m_20191_().m_82383_(foot.m_82546_(m_20182_()));
                    if (foot.f_82479_ - half < chunkX * 16 || foot.f_82479_ + half > chunkX * 16 + 16 ||
                            foot.f_82481_ - half < chunkZ * 16 || foot.f_82481_ + half > chunkZ * 16 + 16 ||
                            !m_9236_().m_45756_(this, body) ||
                            !m_9236_().m_186434_(this, body.m_82386_(0, -0.05, 0)).iterator().hasNext())
                        continue;
                    Vec3 eye = foot.m_82520_(0, this.m_20192_(), 0);
                    if (eye.m_82557_(Vec3.m_82512_(destination)) <= actualRange * actualRange &&
                            (wallAllowance ? canSeeWall(eye, destination) : canSeeFrom(eye, destination, centered)))
                        feet.add(stand);
                }
        Vec3 arrival = null;
        // Prefers a stand within 1.5 blocks on the same level, with a collision-free sweep and
        // ground under the halfway point. It is stepped to directly, without a path.
        double actual = 1.5 * 1.5;
        for (BlockPos stand : feet) {
            Vec3 foot = Vec3.m_82528_(stand).m_82520_(offset, 0, offset),
                    move = foot.m_82546_(m_20182_());
            double d = move.m_82556_();
            if (d < actual && Math.abs(move.f_82480_) < 0.1 && m_9236_().m_45756_(this, m_20191_().m_82369_(move)) &&
                    m_9236_().m_186434_(this, m_20191_().m_82383_(move.m_82490_(0.5)).m_82386_(0, -0.05, 0)).iterator().hasNext())
                { arrival = foot; actual = d; }
        }
        if (arrival != null) { workStand = arrival; m_21573_().m_26573_(); finishApproach(); return; }
        // Otherwise it paths to any collected stand. If no path reaches one, workStand is cleared
        // so finishApproach does nothing.
        Path path = m_21573_().m_26548_(feet, 0);
        if (path == null || !path.m_77403_())
            { workStand = null; m_21573_().m_26573_(); }
        else { workStand = path.m_77382_(this, path.m_77398_() - 1); m_21573_().m_26536_(path, 1.0); }
    }

    /**
     * Once navigation reports m_26571_() and the stand is within 1.5 blocks horizontally, it
     * steers straight to the stand at speed 0.5.
     */
    private void finishApproach() {
        if (workStand != null && m_21573_().m_26571_() &&
                m_20182_().m_82546_(workStand).m_165925_() <= 1.5 * 1.5)
            m_21566_().m_6849_(workStand.f_82479_, workStand.f_82480_, workStand.f_82481_, 0.5);
    }

    /**
     * Measures squared distance to the target, else to supportTarget, else to workStand. Only
     * improvements above 0.05 reset the counter. Stalling means a count above 400: 401 calls with
     * step 1, or 81 calls with step 5 as ensureRamp uses.
     */
    private boolean travelStalled(int retryTicks) {
        Vec3 destination = target != null ? Vec3.m_82512_(target) : supportTarget != null ? Vec3.m_82512_(supportTarget) : workStand;
        double distance = destination == null ? Double.MAX_VALUE : m_20182_().m_82557_(destination);
        if (lastTravelPosition == null || distance < closestTravelDistance - 0.05)
            { lastTravelPosition = m_20182_(); closestTravelDistance = distance; targetTicks = 0; }
        else targetTicks += retryTicks;
        return targetTicks > 400;
    }

    /**
     * Every world change and event check runs as the owner's fake player in survival, placed at
     * the slime's position and rotation, so protection checks apply to the owner.
     */
    private FakePlayer worker(ServerLevel server) {
        FakePlayer worker = FakePlayerFactory.get(server, new GameProfile(m_21805_(), "SlimeWorker"));
        worker.m_143403_(GameType.SURVIVAL); worker.m_7678_(m_20185_(), m_20186_(), m_20189_(), m_146908_(), m_146909_());
        worker.m_6853_(true); return worker;
    }

    /**
     * Unlike canSeeFrom, a miss always counts as seen, since wall cells are open or fluid-filled.
     */
    private boolean canSeeWall(Vec3 eye, BlockPos pos) {
        BlockHitResult hit = LoadedBlockView.clip(m_9236_(), new ClipContext(eye, Vec3.m_82512_(pos),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        return hit.m_6662_() == HitResult.Type.MISS || hit.m_82425_().equals(pos);
    }

    /**
     * Returns true when walls need nothing, letting findTarget go on. Otherwise it works on one
     * wall cell and returns false, even after a successful placement, so at most one wall block is
     * placed per call.
     */
    private boolean ensureWalls(ServerLevel server) {
        if (quarry.layer() < server.m_141937_()) return true;
        if (walls == null) walls = new QuarryWalls(getMiningChunk());
        walls.discover(server, quarry);
        if (walls.pending().isEmpty()) { if (wallTarget != null) clearTarget(); return true; }
        // Fluid cells come first, then higher cells (the y is negated), then nearer ones; only
        // exposed, loaded cells qualify.
        BlockPos pos = walls.pending().stream().filter(candidate -> walls.exposed(server, candidate))
                .filter(server::m_46805_).min(Comparator.<BlockPos>comparingInt(candidate ->
                        QuarryWalls.fluid(server.m_8055_(candidate)) ? 0 : 1)
                .thenComparingInt(candidate -> -candidate.m_123342_()).thenComparingDouble(candidate ->
                        candidate.m_203193_(m_20182_()))).orElse(null);
        // Exposed cells that exist but are all unloaded leave walls unfinished; the slime reports
        // UNREACHABLE instead of digging on.
        if (pos == null) {
            if (walls.pending().stream().noneMatch(candidate -> walls.exposed(server, candidate)))
                { if (wallTarget != null) clearTarget(); return true; }
            status = Status.UNREACHABLE; m_21573_().m_26573_(); return false;
        }
        // A new wall cell also becomes supportTarget, so travelStalled measures progress toward
        // it.
        if (!pos.equals(wallTarget)) { clearTarget(); wallTarget = pos; supportTarget = pos; }
        BlockState before = server.m_8055_(pos);
        if (!before.m_247087_() || before.m_155947_()) {
            status = Status.UNREACHABLE; travelBlocked = true; m_21573_().m_26573_(); return false;
        }
        int slot = -1;
        for (int candidate : getBag().occupiedSlots()) if (getBag().getStackInSlot(candidate).m_150930_(Items.f_42594_))
            { slot = candidate; break; }
        // Stops with NO_COBBLESTONE, which makes acceptsWorkTool and receiveWorkSupply take up to
        // 64 of the item.
        if (slot < 0) { status = Status.NO_COBBLESTONE; m_21573_().m_26573_(); return false; }
        if (server.m_46467_() < supportRetryAt) { status = Status.UNREACHABLE; return false; }
        double range = Math.min(SlimeStat.REACH.value(this), SlimeStat.DETECTION_RANGE.value(this));
        if (m_146892_().m_82557_(Vec3.m_82512_(pos)) > range * range || !canSeeWall(m_146892_(), pos)) {
            status = Status.MOVING;
            if (travelStalled(1)) { travelBlocked = true; status = Status.UNREACHABLE; supportRetryAt = server.m_46467_() + 100; targetTicks = 0; workStand = null; m_21573_().m_26573_(); }
            else { if (f_19797_ % 10 == 0) approachTarget(pos, true, true); finishApproach(); }
            return false;
        }
        BlockState placed = Blocks.f_50652_.m_49966_();
        FakePlayer worker = worker(server);
        // Checks the border, m_7966_ for the worker, and that m_45752_ reports nothing in the way
        // of placed before any block is changed.
        if (!server.m_6857_().m_61937_(pos) || !server.m_7966_(worker, pos) || !server.m_45752_(placed, pos,
                CollisionContext.m_82749_())) { status = Status.UNREACHABLE; travelBlocked = true; m_21573_().m_26573_(); return false; }
        BlockSnapshot snapshot = BlockSnapshot.create(server.m_46472_(), server, pos);
        m_21573_().m_26573_();
        if (!server.m_7731_(pos, placed, 3)) { status = Status.UNREACHABLE; return false; }
        // The placed block must survive the place event and pass m_60838_ without holding fluid;
        // otherwise the snapshot is restored and the cell waits 100 time units.
        if (ForgeEventFactory.onBlockPlace(worker, snapshot, Direction.UP) || !canContinueWork(worker) ||
                !server.m_8055_(pos).m_60838_(server, pos)
                || QuarryWalls.fluid(server.m_8055_(pos)))
            { snapshot.restore(true, false); status = Status.UNREACHABLE; travelBlocked = true; supportRetryAt = server.m_46467_() + 100; return false; }
        // The bag item is taken only after the placement has fully succeeded.
        getBag().extractItem(slot, 1, false); spendStamina(1); recordCompletedWork(); walls.pending().remove(pos); clearTarget();
        fluidCooldown = Math.max(1, (int) Math.ceil(20.0 / SlimeStat.WORK_SPEED.value(this)));
        status = Status.WALLING; travelBlocked = false;
        return false;
    }

    /**
     * Makes every plan floor cell of the current layer pass m_60838_ before any digging, taking
     * blocks from the QUARRY_SUPPORTS tag in the bag. Several cells can be filled in one call if
     * all are in reach. Returns true only when no floor cell still needs work.
     */
    private boolean ensureRamp(ServerLevel server) {
        for (BlockPos floor : quarry.floorsAt(quarry.layer())) {
            BlockState before = server.m_8055_(floor);
            if (before.m_60838_(server, floor) && !before.m_155947_()) continue;
            FakePlayer worker = worker(server);
            if (!server.m_6857_().m_61937_(floor) || !server.m_7966_(worker, floor)) {
                travelBlocked = true; status = Status.UNREACHABLE; m_21573_().m_26573_();
                return false;
            }
            if (!before.m_247087_() || before.m_155947_()) {
                travelBlocked = true; status = Status.UNREACHABLE;
                return false;
            }
            // Refuses to place a floor when a staircase-protected cell one or two below it passes
            // m_60838_.
            for (int below = 1; below <= 2; below++) {
                BlockPos lower = floor.m_6625_(below);
                if (QuarryStaircaseData.get(server).protects(lower) && server.m_8055_(lower).m_60838_(server, lower)) {
                    travelBlocked = true; status = Status.UNREACHABLE; m_21573_().m_26573_();
                    return false;
                }
            }
            // Uses the first bag slot whose block item is in the tag, is not a FallingBlock, and
            // whose default state passes m_60838_ at the floor.
            int slot = -1;
            for (int candidate : getBag().occupiedSlots()) {
                ItemStack stack = getBag().getStackInSlot(candidate);
                if (stack.m_204117_(QUARRY_SUPPORTS) && stack.m_41720_() instanceof BlockItem item &&
                        !(item.m_40614_() instanceof FallingBlock) &&
                        item.m_40614_().m_49966_().m_60838_(server, floor)) { slot = candidate; break; }
            }
            if (slot < 0) { status = Status.NEEDS_SUPPORT; return false; }
            ItemStack source = getBag().getStackInSlot(slot);
            BlockState placed = ((BlockItem) source.m_41720_()).m_40614_().m_49966_();
            // Switching floor cells restarts the retry time, the stall counter and the stand
            // search.
            if (!floor.equals(supportTarget)) { supportTarget = floor; supportRetryAt = 0; targetTicks = 0; lastTravelPosition = null; workStand = null; }
            if (server.m_46467_() < supportRetryAt) { status = Status.UNREACHABLE; return false; }
            double range = Math.min(SlimeStat.REACH.value(this), SlimeStat.DETECTION_RANGE.value(this));
            if (m_146892_().m_82557_(Vec3.m_82512_(floor)) > range * range ||
                    !canSeeFrom(m_146892_(), floor, true)) {
                status = Status.MOVING;
                if (travelStalled(5)) { travelBlocked = true; status = Status.UNREACHABLE; supportRetryAt = server.m_46467_() + 100; targetTicks = 0; workStand = null; m_21573_().m_26573_(); }
                else { if (f_19797_ % 10 == 0) approachTarget(floor, true); finishApproach(); }
                return false;
            }
            // When something blocks the cell, calls m_24901_ on m_21569_() and keeps counting
            // toward the stall limit until the cell clears.
            if (!server.m_45752_(placed, floor, CollisionContext.m_82749_())) {
                if (travelStalled(5)) { travelBlocked = true; status = Status.UNREACHABLE; supportRetryAt = server.m_46467_() + 100; targetTicks = 0; workStand = null; }
                else { m_21569_().m_24901_(); status = Status.MOVING; }
                return false;
            }
            BlockSnapshot snapshot = BlockSnapshot.create(server.m_46472_(), server, floor);
            // Uses m_46597_ here, whereas the wall and drain code sets blocks with flag 3.
            if (!server.m_46597_(floor, placed)) { status = Status.UNREACHABLE; return false; }
            if (ForgeEventFactory.onBlockPlace(worker, snapshot, Direction.UP) ||
                    !canContinueWork(worker) || !server.m_6857_().m_61937_(floor) || !server.m_7966_(worker, floor))
                { snapshot.restore(true, false); travelBlocked = true; status = Status.UNREACHABLE; return false; }
            getBag().extractItem(slot, 1, false); travelBlocked = false;
        }
        supportTarget = null; lastTravelPosition = null; targetTicks = 0;
        return true;
    }

    /**
     * Walks down through up to four layers per call. Each layer first handles walls, fluids, tools
     * and ramp floors, then picks the best minable cell. A layer with nothing to mine and no
     * blocking reason is dropped with descend(). After four empty layers the status is IDLE and
     * the next search goes on from the lower layer.
     */
    protected BlockPos findTarget(ServerLevel server) {
        long gameTime = server.m_46467_();
        pruneSkipped(gameTime);
        for (int depth = 0; depth < 4; depth++) {
            if (quarry.layer() < server.m_141937_()) { status = Status.COMPLETE; travelBlocked = false; return null; }
            if (!ensureWalls(server)) return null;
            BlockPos fluid = findFluid(server);
            if (fluid != null) { if (!hasBucket()) { status = Status.NO_BUCKET; m_21573_().m_26573_(); return null; }
                if (skipped.containsKey(fluid.m_121878_())) { status = Status.UNREACHABLE; return null; } return fluid; }
            if (getPickaxe().m_41619_() && getShovel().m_41619_()) { status = Status.NO_TOOL; return null; }
            if (!ensureRamp(server)) return null;

            BlockPos best = null;
            double nearest = Double.MAX_VALUE;
            boolean skippedFloor = false, missingTool = false, lacksTier = false;
            int structural = 0;
            for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
                BlockPos pos = new BlockPos(chunkX * 16 + x, quarry.layer(), chunkZ * 16 + z);
                BlockState state = server.m_8055_(pos);
                // Counts cells that pass m_60838_ and are either unbreakable (negative m_60800_)
                // or ramp floor; when all 256 qualify, the quarry is done.
                if ((state.m_60800_(server, pos) < 0 || rampFloor(pos)) && state.m_60838_(server, pos)) structural++;
                if (!terrain(pos, state)) continue;
                if (skipped.containsKey(pos.m_121878_())) { skippedFloor = true; continue; }
                int slot = toolFor(state);
                // Records why a cell cannot be dug: an empty required hand outranks a present but
                // inadequate tool.
                if (slot < 0) { int required = state.m_204336_(BlockTags.f_144283_) ? 1 : 0;
                    if (getTool(required).m_41619_()) { requiredTool = required; missingTool = true; } else lacksTier = true; continue; }
                boolean visible = canSee(pos);
                double distance = targetPriority(pos, state, visible);
                // Hidden cells get 1024 added to their squared distance. Example: a visible cell
                // at squared distance 900 beats a hidden one at 10, whose total is 1034.
                if (!visible) distance += 1024;
                if (distance < nearest) { nearest = distance; best = pos; }
            }
            if (best != null) return best;
            if (structural == 256) { status = Status.COMPLETE; travelBlocked = false; return null; }
            // Any skipped or unmineable cell keeps the layer from being dropped. The status gives
            // precedence to NO_TOOL, then NEEDS_TIER, then UNREACHABLE.
            if (missingTool || lacksTier || skippedFloor) { status = missingTool ? Status.NO_TOOL : lacksTier ? Status.NEEDS_TIER : Status.UNREACHABLE; return null; }
            quarry.descend();
        }
        status = Status.IDLE;
        return null;
    }

    /**
     * Subclasses override this to reorder cells; the base order is squared distance from the
     * slime.
     */
    protected double targetPriority(BlockPos pos, BlockState state, boolean visible) {
        return pos.m_203193_(m_20182_());
    }

    /**
     * Removes entries whose end time is at or before gameTime; equal times count as expired.
     */
    protected void pruneSkipped(long gameTime) { skipped.values().removeIf(time -> time <= gameTime); }
    protected boolean targetSkipped(BlockPos pos) { return skipped.containsKey(pos.m_121878_()); }

    /**
     * Inserts every drop into a simulation copy of the bag, so the break happens only when all
     * drops fit together, not just each one alone.
     */
    private boolean canStore(List<ItemStack> drops) {
        SlimeBag simulation = getBag().copyForSimulation();
        for (ItemStack drop : drops)
            if (!SlimeBag.insertItemStacked(simulation, drop.m_41777_(), false).m_41619_()) return false;
        return true;
    }

    /**
     * Breaks the target once breaking.advance reports completion, fires the break event as the
     * worker and stores the drops. The state is verified between steps. Any unexpected change
     * clears or skips the target instead of breaking something else.
     */
    private void mine(ServerLevel server) {
        BlockState state = server.m_8055_(target);
        if (isRemovableFluid(state)) { drainFluid(server); return; }
        int slot = toolFor(state);
        if (!terrain(target, state) || slot < 0) { clearTarget(); return; }
        double range = Math.min(SlimeStat.REACH.value(this), SlimeStat.DETECTION_RANGE.value(this));
        if (m_146892_().m_82557_(Vec3.m_82512_(target)) > range * range || !canSee(target)) {
            status = Status.MOVING;
            if (travelStalled(1)) {
                travelBlocked = true;
                skipped.put(target.m_121878_(), server.m_46467_() + 200);
                clearTarget();
                return;
            } else {
                if (f_19797_ % 10 == 0) approachTarget(target, false);
                finishApproach();
            }
            return;
        } else targetTicks = 0;
        // Sets the synced hand index before breaking, so the rendered tool matches the block.
        f_19804_.m_135381_(ACTIVE_TOOL, slot);
        m_21573_().m_26573_();
        m_21563_().m_24964_(Vec3.m_82512_(target));

        ItemStack tool = getTool(slot);
        FakePlayer worker = worker(server);
        // Lends the tool to the worker's main hand for the break and the tool's own callbacks;
        // finally puts the previous item back on every exit.
        ItemStack previous = worker.m_21205_();
        worker.m_21008_(InteractionHand.MAIN_HAND, tool);
        try {
            status = Status.MINING;
            if (!breaking.advance(this, worker, target, state, tool)) return;
            BlockPos broken = target;
            // A negative result from the event means the break was refused; otherwise it is the
            // experience to award.
            int xp = ForgeHooks.onBlockBreakEvent(server, GameType.SURVIVAL, worker, broken);
            if (!canContinueWork(worker) || !broken.equals(target)) return;
            if (!terrain(broken, state)) { clearTarget(); status = Status.IDLE; return; }
            // A refused break, or a block that changed since the scan, skips the cell for 200 time
            // units.
            if (xp < 0 || !server.m_8055_(target).equals(state)) {
                travelBlocked = true;
                skipped.put(target.m_121878_(), server.m_46467_() + 200);
                clearTarget();
                return;
            }

            // Drops are computed only when game rule f_46136_ holds; otherwise nothing is stored,
            // but the block is still broken.
            List<ItemStack> drops = server.m_46469_().m_46207_(GameRules.f_46136_) ?
                    Block.m_49874_(state, server, target, null, worker, tool) : List.of();
            // Pausing with the current revision holds the goal until the bag changes.
            if (!canStore(drops)) { status = Status.FULL; fullRevision = bagRevision; clearTarget(); return; }

            BlockPos position = target;
            // Runs the block's m_5707_, Forge's onDestroyedByPlayer and m_6786_ in that order,
            // then lets the tool react through m_41686_.
            state.m_60734_().m_5707_(server, position, state, worker);
            if (!state.onDestroyedByPlayer(server, position, worker, true, server.m_6425_(position))) { clearTarget(); return; }
            state.m_60734_().m_6786_(server, position, state);
            for (ItemStack drop : drops) SlimeBag.insertItemStacked(getBag(), drop, false);
            tool.m_41686_(server, state, position, worker);
            spendStamina(1);
            recordCompletedWork();
            travelBlocked = false;
            server.m_46796_(2001, position, Block.m_49956_(state));
            // Experience also requires game rule f_46136_ and a positive event result.
            if (xp > 0 && server.m_46469_().m_46207_(GameRules.f_46136_))
                SlimeToolExperience.award(server, Vec3.m_82512_(position), tool, xp);
            clearTarget();
            status = Status.IDLE;
        } finally {
            worker.m_21008_(InteractionHand.MAIN_HAND, previous);
        }
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("MiningWorking", working); tag.m_128379_("MiningResting", resting);
        tag.m_128379_("MiningHasAnchor", hasAnchor);
        tag.m_128405_("MiningChunkX", chunkX); tag.m_128405_("MiningChunkZ", chunkZ);
        tag.m_128405_("MiningRequiredTool", requiredTool);
        tag.m_128379_("MiningTravelBlocked", travelBlocked);
        tag.m_128405_("MiningStatus", status.ordinal());
        tag.m_128405_("MiningFluidCooldown", fluidCooldown);
        if (walls != null) tag.m_128388_("MiningWallPending", walls.save());
        if (drainedWaterLayer != Integer.MIN_VALUE) tag.m_128405_("MiningDrainedWaterLayer", drainedWaterLayer);
        if (quarry != null) tag.m_128365_("MiningQuarry", quarry.save());
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        working = tag.m_128471_("MiningWorking");
        // Saves without the working flag start out waiting.
        if (!tag.m_128441_("MiningWorking")) setWaiting(true);
        resting = tag.m_128471_("MiningResting");
        hasAnchor = tag.m_128471_("MiningHasAnchor");
        chunkX = tag.m_128451_("MiningChunkX"); chunkZ = tag.m_128451_("MiningChunkZ");
        requiredTool = Math.max(0, Math.min(1, tag.m_128451_("MiningRequiredTool")));
        fluidCooldown = Math.max(0, Math.min(200, tag.m_128451_("MiningFluidCooldown")));
        travelBlocked = tag.m_128471_("MiningTravelBlocked");
        int savedStatus = tag.m_128451_("MiningStatus");
        status = savedStatus >= 0 && savedStatus < Status.values().length ? Status.values()[savedStatus] : Status.IDLE;
        // A slime saved as FULL stays paused until its bag next changes.
        if (status == Status.FULL) fullRevision = bagRevision;
        quarry = tag.m_128441_("MiningQuarry") ? QuarryPlan.load(getMiningChunk(), tag.m_128469_("MiningQuarry"),
                m_9236_().m_141937_(), m_9236_().m_151558_()) : null;
        // Walls exist only with a plan, so every user of walls can rely on the plan being present.
        walls = quarry == null ? null : new QuarryWalls(getMiningChunk());
        if (walls != null) walls.load(tag.m_128467_("MiningWallPending"), quarry,
                m_9236_().m_141937_(), m_9236_().m_151558_());
        drainedWaterLayer = tag.m_128441_("MiningDrainedWaterLayer") ?
                tag.m_128451_("MiningDrainedWaterLayer") : Integer.MIN_VALUE;
        // A drained layer that no longer matches the loaded plan is dropped, so the guard never
        // covers an old layer.
        if (quarry == null || drainedWaterLayer != quarry.layer()) drainedWaterLayer = Integer.MIN_VALUE;
        clearTarget();
    }

    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        forgetFluidSourceGuard();
        clearTarget();
        super.m_142687_(reason);
    }

    @Override public ItemStack m_142340_() { return new ItemStack(ModItems.MINING_SLIME.get()); }

    /**
     * Claims movement and looking while the slime is working, passes m_21824_() and has an owner.
     */
    private final class MiningGoal extends Goal {
        MiningGoal() { m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
        @Override public boolean m_8036_() { return isWorking() && m_21824_() && m_21805_() != null; }
        @Override public boolean m_183429_() { return true; }
        /**
         * Stopping the goal drops the target and shows IDLE, however work ended.
         */
        @Override public void m_8041_() { clearTarget(); status = Status.IDLE; }

        @Override
        public void m_8037_() {
            if (!m_8036_()) { m_8041_(); return; }
            if (!(m_9236_() instanceof ServerLevel server)) return;
            if (!hasAnchor || quarry == null) onReleased();
            shareStaircase();

            // Work stops while the anchored chunk is not loaded, reported as UNREACHABLE.
            if (!server.m_7232_(chunkX, chunkZ)) {
                clearTarget();
                status = Status.UNREACHABLE;
                return;
            }
            if (!ForgeEventFactory.getMobGriefingEvent(server, MiningSlime.this)) {
                status = Status.DISABLED;
                clearTarget();
                return;
            }
            restockTools();
            if (status == Status.FULL && fullRevision == bagRevision) return;
            // Example: with a maximum of 20, resting begins below 1 stamina and lasts until
            // stamina reaches 5.
            if (getStamina() < 1) resting = true;
            if (resting) {
                if (getStamina() < getMaxStamina() * 0.25f) {
                    status = Status.RESTING;
                    clearTarget();
                    return;
                }
                resting = false;
            }
            if (tickSpecializedMining(server)) return;
            if (fluidCooldown > 0) { fluidCooldown--; return; }
            // Every fifth call, or each call while a wall cell is targeted, walls must be complete
            // before any block is dug.
            if (!specializedMining() && (f_19797_ % 5 == 0 || wallTarget != null) && !ensureWalls(server)) return;
            if (target == null) {
                // Between searches, keeps stepping toward a pending support or wall stand.
                if (f_19797_ % 5 != 0) { if (supportTarget != null) finishApproach(); return; }
                target = findTarget(server);
                if (target == null) return;
            }
            mine(server);
        }
    }

    /**
     * Variants return true here to bypass wall building, movement clamping and the staircase and
     * fluid registries.
     */
    protected boolean specializedMining() { return false; }
    protected boolean tickSpecializedMining(ServerLevel server) { return false; }
    /**
     * For variants: sets requiredTool from tag f_144283_ and reports NO_TOOL for an empty hand, or
     * NEEDS_TIER otherwise.
     */
    protected void requestMiningTool(BlockState state) {
        requiredTool = state.m_204336_(BlockTags.f_144283_) ? 1 : 0;
        status = getTool(requiredTool).m_41619_() ? Status.NO_TOOL : Status.NEEDS_TIER;
    }
    /**
     * Pauses as mine does when drops do not fit, waiting for the next bag change.
     */
    protected void pauseForFullBag() { status = Status.FULL; fullRevision = bagRevision; }
}
