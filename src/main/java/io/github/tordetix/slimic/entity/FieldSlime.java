/*
 * Runs a tamed slime's field-work loop. A priority-1 goal checks mob griefing, the held tool,
 * stamina and cooldown on each tick, then hands control to the subclass's workTick. Subclasses
 * pick a block and call approach until it reports reach and line of sight, then call harvest or
 * place. Those act through a fake player and end in completed, which sets a cooldown and spends
 * stamina, or in blocked, which sets a 100-tick retry pause. The status field records the latest
 * outcome for describeWork and getFieldStatus, and work state persists under the subclass's
 * workTag.
 */
package io.github.tordetix.slimic.entity;

import com.mojang.authlib.GameProfile;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.ForgeEventFactory;

public abstract class FieldSlime extends BagSlime {
	/**
	 * Status is saved by its ordinal, so reordering or inserting constants changes what existing
	 * saves load as.
	 */
	public enum Status { IDLE, SURVEYING, MOVING, WORKING, FULL, NO_TOOL, NO_SEEDS, RESTING, DISABLED, UNREACHABLE, WAITING, FOLLOWING }
	protected boolean working, originChanged;
	protected Status status = Status.IDLE;
	/**
	 * Holds the dimension key string of the work area; it is filled at release or on the first
	 * working tick.
	 */
	private String areaDimension;
	private final SlimeBlockBreaking breaking = new SlimeBlockBreaking();
	protected BlockPos home, target;
	private boolean resting;
	/**
	 * cooldown counts goal ticks before the next workTick, travelTicks counts ticks with no
	 * progress toward target, and retryTicks pauses the whole goal after blocked.
	 */
	private int cooldown, travelTicks, retryTicks;
	/**
	 * workStand is the standing point picked by approach's path search and is reused until
	 * cleared.
	 */
	private Vec3 lastPosition, workStand;
	/**
	 * Holds the smallest squared distance to the current target seen so far; resetting it to
	 * MAX_VALUE makes the first measurement count as progress.
	 */
	private double closestDistance = Double.MAX_VALUE;

	protected FieldSlime(final EntityType<? extends FieldSlime> type, final Level level) {
		super(type, level, 27);
		this.m_274367_(1f);
	}

	@Override
	public void onReleased() {
		this.breaking.reset(this);
		// This is computed before super.onReleased and before areaDimension is overwritten,
		// because both comparisons need the old values; for example, home (10,64,10) released at
		// (12,64,10) sets the flag.
		this.originChanged = this.home != null && (!this.home.equals(this.m_20183_()) || this.areaDimension != null && !this.areaDimension.equals(this.m_9236_().m_46472_().m_135782_().toString()));
		super.onReleased();
		this.areaDimension = this.m_9236_().m_46472_().m_135782_().toString();
		this.m_21573_().m_26573_();
		this.target = null;
	}

	public abstract boolean matchesTool(ItemStack stack);
	protected abstract WorkStatus.Order workOrder();
	protected abstract void workTick(ServerLevel level);
	protected abstract String workTag();

	public final ItemStack getTool() { return this.m_21205_(); }
	public final void setTool(final ItemStack stack) { this.m_8061_(EquipmentSlot.MAINHAND, stack); }
	@Override public final int detectionMultiplier() { return 2; }
	/**
	 * It is false whenever m_21827_ is true, matching getFieldStatus, which reports WAITING first
	 * in that case.
	 */
	@Override public final boolean isWorking() { return this.working && !this.m_21827_(); }

	@Override
	public void setWorking(final boolean value) {
		this.breaking.reset(this);
		this.working = value;
		this.setWaiting(false);
		this.target = null;
		this.travelTicks = 0;
		this.lastPosition = null;
		this.m_21573_().m_26573_();
		this.status = Status.IDLE;
	}

	/**
	 * WAITING takes precedence, then the stored status while working; otherwise the slime reports
	 * FOLLOWING.
	 */
	public final Status getFieldStatus() { return this.m_21827_() ? Status.WAITING : this.working ? this.status : Status.FOLLOWING; }
	/**
	 * Without a stored home, the slime's current block position is used, so the area moves with
	 * it.
	 */
	public final BlockPos getWorkHome() { return this.home == null ? this.m_20183_() : this.home; }
	public final BlockPos getWorkTarget() { return this.target; }
	public final BlockPos getPreviewWorkHome() { return this.getWorkHome(); }
	/**
	 * The distance returned by m_123331_ is compared against r*r, so a range of 8 admits values up
	 * to 64.
	 */
	protected final boolean inArea(final BlockPos pos) { final double r = SlimeStat.DETECTION_RANGE.value(this); return pos.m_123331_(this.getWorkHome()) <= r * r; }
	/**
	 * A damageable tool qualifies only while m_41773_ is below m_41776_; matching items that are
	 * not damageable always qualify.
	 */
	@Override public final boolean acceptsWorkTool(final ItemStack stack) { return this.matchesTool(stack) && (!stack.m_41763_() || stack.m_41773_() < stack.m_41776_()); }

	@Override
	public final boolean receiveWorkTool(final ItemStack stack) {
		// It refuses if no replacement is needed, the hand already holds something, or the offered
		// stack fails acceptsWorkTool.
		if (!this.needsReplacementTool() || !this.getTool().m_41619_() || !this.acceptsWorkTool(stack)) return false;
		this.setTool(stack.m_255036_(1));
		return true;
	}

	@Override
	protected final WorkStatus describeWork() { return switch (this.status) {
		case FULL -> WorkStatus.blocked(this.workOrder(), WorkStatus.Reason.INVENTORY_FULL, WorkStatus.Request.CARGO_PICKUP);
		// Only an empty tool slot raises a TOOL_SUPPLY request; a held but unusable tool reports
		// the reason alone.
		case NO_TOOL -> this.getTool().m_41619_() ? WorkStatus.blocked(this.workOrder(), WorkStatus.Reason.TOOL_MISSING, WorkStatus.Request.TOOL_SUPPLY) : WorkStatus.blocked(this.workOrder(), WorkStatus.Reason.TOOL_MISSING);
		case NO_SEEDS -> WorkStatus.blocked(this.workOrder(), WorkStatus.Reason.SEEDS_MISSING);
		case RESTING -> WorkStatus.blocked(this.workOrder(), WorkStatus.Reason.EXHAUSTED);
		case DISABLED -> WorkStatus.blocked(this.workOrder(), WorkStatus.Reason.DISABLED);
		case UNREACHABLE -> WorkStatus.blocked(this.workOrder(), WorkStatus.Reason.UNREACHABLE);
		case IDLE -> WorkStatus.of(this.workOrder(), WorkStatus.State.IDLE);
		// SURVEYING, MOVING, WORKING, WAITING and FOLLOWING all fall through to ACTIVE.
		default -> WorkStatus.of(this.workOrder(), WorkStatus.State.ACTIVE);
	}; }

	@Override
	protected void m_8099_() {
		super.m_8099_();
		// The goal claims MOVE and LOOK so that goals needing those flags do not run alongside
		// work.
		this.f_21345_.m_25352_(1, new Goal() {
			{ this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
			@Override public boolean m_8036_() { return FieldSlime.this.m_21824_() && FieldSlime.this.isWorking(); }
			@Override public boolean m_183429_() { return true; }
			@Override public void m_8041_() { FieldSlime.this.breaking.reset(FieldSlime.this); FieldSlime.this.m_21573_().m_26573_(); }

			@Override
			public void m_8037_() {
				// The start condition is re-checked inside tick, so a slime that stops working
				// mid-run releases breaking progress at once.
				if (!this.m_8036_()) {
					this.m_8041_();
					return;
				}
				if (!(FieldSlime.this.m_9236_() instanceof final ServerLevel level)) return;
				// Home and dimension are fixed on the first working tick if release did not set
				// them.
				if (FieldSlime.this.home == null) FieldSlime.this.home = FieldSlime.this.m_20183_();
				if (FieldSlime.this.areaDimension == null) FieldSlime.this.areaDimension = level.m_46472_().m_135782_().toString();
				// During a retry pause nothing else is checked, not even griefing or the tool.
				if (FieldSlime.this.retryTicks > 0) {
					--FieldSlime.this.retryTicks;
					return;
				}
				// Griefing denial is tested before the tool, so DISABLED outranks NO_TOOL.
				if (!ForgeEventFactory.getMobGriefingEvent(level, FieldSlime.this)) {
					FieldSlime.this.status = Status.DISABLED;
					FieldSlime.this.breaking.reset(FieldSlime.this);
					FieldSlime.this.m_21573_().m_26573_();
					return;
				}
				if (!FieldSlime.this.acceptsWorkTool(FieldSlime.this.getTool())) {
					// The first qualifying item in the bag's occupied-slot order is equipped, one
					// at a time.
					for (final int i : FieldSlime.this.getBag().occupiedSlots()) if (FieldSlime.this.acceptsWorkTool(FieldSlime.this.getBag().getStackInSlot(i))) { FieldSlime.this.setTool(FieldSlime.this.getBag().extractItem(i, 1, false)); break; }
					if (!FieldSlime.this.acceptsWorkTool(FieldSlime.this.getTool())) {
						FieldSlime.this.status = Status.NO_TOOL;
						FieldSlime.this.breaking.reset(FieldSlime.this);
						FieldSlime.this.m_21573_().m_26573_();
						return;
					}
				}
				// Resting has hysteresis: it starts when stamina drops below 1 and lasts until
				// stamina reaches a quarter of the maximum, so a maximum of 20 keeps the slime
				// resting until 5.
				if (FieldSlime.this.getStamina() < 1f) FieldSlime.this.resting = true;
				if (FieldSlime.this.resting && FieldSlime.this.getStamina() < FieldSlime.this.getMaxStamina() * 0.25f) {
					FieldSlime.this.status = Status.RESTING;
					FieldSlime.this.breaking.reset(FieldSlime.this);
					FieldSlime.this.m_21573_().m_26573_();
					return;
				}
				FieldSlime.this.resting = false;
				// Cooldown only runs down after every earlier check passes, so it is frozen while
				// the slime is disabled, toolless or resting.
				if (FieldSlime.this.cooldown > 0) {
					--FieldSlime.this.cooldown;
					return;
				}
				FieldSlime.this.workTick(level);
			}
		});
	}

	/**
	 * Stamina recovers server-side once per 20 ticks while working, including the ticks spent
	 * resting.
	 */
	@Override public void m_8119_() { super.m_8119_(); if (!this.m_9236_().f_46443_ && this.isWorking() && this.f_19797_ % 20 == 0) this.recoverStamina(this.getStaminaRecoveryPerSecond()); }
	/**
	 * The fake player is built from m_21805_ and a fixed name and is moved to the slime's position
	 * and rotation, so permission and event checks see it where the slime stands.
	 */
	protected final FakePlayer worker(final ServerLevel level) { final FakePlayer p = FakePlayerFactory.get(level, new GameProfile(this.m_21805_(), "SlimeGardener")); p.m_143403_(GameType.SURVIVAL); p.m_7678_(this.m_20185_(), this.m_20186_(), this.m_20189_(), this.m_146908_(), this.m_146909_()); p.m_6853_(true); return p; }

	private static boolean loadedForMutation(final ServerLevel level, final BlockPos pos) {
		if (!level.m_46805_(pos)) return false;
		// Each horizontal neighbor's chunk must also be present; block coordinates shifted right
		// by 4 give chunk coordinates, so x=-1 maps to chunk -1 and x=17 to chunk 1.
		for (final Direction d : Direction.Plane.HORIZONTAL) { final BlockPos neighbor = pos.m_121945_(d); if (level.m_7726_().m_7131_(neighbor.m_123341_() >> 4, neighbor.m_123343_() >> 4) == null) return false; }
		return true;
	}
	/**
	 * The cheap checks (loaded chunks, area, world border) run before m_7966_, which needs a fresh
	 * fake player.
	 */
	protected final boolean permitted(final ServerLevel level, final BlockPos pos) { return loadedForMutation(level, pos) && this.inArea(pos) && level.m_6857_().m_61937_(pos) && level.m_7966_(this.worker(level), pos); }
	/**
	 * It returns true only once the target's centre is within reach and visible from the eyes;
	 * otherwise it steers and returns false, and after 600 ticks without progress it calls
	 * blocked.
	 */
	protected final boolean approach(final BlockPos pos) {
		// Switching targets discards breaking progress, the timeout counter and the previous
		// stand.
		if (!pos.equals(this.target)) {
			this.breaking.reset(this);
			this.target = pos;
			this.travelTicks = 0;
			this.workStand = null;
			this.closestDistance = Double.MAX_VALUE;
			this.m_21573_().m_26573_();
		}
		final double reach = SlimeStat.REACH.value(this);
		if (this.visibleFrom(this.m_146892_(), pos) && this.m_146892_().m_82557_(Vec3.m_82512_(pos)) <= reach * reach) { this.m_21573_().m_26573_(); this.m_21563_().m_24964_(Vec3.m_82512_(pos)); this.travelTicks = 0; this.status = Status.WORKING; return true; }
		this.status = Status.MOVING;
		final double distance = this.m_20182_().m_82557_(Vec3.m_82512_(pos));
		// Progress needs an improvement of more than 0.1: with a best of 9.0, a distance of 8.95
		// still counts a tick, while 8.85 resets the counter.
		if (distance < this.closestDistance - 0.1) { this.closestDistance = distance; this.travelTicks = 0; }
		else if (++this.travelTicks > 600) { this.blocked(); this.workStand = null; return false; }
		// The stand search runs at most once per 20 ticks, only on ground or in water, and only
		// when the current path is finished or no stand exists.
		if (this.f_19797_ % 20 == 0 && (this.m_20096_() || this.m_20069_()) && (this.m_21573_().m_26571_() || this.workStand == null)) {
			final HashSet<BlockPos> candidates = new HashSet<>();
			// The radius is capped at 4; a reach of 2.5 gives 3, so the search covers 7 by 7
			// columns by 4 heights, 196 feet positions.
			final int radius = Math.min(4, (int) Math.ceil(reach));
			for (int x = -radius; x <= radius; ++x) for (int z = -radius; z <= radius; ++z) for (int y = -2; y <= 1; ++y) {
				final BlockPos feet = pos.m_7918_(x, y, z);
				// It skips feet whose block or whose +1,+1 diagonal is unloaded, since the body
				// may span into that column.
				if (!this.m_9236_().m_46805_(feet) || !this.m_9236_().m_46805_(feet.m_7918_(1, 0, 1))) continue;
				final Vec3 stand = this.standingPoint(feet);
				// A floor height a full block or more below the feet means there is nothing to
				// stand on.
				if (stand.f_82480_ <= feet.m_123342_() - 1) continue;
				final AABB body = this.m_20191_().m_82383_(stand.m_82546_(this.m_20182_()));
				final Vec3 eye = stand.m_82520_(0, this.m_20192_(), 0);
				// The eye must stay within reach minus a 0.65 margin so the later exact check
				// still passes, the body must fit, a collision must exist just below it, and the
				// target must be visible.
				if (eye.m_82557_(Vec3.m_82512_(pos)) <= Math.max(0, reach - 0.65) * Math.max(0, reach - 0.65) && this.m_9236_().m_45756_(this, body) && this.m_9236_().m_186434_(this, body.m_82386_(0, -0.1, 0)).iterator().hasNext() && this.visibleFrom(eye, pos)) candidates.add(feet);
			}
			final Path path = this.m_21573_().m_26548_(candidates, 0);
			// A path is accepted if it reaches a candidate or ends more than 0.1 closer than now;
			// otherwise the else branch marks UNREACHABLE without a retry pause, leaving the
			// 600-tick timeout to call blocked.
			if (path != null && path.m_77398_() > 0 && (path.m_77403_() || path.m_77382_(this, path.m_77398_() - 1).m_82557_(Vec3.m_82512_(pos)) < distance - 0.1)) {
				final BlockPos end = path.m_77395_().m_77288_();
				final Vec3 grounded = this.standingPoint(end);
				// It prefers a ground-snapped point at the path end and falls back to the last
				// node's position when that end has no floor.
				this.workStand = grounded.f_82480_ > end.m_123342_() - 1 ? grounded : path.m_77382_(this, path.m_77398_() - 1);
				this.m_21573_().m_26536_(path, 1);
			} else { this.workStand = null; this.m_21573_().m_26573_(); this.status = Status.UNREACHABLE; }
		}
		// For the final step, once the path is done and the slime is within 1.5 blocks (2.25
		// squared) and 0.15 in height of a stand its body fits at, it is moved there directly at
		// speed 0.5.
		if (this.workStand != null && this.m_21573_().m_26571_() && this.m_20182_().m_82557_(this.workStand) < 2.25 && Math.abs(this.m_20186_() - this.workStand.f_82480_) < 0.15 && this.m_9236_().m_45756_(this, this.m_20191_().m_82369_(this.workStand.m_82546_(this.m_20182_())))) this.m_21566_().m_6849_(this.workStand.f_82479_, this.workStand.f_82480_, this.workStand.f_82481_, 0.5);
		return false;
	}

	/**
	 * The offset centres the body on whole blocks: width 0.6 gives floor(1.6)*0.5 = 0.5, and width
	 * 2.04 gives 1.5.
	 */
	private Vec3 standingPoint(final BlockPos feet) { final double offset = Math.floor(this.m_20205_() + 1) * 0.5; return new Vec3(feet.m_123341_() + offset, WalkNodeEvaluator.m_77611_(this.m_9236_(), feet), feet.m_123343_() + offset); }
	/**
	 * Fluids are ignored, and the target counts as visible if nothing is hit or the hit block is
	 * the target itself.
	 */
	private boolean visibleFrom(final Vec3 eye, final BlockPos pos) { final BlockHitResult hit = LoadedBlockView.clip(this.m_9236_(), new ClipContext(eye, Vec3.m_82512_(pos), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)); return hit.m_6662_() == HitResult.Type.MISS || hit.m_82425_().equals(pos); }
	protected final void blocked() { this.breaking.reset(this); this.status = Status.UNREACHABLE; this.target = null; this.m_21573_().m_26573_(); this.retryTicks = 100; }
	/**
	 * Cooldown equals max(1, ceil(20 / work speed)): speed 1 gives 20 ticks, speed 3 gives 7, and
	 * speed 40 gives 1.
	 */
	protected final void completed() { this.breaking.reset(this); this.spendStamina(1); this.recordCompletedWork(); this.cooldown = Math.max(1, (int) Math.ceil(20 / SlimeStat.WORK_SPEED.value(this))); this.target = null; this.status = Status.IDLE; }
	/**
	 * It inserts copies of the drops into a simulated bag copy, leaving both the bag and the list
	 * unchanged, and fails on the first drop that would not fit entirely.
	 */
	protected final boolean canStore(final List<ItemStack> drops) { final SlimeBag simulation = this.getBag().copyForSimulation(); for (final ItemStack drop : drops) if (!SlimeBag.insertItemStacked(simulation, drop.m_41777_(), false).m_41619_()) return false; return true; }
	/**
	 * It returns true only when the block is removed during this call; it returns false while
	 * breaking is still in progress and on every refusal.
	 */
	protected final boolean harvest(final ServerLevel level, final BlockPos pos) {
		if (!this.acceptsWorkTool(this.getTool())) { this.breaking.reset(this); this.status = Status.NO_TOOL; this.m_21573_().m_26573_(); return false; }
		if (!this.permitted(level, pos)) { this.blocked(); return false; }
		final BlockState state = level.m_8055_(pos);
		// It refuses states flagged by m_155947_, unbreakable hardness below zero, or blocks that
		// reject this entity.
		if (state.m_155947_() || state.m_60800_(level, pos) < 0 || !state.canEntityDestroy(level, pos, this)) { this.blocked(); return false; }
		// The tool is lent to the fake player's main hand, and finally restores the previous item
		// even on an early return or an exception.
		final FakePlayer player = this.worker(level); final ItemStack previous = player.m_21205_(); player.m_21008_(InteractionHand.MAIN_HAND, this.getTool());
		try {
			if (!this.breaking.advance(this, player, pos, state, this.getTool())) return false;
			// The state is re-read after the break event, so a change made by an event handler
			// aborts the harvest.
			if (ForgeHooks.onBlockBreakEvent(level, GameType.SURVIVAL, player, pos) < 0 || !this.canContinueWork(player) || level.m_8055_(pos) != state) { this.blocked(); return false; }
			// Drops are computed only while the game rule is on; otherwise the list is empty.
			final List<ItemStack> drops = level.m_46469_().m_46207_(GameRules.f_46136_) ? Block.m_49874_(state, level, pos, null, player, this.getTool()) : List.of();
			// Space is checked before destruction, so a full bag leaves the block intact.
			if (!this.canStore(drops)) { this.status = Status.FULL; this.breaking.reset(this); this.m_21573_().m_26573_(); return false; }
			state.m_60734_().m_5707_(level, pos, state, player);
			if (!state.onDestroyedByPlayer(level, pos, player, true, level.m_6425_(pos))) { this.blocked(); return false; }
			state.m_60734_().m_6786_(level, pos, state);
			for (final ItemStack drop : drops) SlimeBag.insertItemStacked(this.getBag(), drop, false);
			this.getTool().m_41686_(level, state, pos, player);
			level.m_46796_(2001, pos, Block.m_49956_(state)); this.completed(); return true;
		} finally { player.m_21008_(InteractionHand.MAIN_HAND, previous); }
	}
	/**
	 * The block is set first and then the place event fires; a cancellation or a failed
	 * canContinueWork restores the snapshot, while a failed set returns without calling blocked.
	 */
	protected final boolean place(final ServerLevel level, final BlockPos pos, final BlockState state) { if (!this.permitted(level, pos) || !state.m_60710_(level, pos)) { this.blocked(); return false; } final BlockSnapshot snapshot = BlockSnapshot.create(level.m_46472_(), level, pos); if (!level.m_7731_(pos, state, 3)) return false; final FakePlayer player = this.worker(level); if (ForgeEventFactory.onBlockPlace(player, snapshot, Direction.UP) || !this.canContinueWork(player)) { snapshot.restore(true, false); this.blocked(); return false; } return true; }

	@Override
	public void m_7380_(final CompoundTag tag) {
		super.m_7380_(tag);
		final CompoundTag data = new CompoundTag();
		data.m_128359_("Dimension", this.areaDimension == null ? this.m_9236_().m_46472_().m_135782_().toString() : this.areaDimension);
		data.m_128379_("Working", this.working);
		data.m_128379_("Resting", this.resting);
		// getWorkHome writes the current position when no home is stored.
		data.m_128356_("Home", this.getWorkHome().m_121878_());
		data.m_128405_("Cooldown", this.cooldown);
		data.m_128405_("Status", this.status.ordinal());
		tag.m_128365_(this.workTag(), data);
	}

	@Override
	public void m_7378_(final CompoundTag tag) {
		super.m_7378_(tag);
		this.breaking.reset(this);
		final CompoundTag data = tag.m_128469_(this.workTag());
		this.areaDimension = data.m_128441_("Dimension") ? data.m_128461_("Dimension") : this.m_9236_().m_46472_().m_135782_().toString();
		this.working = data.m_128471_("Working");
		// A tag without a Working entry puts the slime into waiting.
		if (!data.m_128441_("Working")) this.setWaiting(true);
		this.resting = data.m_128471_("Resting");
		this.home = data.m_128441_("Home") ? BlockPos.m_122022_(data.m_128454_("Home")) : null;
		// Cooldown is clamped to the range 0 to 200 ticks.
		this.cooldown = Math.max(0, Math.min(200, data.m_128451_("Cooldown")));
		final int statusOrdinal = data.m_128451_("Status");
		// An out-of-range ordinal loads as IDLE.
		this.status = statusOrdinal >= 0 && statusOrdinal < Status.values().length ? Status.values()[statusOrdinal] : Status.IDLE;
	}

	@Override
	public void m_142687_(final Entity.RemovalReason reason) {
		// Breaking progress is reset before removal proceeds.
		this.breaking.reset(this);
		super.m_142687_(reason);
	}
}
