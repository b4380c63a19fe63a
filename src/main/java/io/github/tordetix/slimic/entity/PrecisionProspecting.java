/*
 * Drives a slime that sinks a two-by-two shaft from where it starts, looks for allowed ore around
 * it, digs routes of 2x2x2 cells to reach that ore, and walks back along a recorded trail to the
 * shaft. tick is the single driver, and each call does one piece of work: digging a cell, moving
 * toward the next route cell, stepping the incremental Search, scanning part of the nearby
 * sections, or lowering the shaft by one block. The route, pending cell, trail, scan cursors and
 * search live in fields so expensive work can be spread over many ticks. interrupt drops this
 * transient work, while reset also forgets the shaft, cell and trail. save and load persist the
 * shaft, cell, origin, flags, next cell and trail.
 */
package io.github.tordetix.slimic.entity;

import com.mojang.authlib.GameProfile;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.FallingBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;

public final class PrecisionProspecting {
  /**
   * Limits that spread the work over ticks: radius cap, blocks checked per tick, search nodes
   * popped per step, total closed nodes per search, and sections visited per tick.
   */
  private static final int MAX_RADIUS = 32;
  private static final int SCAN_BUDGET = 1024;
  private static final int ROUTE_BUDGET = 96;
  private static final int MAX_NODES = 2048;
  private static final int SECTION_BUDGET = 32;

  private final NextGenerationMiningSlime slime;
  private final SlimeBlockBreaking breaking = new SlimeBlockBreaking();
  /**
   * route holds the cells still to walk, consumed from the front; trail records cells left on the
   * way out and is popped from the back to retrace the path to the shaft.
   */
  private final Deque<BlockPos> route = new ArrayDeque<>(), trail = new ArrayDeque<>();
  /**
   * Every cell is named by its minimum corner: shaft is the current bottom of the shaft, cell is
   * the cell the slime occupies, and pending is a cell to re-queue after an interruption.
   */
  private BlockPos shaft, cell, origin, pending, ore, scanOrigin, bestOre;
  private Search search;
  private boolean descended, returning, detouring;
  /**
   * retryAt is a tick count; tick does nothing until the slime's age reaches it.
   */
  private int scanCursor, scanRadius, retryAt;
  /**
   * Progress tracking for move: closest is the best squared distance reached, and stalledTicks
   * counts ticks without improvement.
   */
  private int lastMoveTick = -1, stalledTicks;
  private double bestDistance = Double.MAX_VALUE, closest = Double.MAX_VALUE;
  private BlockPos breakingPos;
  private final List<SurveySection> scanSections = new ArrayList<>();
  private int scanSectionCursor;

  PrecisionProspecting(NextGenerationMiningSlime slime) { this.slime = slime; }

  /**
   * Clamps the detection stat to the range 0..MAX_RADIUS; for example, a stat of 40 gives 32 and
   * -3 gives 0.
   */
  public static int radius(FriendlySlime slime) { return (int) Math.min(MAX_RADIUS, Math.max(0, SlimeStat.DETECTION_RANGE.value(slime))); }
  public BlockPos shaftFront() { return shaft; }
  public BlockPos nextCell() { return route.isEmpty() ? pending : route.peekFirst(); }

  /**
   * Keeps the head of the route as pending, so the next tick (or a save) resumes toward that cell
   * instead of losing it.
   */
  public void interrupt() { breaking.reset(slime); breakingPos = null; search = null; if (!route.isEmpty()) pending = route.peekFirst(); route.clear(); ore = null; resetScan(); lastMoveTick = -1; closest = Double.MAX_VALUE; stalledTicks = 0; }
  public void reset() { interrupt(); origin = cell = shaft = null; detouring = returning = descended = false; pending = null; trail.clear(); passageFloors.clear(); rejected.clear(); retryAt = 0; }
  /**
   * 16 is a squared distance, so the full reset happens only when the slime is more than 4 blocks
   * from the centre of its cell or has changed dimension.
   */
  public void relocate(boolean dimensionChanged) { if (dimensionChanged || cell != null && point(cell).m_82557_(slime.m_20182_()) > 16) reset(); else interrupt(); }
  /**
   * pending survives only when it lies below the current cell, as the shaft step does; other
   * pending cells and all ore rejections are discarded so the new filters take effect.
   */
  public void filtersChanged() { interrupt(); if (pending != null && (cell == null || pending.m_123342_() >= cell.m_123342_())) pending = null; rejected.clear(); }

  private void planning() {
    // The blocking statuses NO_TOOL, NEEDS_TIER and UNREACHABLE are left in place; any other
    // status becomes IDLE.
    if (slime.status != MiningSlime.Status.NO_TOOL && slime.status != MiningSlime.Status.NEEDS_TIER && slime.status != MiningSlime.Status.UNREACHABLE) slime.status = MiningSlime.Status.IDLE;
  }

  private void resetScan() { scanCursor = 0; scanSectionCursor = 0; scanSections.clear(); bestOre = scanOrigin = null; bestDistance = Double.MAX_VALUE; }
  /**
   * Adds 1.0 on the two horizontal axes of the corner, giving the centre of the 2x2 footprint at
   * floor height.
   */
  private static Vec3 point(BlockPos p) { return new Vec3(p.m_123341_() + 1.0, p.m_123342_(), p.m_123343_() + 1.0); }
  /**
   * Arrival requires horizontal squared distance under 0.09 (within 0.3 blocks) and a vertical gap
   * under 0.8.
   */
  private boolean near(BlockPos p) { Vec3 d = point(p).m_82546_(slime.m_20182_()); return d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_ < 0.09 && Math.abs(d.f_82480_) < 0.8; }
  /**
   * With retry set, tick is paused for 60 ticks after the stop.
   */
  private void stop(MiningSlime.Status status, boolean retry) { slime.status = status; slime.m_21573_().m_26573_(); breaking.reset(slime); breakingPos = null; if (retry) retryAt = slime.f_19797_ + 60; }
  private boolean loaded(ServerLevel level, BlockPos p) { return !level.m_151570_(p) && level.m_46805_(p) && level.m_6857_().m_61937_(p); }
  /**
   * Reads through the chunk source without a separate load; when m_7131_ returns null, the default
   * state of Blocks.f_50752_ is used instead.
   */
  private BlockState state(ServerLevel level, BlockPos p) { LevelChunk chunk = level.m_7726_().m_7131_(p.m_123341_() >> 4, p.m_123343_() >> 4); return chunk == null ? Blocks.f_50752_.m_49966_() : chunk.m_8055_(p); }
  /**
   * A block counts as breakable only if every check passes: m_155947_ is false, m_60800_ is not
   * negative, the fluid state is empty, the block is not f_50450_, none of the four tags match,
   * and QuarryStaircaseData does not protect the position.
   */
  private boolean breakable(ServerLevel level, BlockPos p, BlockState state) { return !state.m_155947_() && state.m_60800_(level, p) >= 0 && state.m_60819_().m_76178_() && !state.m_60713_(Blocks.f_50450_) && !state.m_204336_(BlockTags.f_13106_) && !state.m_204336_(BlockTags.f_13035_) && !state.m_204336_(BlockTags.f_144280_) && !state.m_204336_(BlockTags.f_144281_) && !QuarryStaircaseData.get(level).protects(p); }
  /**
   * True when ore lies in the 2x2x2 cell whose minimum corner is bottom.
   */
  private static boolean inside(BlockPos ore, BlockPos bottom) { return ore.m_123341_() >= bottom.m_123341_() && ore.m_123341_() < bottom.m_123341_() + 2 && ore.m_123343_() >= bottom.m_123343_() && ore.m_123343_() < bottom.m_123343_() + 2 && ore.m_123342_() >= bottom.m_123342_() && ore.m_123342_() < bottom.m_123342_() + 2; }

  /**
   * Walks down through a column of FallingBlock states, at most 32 deep and only through loaded
   * positions, and then requires the first non-falling block to hold no fluid and have a sturdy
   * upward face.
   */
  private boolean stableFloor(ServerLevel level, BlockPos floor) {
    BlockState state = state(level, floor);
    int depth = 0;
    while (state.m_60734_() instanceof FallingBlock) {
      if (depth++ >= 32 || !loaded(level, floor.m_7495_())) return false;
      floor = floor.m_7495_();
      state = state(level, floor);
    }
    return state.m_60819_().m_76178_() && state.m_60783_(level, floor, Direction.UP);
  }

  /**
   * Rules for a safe cell: each of its four floor blocks is loaded, holds no fluid, is not
   * f_50450_, is sturdy on top and stable; no block above the cell is a FallingBlock; each of its
   * eight body blocks is air or breakable; and every neighbour of a body block that lies outside
   * the cell is loaded and holds no fluid.
   */
  private boolean safe(ServerLevel level, BlockPos bottom) {
    for (int x = 0; x < 2; x++) for (int z = 0; z < 2; z++) {
      BlockPos floor = bottom.m_7918_(x, -1, z);
      if (!loaded(level, floor)) return false;
      BlockState state = state(level, floor);
      if (!state.m_60819_().m_76178_() || state.m_60713_(Blocks.f_50450_) || !state.m_60783_(level, floor, Direction.UP) || !stableFloor(level, floor)) return false;
      BlockPos roof = bottom.m_7918_(x, 2, z);
      if (!loaded(level, roof) || state(level, roof).m_60734_() instanceof FallingBlock) return false;
      for (int y = 0; y < 2; y++) {
        BlockPos p = bottom.m_7918_(x, y, z);
        if (!loaded(level, p)) return false;
        BlockState body = state(level, p);
        // Floors under trail cells are off limits, so a new route cannot dig away the path back to
        // the shaft.
        if (passageFloors.contains(p) || (!body.m_60795_() && !breakable(level, p, body))) return false;
        for (Direction d : Direction.values()) {
          BlockPos air = p.m_121945_(d);
          // inside excludes faces shared within the cell; for the body block at offset (0,0,0),
          // the neighbours at offset 1 are skipped and those at -1 are tested.
          if (!inside(air, bottom) && (!loaded(level, air) || !state(level, air).m_60819_().m_76178_())) return false;
        }
      }
    }
    return true;
  }

  private boolean open(ServerLevel level, BlockPos bottom) {
    for (int x = 0; x < 2; x++) for (int y = 0; y < 2; y++) for (int z = 0; z < 2; z++) if (!state(level, bottom.m_7918_(x, y, z)).m_60795_()) return false;
    return true;
  }

  private FakePlayer worker(ServerLevel level) {
    // The fake player's profile reuses the slime's m_21805_ value, so the break event and item
    // hooks run for a survival player standing at the slime.
    FakePlayer worker = FakePlayerFactory.get(level, new GameProfile(slime.m_21805_(), "SlimeProspector"));
    worker.m_143403_(GameType.SURVIVAL);
    worker.m_20219_(slime.m_20182_());
    worker.m_6853_(true);
    return worker;
  }

  private boolean visible(BlockPos target) {
    // A block counts as visible only if it is within the smaller of reach and detection range and
    // a collider ray from the eyes hits that exact block first.
    double range = Math.min(SlimeStat.REACH.value(slime), SlimeStat.DETECTION_RANGE.value(slime));
    if (slime.m_146892_().m_82557_(Vec3.m_82512_(target)) > range * range) return false;
    BlockHitResult hit = LoadedBlockView.clip(slime.m_9236_(), new ClipContext(slime.m_146892_(), Vec3.m_82512_(target), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, slime));
    return hit.m_6662_() == HitResult.Type.BLOCK && hit.m_82425_().equals(target);
  }

  /**
   * Returns true only when the cell is already all air. Otherwise it advances the work on at most
   * one block and returns false, so callers keep calling it each tick until the cell is open.
   */
  private boolean excavate(ServerLevel level, BlockPos bottom) {
    List<BlockPos> blocks = new ArrayList<>();
    for (int x = 0; x < 2; x++) for (int z = 0; z < 2; z++) for (int y = 1; y >= 0; y--) { BlockPos p = bottom.m_7918_(x, y, z); if (!state(level, p).m_60795_()) blocks.add(p); }
    if (blocks.isEmpty()) return true;
    // Allowed ore comes first, then nearer blocks by squared distance from the eyes; the first
    // visible block in this order becomes the target.
    blocks.sort(Comparator.comparingInt((BlockPos p) -> slime.allowsOre(state(level, p)) ? 0 : 1).thenComparingDouble(p -> p.m_203193_(slime.m_146892_())));
    BlockPos target = null;
    for (BlockPos block : blocks) if (visible(block)) { target = block; break; }
    if (target == null) {
      // With no block in line of sight, the slime first tries to step to a stance that sees one;
      // UNREACHABLE is used only when no such stance exists.
      if (approachFace(level, bottom, blocks)) return false;
      stop(MiningSlime.Status.UNREACHABLE, true);
      return false;
    }
    BlockState state = state(level, target);
    int slot = slime.toolFor(state);
    if (slot < 0) { slime.requestMiningTool(state); breaking.reset(slime); return false; }
    // Break progress belongs to a single position, so changing the target restarts it.
    if (!target.equals(breakingPos)) { breaking.reset(slime); breakingPos = target; }
    ItemStack tool = slime.getTool(slot);
    // This copy is compared with the tool after the break event, so a tool changed during the
    // event cancels the break.
    ItemStack reference = tool.m_41777_();
    FakePlayer worker = worker(level);
    ItemStack previous = worker.m_21205_();
    worker.m_21008_(InteractionHand.MAIN_HAND, tool);
    try {
    slime.status = MiningSlime.Status.MINING;
    // advance returns false until break progress completes, so this method may return here over
    // many ticks.
    if (!breaking.advance(slime, worker, target, state, tool)) return false;
    // A negative result from the Forge break event means the break was cancelled.
    int xp = ForgeHooks.onBlockBreakEvent(level, GameType.SURVIVAL, worker, target);
    // Every condition is checked again after the event because it can change the world or the
    // tool; any failure stops work with UNREACHABLE and a retry delay.
    if (xp < 0 || !level.m_7966_(worker, target) || !breakable(level, target, state) || !slime.canContinueWork(worker) || !slime.specializedMining() || !safe(level, bottom) || !state(level, target).equals(state) || !ItemStack.m_41728_(reference, slime.getTool(slot))) { stop(MiningSlime.Status.UNREACHABLE, true); return false; }
    // Drops are only computed while game rule f_46136_ is on; otherwise nothing is collected.
    List<ItemStack> drops = level.m_46469_().m_46207_(GameRules.f_46136_) ? Block.m_49874_(state, level, target, null, worker, tool) : List.of();
    SlimeBag simulation = slime.getBag().copyForSimulation();
    // Each drop is first inserted into a throwaway copy of the bag; any leftover means the bag is
    // full, and the slime pauses before the block is touched.
    for (ItemStack drop : drops) if (!SlimeBag.insertItemStacked(simulation, drop.m_41777_(), false).m_41619_()) { slime.pauseForFullBag(); breaking.reset(slime); return false; }
    state.m_60734_().m_5707_(level, target, state, worker);
    // If the block changed or its removal fails, progress resets and nothing enters the bag.
    if (!slime.canContinueWork(worker) || !slime.specializedMining() || !state(level, target).equals(state) || !state.onDestroyedByPlayer(level, target, worker, true, state(level, target).m_60819_())) { breaking.reset(slime); return false; }
    state.m_60734_().m_6786_(level, target, state);
    // Drops enter the real bag only after removal succeeded; the earlier simulation showed they
    // fit.
    for (ItemStack drop : drops) SlimeBag.insertItemStacked(slime.getBag(), drop, false);
    tool.m_41686_(level, state, target, worker);
    slime.spendStamina(1);
    slime.recordCompletedWork();
    if (xp > 0 && level.m_46469_().m_46207_(GameRules.f_46136_)) SlimeToolExperience.award(level, Vec3.m_82512_(target), tool, xp);
    // Level event 2001, carrying the block state's id, is sent for the broken block.
    level.m_46796_(2001, target, Block.m_49956_(state));
    breaking.reset(slime);
    breakingPos = null;
    // Still returns false after a successful break; the next call sees the new air block and
    // either picks the next block or reports the cell as open.
    return false;
    } finally { worker.m_21008_(InteractionHand.MAIN_HAND, previous); }
  }

  /**
   * Tries nine stances at half-block steps across the footprint, raised by one when the slime's
   * box would collide at floor height. A stance is skipped if it is over 1.05 blocks up or down,
   * over 3 blocks away horizontally (squared 9), or practically where the slime stands. The
   * slime's box must fit at the stance and along the step-up sweep, and a clear ray from the
   * stance's eye height must reach some block. The nearest valid stance is chosen.
   */
  private boolean approachFace(ServerLevel level, BlockPos bottom, List<BlockPos> blocks) {
    Vec3 best = null;
    double score = Double.MAX_VALUE;
    double toolReach = Math.min(SlimeStat.REACH.value(slime), SlimeStat.DETECTION_RANGE.value(slime));
    for (double sx : new double[]{0.5, 1.0, 1.5}) for (double sz : new double[]{0.5, 1.0, 1.5}) {
      Vec3 standing = new Vec3(bottom.m_123341_() + sx, bottom.m_123342_(), bottom.m_123343_() + sz);
      if (!level.m_45756_(slime, slime.m_20191_().m_82383_(standing.m_82546_(slime.m_20182_())))) standing = standing.m_82520_(0, 1, 0);
      Vec3 delta = standing.m_82546_(slime.m_20182_());
      if (Math.abs(delta.f_82480_) > 1.05 || delta.m_165925_() > 9 || delta.m_82556_() < 0.01) continue;
      AABB target = slime.m_20191_().m_82383_(delta);
      AABB stepUp = slime.m_20191_().m_82386_(0, Math.max(0, delta.f_82480_), 0).m_82363_(delta.f_82479_, 0, delta.f_82481_);
      if (!level.m_45756_(slime, target) || !level.m_45756_(slime, stepUp)) continue;
      Vec3 eye = standing.m_82520_(0, slime.m_20192_(), 0);
      boolean reachable = false;
      for (BlockPos block : blocks) {
        if (eye.m_82557_(Vec3.m_82512_(block)) > toolReach * toolReach) continue;
        BlockHitResult hit = LoadedBlockView.clip(level, new ClipContext(eye, Vec3.m_82512_(block), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, slime));
        if (hit.m_6662_() == HitResult.Type.BLOCK && hit.m_82425_().equals(block)) { reachable = true; break; }
      }
      if (reachable && delta.m_82556_() < score) { score = delta.m_82556_(); best = standing; }
    }
    if (best == null) return false;
    slime.status = MiningSlime.Status.MOVING;
    slime.m_21573_().m_26573_();
    // The move control is driven directly at speed 0.6, bypassing the navigator stopped just
    // above.
    slime.m_21566_().m_6849_(best.f_82479_, best.f_82480_, best.f_82481_, 0.6);
    return true;
  }

  private boolean move(BlockPos p) {
    // On arrival, horizontal motion is zeroed and stall tracking is cleared, so the next approach
    // starts fresh.
    if (near(p)) { slime.m_21573_().m_26573_(); Vec3 motion = slime.m_20184_(); slime.m_20334_(0, motion.f_82480_, 0); lastMoveTick = -1; stalledTicks = 0; closest = Double.MAX_VALUE; return true; }
    Vec3 target = point(p);
    double distance = target.m_82557_(slime.m_20182_());
    // Counted at most once per game tick; only an improvement of at least 0.01 in squared distance
    // counts as progress.
    if (lastMoveTick != slime.f_19797_) { lastMoveTick = slime.f_19797_; if (distance < closest - 0.01) { closest = distance; stalledTicks = 0; } else stalledTicks++; }
    // After 200 ticks without progress, transient work is dropped and the slime pauses with
    // UNREACHABLE.
    if (stalledTicks > 200) { interrupt(); stop(MiningSlime.Status.UNREACHABLE, true); return false; }
    slime.status = MiningSlime.Status.MOVING;
    slime.m_21573_().m_26573_();
    slime.m_21566_().m_6849_(target.f_82479_, target.f_82480_, target.f_82481_, 0.7);
    slime.m_21563_().m_24964_(target);
    return false;
  }

  private record SurveySection(BlockPos min, BlockPos max) {}

  /**
   * Squared distance from the slime to the box; an axis adds nothing while the slime lies within
   * it, and the -1.0 accounts for the far block reaching to max + 1. For example, min x 10, max x
   * 15 and slime x 20 give 4 on that axis.
   */
  private double sectionDistance(SurveySection section) {
    double x = Math.max(Math.max(section.min.m_123341_() - slime.m_20185_(), slime.m_20185_() - section.max.m_123341_() - 1.0), 0.0);
    double y = Math.max(Math.max(section.min.m_123342_() - slime.m_20186_(), slime.m_20186_() - section.max.m_123342_() - 1.0), 0.0);
    double z = Math.max(Math.max(section.min.m_123343_() - slime.m_20189_(), slime.m_20189_() - section.max.m_123343_() - 1.0), 0.0);
    return x * x + y * y + z * z;
  }

  // Splits the scan cube into chunk-section-aligned boxes, nearest first.
  private void surveySections(ServerLevel level) {
    BlockPos requestedMin = scanOrigin.m_7918_(-scanRadius, -scanRadius, -scanRadius), requestedMax = scanOrigin.m_7918_(scanRadius, scanRadius, scanRadius);
    // The vertical range is clamped to the level's m_141937_ and m_151558_ minus one.
    int minimumY = Math.max(level.m_141937_(), requestedMin.m_123342_()), maximumY = Math.min(level.m_151558_() - 1, requestedMax.m_123342_());
    // Visits every chunk column and 16-block-tall section that overlaps the cube; with radius 32
    // and origin x 5, x runs from -27 to 37, which covers chunks -2 to 2.
    for (int chunkX = requestedMin.m_123341_() >> 4; chunkX <= requestedMax.m_123341_() >> 4; chunkX++) for (int chunkZ = requestedMin.m_123343_() >> 4; chunkZ <= requestedMax.m_123343_() >> 4; chunkZ++) for (int section = minimumY >> 4; section <= maximumY >> 4; section++) {
      SurveySection bounds = new SurveySection(
        new BlockPos(Math.max(requestedMin.m_123341_(), chunkX << 4), Math.max(minimumY, section << 4), Math.max(requestedMin.m_123343_(), chunkZ << 4)),
        new BlockPos(Math.min(requestedMax.m_123341_(), (chunkX << 4) + 15), Math.min(maximumY, (section << 4) + 15), Math.min(requestedMax.m_123343_(), (chunkZ << 4) + 15)));
      // A box whose nearest point lies outside the scan radius cannot hold a candidate and is
      // never queued.
      if (sectionDistance(bounds) <= (double) scanRadius * scanRadius) scanSections.add(bounds);
    }
    scanSections.sort(Comparator.comparingDouble(this::sectionDistance));
  }

  private boolean scan(ServerLevel level) {
    // A new scan fixes its origin and radius, expires rejections whose game-time expiry has
    // passed, and builds the section list once; later calls continue from the cursors.
    if (scanOrigin == null) {
      scanOrigin = BlockPos.m_274561_(slime.m_20185_() - 0.5, slime.m_20186_(), slime.m_20189_() - 0.5);
      scanRadius = radius(slime);
      scanCursor = 0;
      bestOre = null;
      bestDistance = Double.MAX_VALUE;
      rejected.values().removeIf(expiry -> expiry <= level.m_46467_());
      surveySections(level);
    }
    int inspected = 0;
    for (int scannedSections = 0; scannedSections < SECTION_BUDGET && inspected < SCAN_BUDGET && scanSectionCursor < scanSections.size(); scannedSections++) {
      SurveySection bounds = scanSections.get(scanSectionCursor);
      LevelChunk chunk = level.m_7726_().m_7131_(bounds.min.m_123341_() >> 4, bounds.min.m_123343_() >> 4);
      // A section is skipped entirely when its m_63002_ test with allowsOre fails, so later
      // sections are not charged for its blocks.
      if (chunk == null || !chunk.m_7103_()[chunk.m_151564_(bounds.min.m_123342_())].m_63002_(slime::allowsOre)) { scanSectionCursor++; scanCursor = 0; continue; }
      int width = bounds.max.m_123341_() - bounds.min.m_123341_() + 1, depth = bounds.max.m_123343_() - bounds.min.m_123343_() + 1;
      int total = width * depth * (bounds.max.m_123342_() - bounds.min.m_123342_() + 1);
      while (inspected < SCAN_BUDGET && scanCursor < total) {
        int index = scanCursor++;
        inspected++;
        // Decodes the cursor with x fastest, then z, then y; for width 4 and depth 3, index 13
        // gives x 1, z 0, y 1.
        BlockPos p = bounds.min.m_7918_(index % width, index / (width * depth), (index / width) % depth);
        if (!level.m_6857_().m_61937_(p) || rejected.containsKey(p.m_121878_())) continue;
        double distance = p.m_203193_(slime.m_20182_());
        if (distance > (double) scanRadius * scanRadius) continue;
        BlockState state = chunk.m_8055_(p);
        // Keeps the nearest block that is allowed and breakable.
        if (slime.allowsOre(state) && breakable(level, p, state) && distance < bestDistance) { bestDistance = distance; bestOre = p; }
      }
      if (scanCursor == total) { scanSectionCursor++; scanCursor = 0; }
    }
    planning();
    // The scan ends once the tick closes with any candidate, or when no sections remain; ore is
    // then null if nothing was found.
    if (bestOre != null || scanSectionCursor >= scanSections.size()) { ore = bestOre; resetScan(); return true; }
    return false;
  }

  private final Set<BlockPos> passageFloors = new HashSet<>();

  private void startSearch(ServerLevel level, BlockPos goal, boolean voidPath) {
    // A void-path search runs in bypass mode, looking for a spot to continue the shaft instead of
    // a particular goal.
    detouring = voidPath;
    search = new Search(cell, goal, voidPath, radius(slime));
  }

  public void tick(ServerLevel level) {
    if (slime.f_19797_ < retryAt) return;
    // After moving more than 4 blocks from its cell, the slime drops the whole plan and starts
    // again from its current spot.
    if (cell != null && point(cell).m_82557_(slime.m_20182_()) > 16) reset();
    passageFloors.clear();
    // Rebuilt every tick from the trail: the four floor blocks under each trail cell, which safe
    // refuses to dig.
    for (BlockPos old : trail) for (int x = 0; x < 2; x++) for (int z = 0; z < 2; z++) passageFloors.add(old.m_7918_(x, -1, z));
    if (shaft == null) { origin = shaft = cell = BlockPos.m_274561_(slime.m_20185_() - 0.5, slime.m_20186_(), slime.m_20189_() - 0.5); descended = false; }
    if (slime.oreMask() == 0) { stop(MiningSlime.Status.COMPLETE, false); return; }

    // Re-queues the shaft cell below when it is already open, so an interrupted descent step is
    // taken up again.
    if (descended && !returning && !detouring && pending == null && route.isEmpty() && shaft.equals(cell.m_7495_()) && safe(level, shaft) && open(level, shaft)) pending = shaft;
    if (pending != null && route.isEmpty()) { route.add(pending); pending = null; }
    // Work stops only when neither the current cell nor the next route cell is safe.
    if (!safe(level, cell) && (route.isEmpty() || !safe(level, route.peekFirst()))) { stop(MiningSlime.Status.UNREACHABLE, true); return; }
    if (!open(level, cell)) { excavate(level, cell); return; }
    if (!route.isEmpty()) {
      BlockPos next = route.peekFirst();
      // An unsafe shaft step below moves the shaft back up to the current cell before everything
      // is cleared.
      if (!safe(level, next)) { if (next.equals(shaft) && next.m_123342_() < cell.m_123342_()) shaft = cell; interrupt(); pending = null; detouring = false; stop(MiningSlime.Status.UNREACHABLE, true); return; }
      // 256 trail cells is the cap on an outward trip; the route is dropped and the slime heads
      // back.
      if (!returning && !detouring && trail.size() >= 256) { route.clear(); pending = null; ore = null; returning = true; return; }
      // excavate reports true only for an open cell and move reports true only on arrival, so the
      // step completes just when both hold.
      if (excavate(level, next) && move(next)) {
        // Only outward trips add to the trail, and the shaft step below is never recorded.
        if (!returning && !detouring && !next.equals(shaft)) trail.addLast(cell);
        cell = next;
        route.removeFirst();
        // When the route runs out: a detour's end becomes the new shaft with a fresh trail, an
        // empty trail ends the return, mined ore is forgotten, and scanning restarts.
        if (route.isEmpty()) { if (detouring) { shaft = cell; detouring = false; trail.clear(); } if (returning && trail.isEmpty()) returning = false; if (ore != null && state(level, ore).m_60795_()) ore = null; resetScan(); }
      }
      return;
    }
    // Planning starts only once the slime is centred in its cell.
    if (!near(cell)) { move(cell); return; }

    if (search != null) {
      List<BlockPos> path = search.step(level);
      // A null path means the search budget ran out this tick; it continues on the next one.
      if (path == null) { planning(); return; }
      search = null;
      if (!path.isEmpty()) { route.addAll(path); return; }
      // An empty path is a failure: a failed detour or return stops with a retry delay, while an
      // unreachable ore is skipped for 600 game-time ticks.
      if (detouring) { detouring = false; stop(MiningSlime.Status.UNREACHABLE, true); }
      else if (returning) { returning = false; stop(MiningSlime.Status.UNREACHABLE, true); }
      else { if (ore != null) rejected.put(ore.m_121878_(), level.m_46467_() + 600); ore = null; resetScan(); }
      return;
    }

    // Returning retraces one trail cell at a time, newest first.
    if (returning && !trail.isEmpty()) { route.add(trail.removeLast()); return; }
    if (trail.size() >= 256) returning = true;
    if (descended && !returning) {
      if (!scan(level)) return;
      if (ore != null) {
        int slot = slime.toolFor(state(level, ore));
        // The search toward the ore starts only once a suitable tool is present; otherwise a tool
        // is requested and the scan starts over.
        if (slot >= 0) { startSearch(level, ore, false); return; }
        slime.requestMiningTool(state(level, ore));
        ore = null;
        resetScan();
        return;
      }
    }
    // Away from the shaft with no trail left, an exact search toward the shaft is sized to the
    // straight-line distance plus 2, at least the detection radius and at most 64. For example, 10
    // blocks away with radius 8 gives 12.
    if (!cell.equals(shaft)) { if (!trail.isEmpty()) { returning = true; route.add(trail.removeLast()); return; } returning = true; search = new Search(cell, shaft, false, Math.min(64, Math.max(radius(slime), (int) Math.sqrt(cell.m_123331_(shaft)) + 2)), true); return; }
    // Descent ends within one block of the level's m_141937_.
    if (shaft.m_123342_() <= level.m_141937_() + 1) { stop(MiningSlime.Status.COMPLETE, false); return; }
    BlockPos down = shaft.m_7495_();
    // When the cell directly below is unsafe, a bypass search looks for a nearby cell that can be
    // entered and has a safe cell under it.
    if (safe(level, down)) { route.add(down); shaft = down; descended = true; resetScan(); }
    else startSearch(level, null, true);
  }

  /**
   * Maps packed block positions to the game time at which their rejection ends.
   */
  private final Map<Long, Long> rejected = new HashMap<>();

  // Incremental A* over 2x2x2 cells, spread across ticks by a node budget.
  private final class Search {
    private record Node(BlockPos pos, double cost, double estimate) {}
    /**
     * Nodes are ordered by cost so far plus the straight-line estimate, which is 0 when the goal
     * is null.
     */
    private final PriorityQueue<Node> open = new PriorityQueue<>(Comparator.comparingDouble(n -> n.cost + n.estimate));
    private final Map<BlockPos, Double> cost = new HashMap<>();
    /**
     * Caches safe per cell for the lifetime of this search, since the same cell is tested for many
     * neighbours.
     */
    private final Map<BlockPos, Boolean> safety = new HashMap<>();
    private final Map<BlockPos, BlockPos> previous = new HashMap<>();
    private final Set<BlockPos> closed = new HashSet<>();
    private final BlockPos start, goal;
    private final boolean bypass, exact;
    private final int range;
    Search(BlockPos start, BlockPos goal, boolean bypass, int range) { this(start, goal, bypass, range, false); }
    /**
     * range is at least 2, and the start cell is seeded with cost 0.
     */
    Search(BlockPos start, BlockPos goal, boolean bypass, int range, boolean exact) { this.start = start; this.goal = goal; this.bypass = bypass; this.exact = exact; this.range = Math.max(2, range); cost.put(start, 0.0); open.add(new Node(start, 0.0, estimate(start))); }
    private boolean checked(ServerLevel level, BlockPos p) { return safety.computeIfAbsent(p, key -> safe(level, key)); }
    private double estimate(BlockPos p) { return goal == null ? 0.0 : Math.sqrt(p.m_123331_(goal)); }
    /**
     * Bypass accepts any cell other than start with a safe cell below it; exact needs the goal
     * cell itself; otherwise any cell that contains the goal block will do.
     */
    private boolean goal(ServerLevel level, BlockPos p) { return bypass ? !p.equals(start) && checked(level, p.m_7495_()) : exact ? p.equals(goal) : inside(goal, p); }

    List<BlockPos> step(ServerLevel level) {
      for (int step = 0; step < ROUTE_BUDGET && !open.isEmpty() && closed.size() < MAX_NODES; step++) {
        Node node = open.remove();
        BlockPos current = node.pos;
        // A cell can sit in the queue more than once after its cost improved; only the first
        // removal is expanded.
        if (!closed.add(current)) continue;
        // The path leaves out start; when start is itself the goal, the list holds just start so
        // the caller still sees success.
        if (goal(level, current)) { LinkedList<BlockPos> path = new LinkedList<>(); while (!current.equals(start)) { path.addFirst(current); current = previous.get(current); } return path.isEmpty() ? List.of(start) : path; }
        List<BlockPos> neighbors = new ArrayList<>();
        for (Direction direction : Direction.Plane.HORIZONTAL) {
          neighbors.add(current.m_121945_(direction));
          // Outside bypass mode, two-block horizontal moves with one block up or down give stair
          // steps; bypass moves only one block sideways.
          if (!bypass) for (int dy : new int[]{-1, 1}) neighbors.add(current.m_5484_(direction, 2).m_7918_(0, dy, 0));
        }
        for (BlockPos neighbor : neighbors) {
          // Neighbours are limited to a box of range blocks around start on each axis, and only
          // safe cells are kept.
          if (Math.abs(neighbor.m_123341_() - start.m_123341_()) > range || Math.abs(neighbor.m_123343_() - start.m_123343_()) > range || Math.abs(neighbor.m_123342_() - start.m_123342_()) > range || closed.contains(neighbor) || !checked(level, neighbor)) continue;
          double xz = Math.abs(neighbor.m_123341_() - current.m_123341_()) + Math.abs(neighbor.m_123343_() - current.m_123343_());
          double y = Math.abs(neighbor.m_123342_() - current.m_123342_());
          // Adds straight-line distance plus a digging penalty for cells not yet open: 3 per
          // horizontal and 2 per vertical block moved. For example, a stair step into solid rock
          // costs about 2.24 + 6 + 2 = 10.24.
          double next = node.cost + Math.sqrt(current.m_123331_(neighbor)) + (open(level, neighbor) ? 0 : xz * 3 + y * 2);
          if (next >= cost.getOrDefault(neighbor, Double.MAX_VALUE)) continue;
          cost.put(neighbor, next);
          previous.put(neighbor, current);
          open.add(new Node(neighbor, next, estimate(neighbor)));
        }
      }
      // An empty list means failure (queue exhausted or node cap reached); null means only the
      // per-call budget ran out.
      return open.isEmpty() || closed.size() >= MAX_NODES ? List.of() : null;
    }
  }

  public CompoundTag save() {
    CompoundTag tag = new CompoundTag();
    tag.m_128405_("Version", 1);
    tag.m_128379_("Descended", descended);
    tag.m_128379_("Returning", returning);
    tag.m_128379_("Detouring", detouring);
    // The next cell is saved as pending whether it came from the route or was already pending.
    BlockPos pendingBlock = route.isEmpty() ? pending : route.peekFirst();
    if (pendingBlock != null) tag.m_128356_("Pending", pendingBlock.m_121878_());
    tag.m_128388_("Trail", trail.stream().mapToLong(BlockPos::m_121878_).toArray());
    // The three positions are written only together, matching what load requires.
    if (shaft != null && cell != null && origin != null) {
      tag.m_128356_("Shaft", shaft.m_121878_());
      tag.m_128356_("Cell", cell.m_121878_());
      tag.m_128356_("Origin", origin.m_121878_());
    }
    return tag;
  }

  public void load(CompoundTag tag) {
    // Reset runs first, so a tag that is rejected leaves a clean state behind.
    reset();
    if (tag.m_128451_("Version") != 1 || !tag.m_128441_("Shaft") || !tag.m_128441_("Cell") || !tag.m_128441_("Origin")) return;
    BlockPos savedShaft = BlockPos.m_122022_(tag.m_128454_("Shaft"));
    BlockPos savedCell = BlockPos.m_122022_(tag.m_128454_("Cell"));
    BlockPos savedOrigin = BlockPos.m_122022_(tag.m_128454_("Origin"));
    // Positions are rejected when m_151570_ holds or x or z is beyond 29,999,998 in magnitude;
    // long arithmetic keeps Math.abs from overflowing.
    for (BlockPos p : List.of(savedShaft, savedCell, savedOrigin)) if (slime.m_9236_().m_151570_(p) || Math.abs((long) p.m_123341_()) > 29_999_998 || Math.abs((long) p.m_123343_()) > 29_999_998) return;
    shaft = savedShaft;
    cell = savedCell;
    origin = savedOrigin;
    descended = tag.m_128471_("Descended");
    returning = tag.m_128471_("Returning");
    detouring = tag.m_128471_("Detouring");
    // A saved pending cell is kept only if its m_123333_ distance from the cell is at most 3.
    if (tag.m_128441_("Pending")) { BlockPos saved = BlockPos.m_122022_(tag.m_128454_("Pending")); if (saved.m_123333_(cell) <= 3) pending = saved; }
    long[] savedTrail = tag.m_128467_("Trail");
    // A trail longer than the 256 cap is dropped entirely.
    if (savedTrail.length > 256) return;
    BlockPos previous = shaft;
    for (long value : savedTrail) {
      BlockPos p = BlockPos.m_122022_(value);
      // Each trail cell must lie within 3 of the one before it, starting from the shaft; one break
      // clears the whole trail.
      if (slime.m_9236_().m_151570_(p) || p.m_123333_(previous) > 3) { trail.clear(); return; }
      trail.addLast(p);
      previous = p;
    }
  }
}
