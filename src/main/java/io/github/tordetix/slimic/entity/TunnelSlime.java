/*
 * Drives a tamed slime that digs a straight horizontal tunnel with a three-by-three cross-section,
 * walling in each slice with a chosen block before it clears the slice. Each tick, TunnelGoal
 * checks the griefing rule, stamina, the retry delay and the lining template. It then lines the
 * ring around the current front, mines the nine face cells from the top row down, and moves the
 * front one block forward once everything is lined and the slime stands at the front. The front is
 * the anchor offset by step along the synced direction. tunnelStatus keeps the last blocker and
 * feeds describeWork, supply acceptance and the swimming rules. Block changes go through an
 * owner-keyed fake player so protection events fire, and snapshots undo vetoed placements.
 */
package io.github.tordetix.slimic.entity;

import com.mojang.authlib.GameProfile;

import io.github.tordetix.slimic.registry.ModItems;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.TntBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.ForgeEventFactory;

public class TunnelSlime extends MiningSlime {
	/**
	 * Values are set by the work methods; getTunnelStatus lays WAITING, FOLLOWING and a
	 * travel-derived UNREACHABLE over the stored value.
	 */
	public enum Status {IDLE, MINING, LINING, MOVING, FULL, NO_TOOL, NEEDS_TIER, NO_BUCKET, NO_MATERIAL, NO_TEMPLATE, RESTING, DISABLED, UNREACHABLE, WAITING, FOLLOWING}
	/**
	 * Stored as a direction index; the setter and the load path accept only horizontal directions.
	 */
	private static final EntityDataAccessor<Integer> DIRECTION =
		SynchedEntityData.m_135353_(TunnelSlime.class, EntityDataSerializers.f_135028_);
	/**
	 * Holds a count-1 template stack; an empty stack means no template, which halts work with
	 * NO_TEMPLATE.
	 */
	private static final EntityDataAccessor<ItemStack> LINING =
		SynchedEntityData.m_135353_(TunnelSlime.class, EntityDataSerializers.f_135033_);
	/**
	 * Break progress for the block currently being mined, carried across ticks; it is reset
	 * whenever the target, the tool or the mode changes.
	 */
	private final SlimeBlockBreaking breaking = new SlimeBlockBreaking();
	/**
	 * Tunnel start block; the front is this position plus step blocks along the direction.
	 */
	private BlockPos anchor;
	/**
	 * Compared with the current dimension in onReleased to decide whether to re-anchor.
	 */
	private String anchorDimension;
	/**
	 * step starts at 1. requiredTool is slot 0 or 1, chosen when no tool fits. retryAt is a tick
	 * before which the goal stays idle after a veto. drainedFluidMask holds one bit per face cell.
	 */
	private int step = 1, requiredTool, retryAt, drainedFluidMask;
	/**
	 * resting latches once stamina drops below 1 and clears only at a quarter of max;
	 * travelBlocked is set after 400 ticks without getting closer.
	 */
	private boolean resting, travelBlocked;
	private int travelTicks, lastTravelTick = -1;
	private BlockPos travelStand;
	/**
	 * Squared distance to travelStand, reset to infinity so the first measurement always counts as
	 * progress.
	 */
	private double closestTravelDistance = Double.POSITIVE_INFINITY;
	protected Status tunnelStatus = Status.IDLE;

	public TunnelSlime(EntityType<? extends TunnelSlime> type, Level level) { super(type, level); }

	@Override protected boolean usesQuarry() { return false; }
	@Override protected PathNavigation m_6037_(Level level) { return new WorkNavigation(this, level); }

	/**
	 * Only while working with a bucket, not resting, with at least 1 stamina and no blocking
	 * status, does the slime hold anchor height in water instead of floating up.
	 */
	private boolean swimmingToWork() {
		return isWorking() && hasBucket() && !resting && !(getStamina() < 1f)
			&& switch (tunnelStatus) {
				case FULL, NO_TOOL, NEEDS_TIER, NO_BUCKET, NO_MATERIAL, NO_TEMPLATE, RESTING, DISABLED, UNREACHABLE -> false;
				default -> true;
			};
	}
	@Override protected boolean allowsFloating() { return !swimmingToWork(); }
	/**
	 * In water on the server, vertical speed is pulled toward the anchor Y at 0.15 per block,
	 * clamped to [-0.12, 0.08]. For example, 2 blocks below the anchor gives 0.3, clamped to 0.08.
	 * Horizontal motion and input are kept only while MOVING; otherwise the slime is held in place
	 * horizontally.
	 */
	@Override public void m_7023_(Vec3 input) {
		if (!m_9236_().f_46443_ && isWorking() && m_20069_() && anchor != null && !isFleeing()) {
			Vec3 movement = m_20184_();
			boolean swimming = swimmingToWork();
			boolean swimsForward = swimming && tunnelStatus == Status.MOVING;
			double buoyancy = swimming ? Math.max(-0.12, Math.min(0.08,
				(anchor.m_123342_() - m_20186_()) * 0.15D)) : movement.f_82480_;
			m_20256_(swimsForward
				? new Vec3(movement.f_82479_, buoyancy, movement.f_82481_)
				: new Vec3(0, buoyancy, 0));
			super.m_7023_(swimsForward ? input : Vec3.f_82478_);
		} else super.m_7023_(input);
	}
	@Override protected void m_8097_() {
		super.m_8097_(); f_19804_.m_135372_(DIRECTION, Direction.NORTH.m_122411_());
		f_19804_.m_135372_(LINING, new ItemStack(Items.f_42594_));
	}
	/**
	 * The mine loop in TunnelGoal hardcodes the -1..1 columns and 0..2 rows, while perimeter
	 * follows this size.
	 */
	public int getTunnelSize() { return 3; }
	/**
	 * For size 3: -(3-1)/2 = -1, so columns span -1..1 around the front.
	 */
	public int getTunnelMinWidth() { return -(getTunnelSize()-1)/2; }
	/**
	 * Subclass hook; returning true skips lining and mining for that tick.
	 */
	protected boolean tickTunnelWork(ServerLevel serverLevel) {
		return false;
	}
	public Direction getTunnelDirection() { return Direction.m_122376_(f_19804_.m_135370_(DIRECTION)); }
	/**
	 * Vertical directions are ignored. restart re-anchors at the slime's current block, so the new
	 * tunnel starts where it stands.
	 */
	public void setTunnelDirection(Direction direction) {
		if (!direction.m_122434_().m_122479_()) return;
		f_19804_.m_135381_(DIRECTION, direction.m_122411_()); if (!m_9236_().f_46443_) { setWorking(false); setWaiting(true); } restart();
	}
	public ItemStack getLiningTemplate() { return f_19804_.m_135370_(LINING); }
	/**
	 * Accepts only block items whose block is neither falling nor TNT and whose default state
	 * passes two more checks, the last one evaluated at the slime's own position.
	 */
	public boolean validLining(ItemStack stack) {
		return stack.m_41720_() instanceof BlockItem item && !(item.m_40614_() instanceof FallingBlock)
			&& !(item.m_40614_() instanceof TntBlock)
			&& !item.m_40614_().m_49966_().m_155947_()
			&& item.m_40614_().m_49966_().m_60838_(m_9236_(), m_20183_());
	}
	/**
	 * An empty stack clears the template and an invalid one is ignored. Work pauses, but step and
	 * anchor stay as they are.
	 */
	public void setLiningTemplate(ItemStack stack) {
		if (!stack.m_41619_() && !validLining(stack)) return;
		f_19804_.m_135381_(LINING, stack.m_41619_() ? ItemStack.f_41583_ : stack.m_255036_(1));
		if (!m_9236_().f_46443_) { setWorking(false); setWaiting(true); }
	}
	/**
	 * Starts a fresh tunnel at the current block: step back to 1, fluid mask and stall tracking
	 * cleared, break progress and retry delay dropped, navigation stopped.
	 */
	protected void restart() {
		anchor = m_20183_(); anchorDimension = m_9236_().m_46472_().m_135782_().toString(); step = 1; drainedFluidMask = 0; madeProgress();
		breaking.reset(this); retryAt = 0; m_21573_().m_26573_();
	}

	/**
	 * Switching work on or off clears any pending retry, status and stall state, so the next start
	 * is evaluated from scratch.
	 */
	@Override public void setWorking(boolean value) { super.setWorking(value); breaking.reset(this); retryAt = 0; tunnelStatus = Status.IDLE; madeProgress(); }
	/**
	 * Re-anchors when there is no anchor, the dimension changed, or the front is more than 8
	 * blocks away (squared distance 64). Travel tracking is then aimed at the stand block behind
	 * the front and seeded with the current distance, so the 400-tick stall count measures from
	 * release.
	 */
	@Override public void onReleased() {
		super.onReleased();
		if (anchor == null || !m_9236_().m_46472_().m_135782_().toString().equals(anchorDimension)
			|| getTunnelFront().m_203193_(m_20182_()) > 64) restart();
		breaking.reset(this); retryAt = 0;
		travelStand = getTunnelFront().m_5484_(getTunnelDirection(), -1);
		closestTravelDistance = travelStand.m_203193_(m_20182_());
		lastTravelTick = -1;
	}
	public BlockPos getTunnelFront() { return (anchor == null ? m_20183_() : anchor).m_5484_(getTunnelDirection(), step); }
	/**
	 * Priority order: waiting, then not working, then a stalled MOVING shown as UNREACHABLE, then
	 * the stored status.
	 */
	public Status getTunnelStatus() { return m_21827_() ? Status.WAITING : !isWorking() ? Status.FOLLOWING : travelBlocked
		&& tunnelStatus == Status.MOVING ? Status.UNREACHABLE : tunnelStatus; }
	@Override public int getRequiredToolSlot() { return requiredTool; }
	/**
	 * Returns the first occupied bag slot holding the template item, or -1 when there is none or
	 * the template is empty.
	 */
	private int materialSlot() {
		for (int slot : getBag().occupiedSlots()) if (!getLiningTemplate().m_41619_()
			&& getBag().getStackInSlot(slot).m_150930_(getLiningTemplate().m_41720_())) return slot;
		return -1;
	}
	/**
	 * What counts as acceptable depends on the current blocker. Under NO_MATERIAL, one template
	 * item is accepted only if the bag holds none and a simulated insert fits. Under NO_BUCKET,
	 * the checked item is accepted only if the slime lacks a bucket. Otherwise the stack must
	 * match the required tool slot and be usable.
	 */
	@Override public boolean acceptsWorkTool(ItemStack stack) {
		if (tunnelStatus == Status.NO_MATERIAL) return !getLiningTemplate().m_41619_()
			&& stack.m_150930_(getLiningTemplate().m_41720_()) && materialSlot() < 0
			&& SlimeBag.insertItemStacked(getBag(), stack.m_255036_(1), true).m_41619_();
		if (tunnelStatus == Status.NO_BUCKET) return !hasBucket() && stack.m_150930_(Items.f_42446_)
			&& SlimeBag.insertItemStacked(getBag(), stack.m_255036_(1), true).m_41619_();
		return matchesToolSlot(requiredTool, stack) && SlimeBlockBreaking.usable(stack);
	}
	/**
	 * Supply statuses route through receiveWorkSupply with one item. Tools go only into an empty
	 * required slot. The two methods call each other only in opposite status cases, so they cannot
	 * recurse endlessly.
	 */
	@Override public boolean receiveWorkTool(ItemStack stack) {
		if (!isWorking() || !acceptsWorkTool(stack)) return false;
		if (tunnelStatus == Status.NO_MATERIAL || tunnelStatus == Status.NO_BUCKET)
			return receiveWorkSupply(stack.m_255036_(1)) == 1;
		if (!getTool(requiredTool).m_41619_()) return false; setTool(requiredTool, stack.m_255036_(1)); return true;
	}
	@Override public int workSupplyLimit() { return tunnelStatus == Status.NO_MATERIAL ? 64 : 1; }
	/**
	 * Returns how many items really entered the bag. For example, 20 material offered with room
	 * for 12 returns 12. Any transfer resets status to IDLE so the goal retries at once.
	 */
	@Override public int receiveWorkSupply(ItemStack stack) {
		if (tunnelStatus != Status.NO_MATERIAL && tunnelStatus != Status.NO_BUCKET)
			return receiveWorkTool(stack) ? 1 : 0;
		if (!isWorking() || !acceptsWorkTool(stack)) return 0;
		ItemStack offered = stack.m_255036_(Math.min(workSupplyLimit(), stack.m_41613_()));
		int moved = offered.m_41613_() - SlimeBag.insertItemStacked(getBag(), offered, false).m_41613_();
		if (moved > 0) tunnelStatus = Status.IDLE; return moved;
	}
	@Override protected WorkStatus describeWork() {
		WorkStatus.Order order = WorkStatus.Order.TUNNEL;
		return switch (tunnelStatus) {
			case FULL -> WorkStatus.blocked(order, WorkStatus.Reason.INVENTORY_FULL, WorkStatus.Request.CARGO_PICKUP);
			case NO_TOOL -> WorkStatus.blocked(order, WorkStatus.Reason.TOOL_MISSING, WorkStatus.Request.TOOL_SUPPLY);
			case NEEDS_TIER -> WorkStatus.blocked(order, WorkStatus.Reason.TOOL_TIER);
			case NO_BUCKET -> WorkStatus.blocked(order, WorkStatus.Reason.BUCKET_MISSING,
				WorkStatus.Request.BUCKET_SUPPLY, WorkStatus.Request.CARGO_PICKUP);
			// Asks for material supply only when the bag truly holds none; if material is present,
			// the blocker lies elsewhere.
			case NO_MATERIAL -> WorkStatus.blocked(order, WorkStatus.Reason.MATERIAL_MISSING,
				materialSlot() >= 0 ? new WorkStatus.Request[0]
				: new WorkStatus.Request[]{WorkStatus.Request.MATERIAL_SUPPLY, WorkStatus.Request.CARGO_PICKUP});
			case NO_TEMPLATE -> WorkStatus.blocked(order, WorkStatus.Reason.MATERIAL_MISSING);
			case RESTING -> WorkStatus.blocked(order, WorkStatus.Reason.EXHAUSTED);
			case DISABLED -> WorkStatus.blocked(order, WorkStatus.Reason.DISABLED);
			case UNREACHABLE -> WorkStatus.blocked(order, WorkStatus.Reason.UNREACHABLE);
			default -> travelBlocked ? WorkStatus.blocked(order, WorkStatus.Reason.UNREACHABLE) : WorkStatus.of(order,
				tunnelStatus == Status.IDLE ? WorkStatus.State.IDLE : WorkStatus.State.ACTIVE);
		};
	}

	/**
	 * Gets the fake player for the owner's UUID, in survival mode and placed at the slime, so
	 * protection and event handlers see the owner acting there.
	 */
	private FakePlayer worker(ServerLevel level) {
		FakePlayer player = FakePlayerFactory.get(level, new GameProfile(m_21805_(), "SlimeTunneler"));
		player.m_143403_(GameType.SURVIVAL); player.m_20219_(m_20182_()); player.m_6853_(true); return player;
	}
	/**
	 * Requires a loaded position that passes the level-height and world-border checks, where the
	 * owner's fake player may interact.
	 */
	private boolean permitted(ServerLevel level, BlockPos pos) {
		return level.m_46805_(pos) && !level.m_151570_(pos) && level.m_6857_().m_61937_(pos)
			&& level.m_7966_(worker(level), pos);
	}
	/**
	 * Compares squared distances, so no square root is taken. The eye-to-centre ray ignores fluids
	 * and succeeds if it hits nothing or the target block itself.
	 */
	protected boolean reach(BlockPos pos) {
		Vec3 target = Vec3.m_82512_(pos);
		if (m_146892_().m_82557_(target) > Math.pow(SlimeStat.REACH.value(this), 2)) {
			return false;
		}
		BlockHitResult hit = LoadedBlockView.clip(m_9236_(), new ClipContext(
			m_146892_(), target, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
		return hit.m_6662_() == HitResult.Type.MISS || hit.m_82425_().equals(pos);
	}
	/**
	 * Lists 12 positions for size 3, in order: the floor below and the roof at height 3 for
	 * columns -1..1, then the side walls at columns -2 and 2 for heights 0..2. Corners are not
	 * included.
	 */
	protected List<BlockPos> perimeter(BlockPos front) {
		Direction right = getTunnelDirection().m_122427_();
		ArrayList<BlockPos> result = new ArrayList<>();
		for (int width = getTunnelMinWidth(); width < getTunnelMinWidth()+getTunnelSize(); width++) {
			result.add(front.m_5484_(right, width).m_7495_());
			result.add(front.m_5484_(right, width).m_6630_(getTunnelSize()));
		}
		for (int height = 0; height < getTunnelSize(); height++) {
			result.add(front.m_5484_(right, getTunnelMinWidth()-1).m_6630_(height));
			result.add(front.m_5484_(right, getTunnelMinWidth()+getTunnelSize()).m_6630_(height));
		}
		return result;
	}
	/**
	 * A block that can't be replaced already walls the tunnel, so it counts as done. Every other
	 * path returns false, including a successful placement, which limits work to one placement per
	 * tick.
	 */
	protected boolean line(ServerLevel level, BlockPos pos) {
		BlockState current = level.m_8055_(pos); if (!current.m_247087_()) return true;
		if (current.m_155947_() || !permitted(level, pos)) { tunnelStatus = Status.UNREACHABLE; return false; }
		if (getStamina() < 1f) { tunnelStatus = Status.RESTING; return false; }
		int slot = materialSlot(); if (slot < 0) { tunnelStatus = Status.NO_MATERIAL; return false; }
		if (!reach(pos)) { tunnelStatus = Status.MOVING; approach(); return false; }
		// This copy is compared with the slot after the event, to catch handlers that changed the
		// bag.
		ItemStack reserve = getBag().getStackInSlot(slot).m_41777_();
		BlockState placed = ((BlockItem)reserve.m_41720_()).m_40614_().m_49966_();
		// The block must be able to stay at that spot and must not collide with any entity there.
		if (!placed.m_60710_(level, pos) || !level.m_45752_(placed, pos, CollisionContext.m_82749_())) {
			tunnelStatus = Status.UNREACHABLE; return false;
		}
		// Captured before placing so that a vetoed placement can be rolled back.
		BlockSnapshot snapshot = BlockSnapshot.create(level.m_46472_(), level, pos);
		FakePlayer player = worker(level); ItemStack previous = player.m_21205_();
		// Lends one template item to the fake player for the event; the finally block restores
		// whatever it held before.
		player.m_21008_(InteractionHand.MAIN_HAND, reserve.m_255036_(1));
		try {
			if (!level.m_7731_(pos, placed, 3)) return false;
			// After placement, a cancelled event, changed bag contents, a different resulting
			// state or a template change made during the event undoes the block and pauses 100
			// ticks.
			if (ForgeEventFactory.onBlockPlace(player, snapshot, Direction.UP) || !canContinueWork(player)
				|| !ItemStack.m_41728_(reserve, getBag().getStackInSlot(slot))
				|| !level.m_8055_(pos).equals(placed)
				|| !getLiningTemplate().m_150930_(reserve.m_41720_())) {
				snapshot.restore(true, false); tunnelStatus = Status.UNREACHABLE; retryAt = f_19797_ + 100; return false;
			}
			// The item is taken only after every check passes, so a rollback never costs material.
			getBag().extractItem(slot, 1, false); spendStamina(1f); recordCompletedWork(); madeProgress();
			tunnelStatus = Status.LINING; return false;
		} finally { player.m_21008_(InteractionHand.MAIN_HAND, previous); }
	}
	/**
	 * Walks to the block one step behind the front, from which the face and ring are reached.
	 */
	private void approach() { moveToCenter(getTunnelFront().m_5484_(getTunnelDirection(), -1)); }
	private void madeProgress() {
		travelBlocked = false; travelTicks = 0; lastTravelTick = -1; travelStand = null;
		closestTravelDistance = Double.POSITIVE_INFINITY;
	}
	/**
	 * Stall tracking runs at most once per tick. Squared distance must drop by more than 0.1 to
	 * count as progress, and 400 ticks without progress set travelBlocked. A new stand block
	 * restarts the tracking.
	 */
	protected void moveToCenter(BlockPos stand) {
		if (!stand.equals(travelStand)) {
			travelStand = stand; closestTravelDistance = Double.POSITIVE_INFINITY;
		}
		if (lastTravelTick != f_19797_) {
			lastTravelTick = f_19797_; double distance = stand.m_203193_(m_20182_());
			if (distance < closestTravelDistance - 0.1D) {
				closestTravelDistance = distance; travelTicks = 0; travelBlocked = false;
			} else if (++travelTicks > 400) travelBlocked = true;
		}
		// The target is shifted 0.05 back against the tunnel direction, which keeps the slime just
		// behind the stand point.
		Vec3 point = Vec3.m_82539_(stand)
			.m_82520_(-getTunnelDirection().m_122429_()*.05, 0, -getTunnelDirection().m_122431_()*.05);
		// Within 2 blocks (squared 4) and with a free path for its box, the slime steers straight
		// at speed 0.5. Otherwise it re-paths every 10 ticks.
		if (m_20182_().m_82557_(point) < 4 && m_9236_().m_45756_(this,
			m_20191_().m_82369_(point.m_82546_(m_20182_())))) {
			m_21573_().m_26573_(); m_21566_().m_6849_(point.f_82479_, point.f_82480_, point.f_82481_, .5);
		} else if (f_19797_ % 10 == 0) {
			m_21573_().m_26519_(point.f_82479_, point.f_82480_, point.f_82481_, 1);
		}
	}
	// One bit per cell of the tunnel face: row by height, column by sideways offset.
	private int fluidBit(BlockPos pos) {
		BlockPos front = getTunnelFront(); Direction side = getTunnelDirection().m_122427_();
		int width = (pos.m_123341_()-front.m_123341_()) * side.m_122429_()
			+ (pos.m_123343_()-front.m_123343_()) * side.m_122431_();
		return 1 << ((pos.m_123342_()-front.m_123342_())*3+width+1);
	}
	protected boolean wasFluidDrained(BlockPos pos) {
		return (drainedFluidMask & fluidBit(pos)) != 0;
	}
	protected void rememberDrainedFluid(BlockPos pos) {
		drainedFluidMask |= fluidBit(pos);
	}
	/**
	 * The slime must stand within about 0.7 blocks (squared 0.5) of the front point. On arrival
	 * the face moves forward and the fluid mask is cleared, because it is indexed relative to the
	 * front.
	 */
	protected boolean advanceTunnel() {
		BlockPos front = getTunnelFront();
		if (m_20182_().m_82557_(Vec3.m_82539_(front)) > .5) {
			tunnelStatus = Status.MOVING;
			moveToCenter(front); return false;
		} step++; drainedFluidMask = 0; tunnelStatus = Status.IDLE; breaking.reset(this); return true;
	}
	/**
	 * Inserts every drop into a throwaway copy of the bag; any leftover means the drops don't fit.
	 */
	private boolean canStore(List<ItemStack> drops) {
		SlimeBag test = getBag().copyForSimulation();
		for (ItemStack drop : drops) if (!SlimeBag.insertItemStacked(test, drop.m_41777_(), false).m_41619_()) return false;
		return true;
	}
	/**
	 * Returns true only for an empty cell or a fluid cell that ends up empty, so the face loop
	 * moves on. A finished break still returns false, which limits it to one break per tick.
	 */
	protected boolean mine(ServerLevel level, BlockPos pos) {
		BlockState state = level.m_8055_(pos); if (state.m_60795_()) return true;
		if (getStamina() < 1f) { tunnelStatus = Status.RESTING; return false; }
		if (!permitted(level, pos) || state.m_155947_() || state.m_60800_(level, pos) < 0
			|| state.m_204336_(BlockTags.f_13106_) || state.m_204336_(BlockTags.f_13035_)
			|| QuarryStaircaseData.get(level).protects(pos)) { tunnelStatus = Status.UNREACHABLE; return false; }
		if (!reach(pos)) { breaking.reset(this); tunnelStatus = Status.MOVING; approach(); return false; }
		// For fluids, the bucket is required but not consumed. Break progress is dropped because
		// no tool is used.
		if (!state.m_60819_().m_76178_()) {
			breaking.reset(this);
			if (!hasBucket()) { tunnelStatus = Status.NO_BUCKET; return false; }
			// A cell already drained whose fluid fails the second check counts as cleared, so
			// fluid flowing back in doesn't stall the face.
			if (wasFluidDrained(pos) && !state.m_60819_().m_76170_()) return true;
			FakePlayer player = worker(level);
			if (ForgeHooks.onBlockBreakEvent(level, GameType.SURVIVAL, player, pos) < 0
				|| !canContinueWork(player) || !hasBucket()
				|| !level.m_8055_(pos).equals(state)) { retryAt = f_19797_ + 100; tunnelStatus = Status.UNREACHABLE; return false; }
			// States with the checked boolean property keep their block with the property cleared;
			// anything else is replaced by the fallback block.
			BlockState replacement = state.m_61138_(BlockStateProperties.f_61362_)
				? state.m_61124_(BlockStateProperties.f_61362_, false)
				: Blocks.f_50016_.m_49966_();
			BlockSnapshot snapshot = BlockSnapshot.create(level.m_46472_(), level, pos);
			if (!level.m_7731_(pos, replacement, 3)) return false;
			if (ForgeEventFactory.onBlockPlace(player, snapshot, Direction.UP) || !canContinueWork(player) || !hasBucket()) {
				snapshot.restore(true, false); retryAt = f_19797_ + 100; tunnelStatus = Status.UNREACHABLE; return false;
			}
			// If a handler left a different state, the method gives up for this tick without
			// changing the status.
			if (!level.m_8055_(pos).equals(replacement)) return false;
			// A kept block returns false, so it is mined with a tool on a later tick.
			rememberDrainedFluid(pos); spendStamina(1f); recordCompletedWork(); madeProgress(); return replacement.m_60795_();
		}
		int toolSlot = toolFor(state);
		if (toolSlot < 0) {
			// With no fitting tool, slot 1 is requested for blocks in the checked tag and slot 0
			// otherwise. The status is NO_TOOL if that slot is empty and NEEDS_TIER if its tool is
			// too weak.
			requiredTool = state.m_204336_(BlockTags.f_144283_) ? 1 : 0;
			tunnelStatus = getTool(requiredTool).m_41619_() ? Status.NO_TOOL : Status.NEEDS_TIER;
			return false;
		}
		// The copy detects tool changes made by event handlers.
		ItemStack tool = getTool(toolSlot), originalTool = tool.m_41777_();
		FakePlayer player = worker(level); ItemStack previous = player.m_21205_();
		player.m_21008_(InteractionHand.MAIN_HAND, tool);
		try {
			tunnelStatus = Status.MINING;
			// Returns true only once the break is finished; until then progress builds up over
			// ticks.
			if (!breaking.advance(this, player, pos, state, tool)) return false;
			// A negative result means the break event was cancelled; otherwise it is the
			// experience to award.
			int xp = ForgeHooks.onBlockBreakEvent(level, GameType.SURVIVAL, player, pos);
			if (xp < 0 || !canContinueWork(player) || !level.m_8055_(pos).equals(state)
				|| !ItemStack.m_41728_(originalTool, getTool(toolSlot))) {
				breaking.reset(this); retryAt = f_19797_ + 100; tunnelStatus = Status.UNREACHABLE; return false;
			}
			// Drops are computed only when the game rule is on, and they must all fit before the
			// block is destroyed, so nothing is lost to a full bag.
			List<ItemStack> drops = level.m_46469_().m_46207_(GameRules.f_46136_)
				? Block.m_49874_(state, level, pos, null, player, tool) : List.of();
			if (!canStore(drops)) { breaking.reset(this); tunnelStatus = Status.FULL; return false; }
			// The pre-destroy hook can change the world, the tool or the bag, so everything is
			// checked again before removal.
			state.m_60734_().m_5707_(level, pos, state, player);
			if (!canContinueWork(player) || !level.m_8055_(pos).equals(state)
				|| !ItemStack.m_41728_(originalTool, getTool(toolSlot))
				|| !canStore(drops)) { breaking.reset(this); return false; }
			boolean destroyed = state.onDestroyedByPlayer(level, pos, player, true, level.m_6425_(pos));
			if (!destroyed) { breaking.reset(this); return false; }
			state.m_60734_().m_6786_(level, pos, state);
			for (ItemStack drop : drops) SlimeBag.insertItemStacked(getBag(), drop, false);
			// Drops enter the bag only after the block is really gone, and the tool is then
			// charged for the break.
			tool.m_41686_(level, state, pos, player); spendStamina(1f); recordCompletedWork(); madeProgress();
			if (xp > 0 && level.m_46469_().m_46207_(GameRules.f_46136_))
				SlimeToolExperience.award(level, Vec3.m_82512_(pos), tool, xp);
			// Plays the break effects. false keeps this to one block per tick.
			level.m_46796_(2001, pos, Block.m_49956_(state)); breaking.reset(this); return false;
		} finally { player.m_21008_(InteractionHand.MAIN_HAND, previous); }
	}
	@Override protected void m_8099_() { super.m_8099_(); f_21345_.m_25352_(1, new TunnelGoal()); }
	private final class TunnelGoal extends Goal {
		TunnelGoal() { m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK)); }
		@Override public boolean m_8036_() { return isWorking() && m_21824_() && m_21805_() != null; }
		@Override public boolean m_183429_() { return true; }
		@Override public void m_8041_() { breaking.reset(TunnelSlime.this); m_21573_().m_26573_(); }
		/**
		 * Order matters here. A griefing veto disables work, and a missing anchor is created.
		 * Below 1 stamina, resting latches until stamina reaches 25% of max; for example, with max
		 * 20 work resumes at 5. The template is checked, then the subclass hook runs. A line
		 * failure that is only MOVING lets the loop try the other ring blocks while the slime
		 * walks; any other failure ends the tick. The face is mined even while the ring is
		 * incomplete, but the front advances only once the ring is fully lined.
		 */
		@Override public void m_8037_() {
			if (!m_8036_() || !(m_9236_() instanceof ServerLevel level)) return;
			if (!ForgeEventFactory.getMobGriefingEvent(level, TunnelSlime.this))
				{ tunnelStatus = Status.DISABLED; m_8041_(); return; } if (anchor == null) restart();
			restockTools(); if (getStamina() < 1f) resting = true;
			if (resting && getStamina() < getMaxStamina()*.25f)
				{ tunnelStatus = Status.RESTING; m_8041_(); return; } resting = false;
			if (f_19797_ < retryAt) return;
			if (getLiningTemplate().m_41619_() || !validLining(getLiningTemplate()))
				{ tunnelStatus = Status.NO_TEMPLATE; m_8041_(); return; }
			if (tickTunnelWork(level)) return;
			BlockPos front = getTunnelFront(); boolean lined = true;
			for (BlockPos pos : perimeter(front)) {
				if (!level.m_46805_(pos)) { tunnelStatus = Status.UNREACHABLE; m_8041_(); return; }
				if (!line(level, pos)) {
					if (tunnelStatus != Status.MOVING) return;
					lined = false;
				}
			}
			// Mines from the top row down, each row from column -1 to 1; the first cell that isn't
			// cleared ends the tick.
			for (int height = 2; height >= 0; height--) for (int width = -1; width <= 1; width++)
				if (!mine(level, front.m_5484_(getTunnelDirection().m_122427_(), width).m_6630_(height))) return;
			if (lined) advanceTunnel();
		}
	}
	@Override public ItemStack m_142340_() { return new ItemStack(ModItems.TUNNEL_SLIME.get()); }
	@Override public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag); tag.m_128405_("TunnelDirection", getTunnelDirection().m_122411_());
		tag.m_128365_("TunnelLining", getLiningTemplate().m_41739_(new CompoundTag())); tag.m_128405_("TunnelStep", step);
		tag.m_128405_("TunnelDrainedFluidMask", drainedFluidMask);
		tag.m_128379_("TunnelTravelBlocked", travelBlocked);
		tag.m_128405_("TunnelTravelTicks", travelTicks);
		tag.m_128379_("TunnelResting", resting);
		if (anchor != null) tag.m_128356_("TunnelAnchor", anchor.m_121878_());
		if (anchorDimension != null) tag.m_128359_("TunnelDimension", anchorDimension);
	}
	/**
	 * Loading sanitises values: a non-horizontal direction becomes north, a missing lining tag
	 * uses the default item and an invalid one becomes empty, step is clamped to 1..30,000,000,
	 * the mask is cut to nine bits, and travelTicks is clamped to 0..401.
	 */
	@Override public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag); Direction facing = Direction.m_122376_(tag.m_128451_("TunnelDirection"));
		f_19804_.m_135381_(DIRECTION, facing.m_122434_().m_122479_() ? facing.m_122411_() : Direction.NORTH.m_122411_());
		ItemStack lining = tag.m_128441_("TunnelLining") ? ItemStack.m_41712_(tag.m_128469_("TunnelLining")) : new ItemStack(Items.f_42594_);
		f_19804_.m_135381_(LINING, validLining(lining) ? lining.m_255036_(1) : ItemStack.f_41583_);
		step = Math.max(1, Math.min(30_000_000, tag.m_128451_("TunnelStep")));
		drainedFluidMask = tag.m_128451_("TunnelDrainedFluidMask") & 0x1ff;
		travelBlocked = tag.m_128471_("TunnelTravelBlocked");
		travelTicks = Math.max(0, Math.min(401, tag.m_128451_("TunnelTravelTicks")));
		travelStand = getTunnelFront().m_5484_(getTunnelDirection(), -1);
		closestTravelDistance = travelStand.m_203193_(m_20182_());
		lastTravelTick = -1;
		anchor = tag.m_128441_("TunnelAnchor") ? BlockPos.m_122022_(tag.m_128454_("TunnelAnchor")) : null;
		anchorDimension = tag.m_128461_("TunnelDimension");
		resting = tag.m_128471_("TunnelResting"); breaking.reset(this); tunnelStatus = Status.IDLE;
	}
	/**
	 * While working, stamina recovers once every 20 ticks on the server, but not while a mining or
	 * lining action was the last status.
	 */
	@Override public void m_8119_() {
		super.m_8119_();
		if (!m_9236_().f_46443_ && isWorking() && tunnelStatus != Status.MINING
			&& tunnelStatus != Status.LINING && f_19797_ % 20 == 0)
			recoverStamina(getStaminaRecoveryPerSecond());
	}
}
