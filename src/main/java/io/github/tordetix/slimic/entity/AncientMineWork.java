/*
 * Runs an AncientSlime's mining job at a bound work face: a patch three cells wide, centered
 * sideways on the face, and three cells high, going upward from it. Each tick it picks the nearest
 * allowed block the held tool suits, strongly preferring visible blocks. If the target is too far,
 * it paths toward a stand point two blocks from the face; otherwise it builds break progress
 * through a fake player and breaks the block after a Forge break event. Work stops after nine
 * completed blocks. Only the face, direction and count are saved, so the target, progress and
 * retry time always start fresh after load.
 */
package io.github.tordetix.slimic.entity;

import com.mojang.authlib.GameProfile;

import io.github.tordetix.slimic.world.SlimicWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.ForgeEventFactory;

final class AncientMineWork {

  /**
   * Only blocks carrying this tag may be mined.
   */
  private static final TagKey<Block> TERRAIN = TagKey.m_203882_(
      Registries.f_256747_, SlimicWorld.id("collapsed_mine_terrain"));

  /**
   * Base of the patch. A null face means nothing is bound and tick does nothing.
   */
  private BlockPos face;
  private BlockPos target;
  /**
   * bind and load fall back to NORTH whenever a direction's axis fails the m_122479_ check.
   */
  private Direction direction = Direction.NORTH;
  private BlockState state;
  /**
   * Break progress toward 1.0. It is reset whenever the target is dropped.
   */
  private float progress;
  /**
   * Blocks broken since the last bind, capped at 9, one per cell of the patch.
   */
  private int completed;
  /**
   * Tick count before which tick does no work. It is set 80 ahead after an empty scan, 100 after a
   * refused break and 40 after each break attempt.
   */
  private int retryAt;

  /**
   * Rebinding restarts the count and drops the target and progress. retryAt is kept.
   */
  void bind(BlockPos pos, Direction facing) {
    face = pos.m_7949_();
    direction = facing.m_122434_().m_122479_() ? facing : Direction.NORTH;
    completed = 0;
    target = null;
    progress = 0;
  }

  boolean hasWorkFace() {
    return face != null;
  }

  /**
   * A block qualifies only if it passes the m_46805_ check and lies no more than 8 blocks from
   * getRuinHome (squared distance 64). It must also carry TERRAIN, be unprotected per
   * QuarryStaircaseData, pass canEntityDestroy for this mob and pass the remaining state checks.
   */
  private boolean allowed(AncientSlime mob, ServerLevel level, BlockPos pos) {
    if (!level.m_46805_(pos) || pos.m_123331_(mob.getRuinHome()) > 64.0) {
      return false;
    }
    BlockState block = level.m_8055_(pos);
    return block.m_204336_(TERRAIN)
        && !block.m_155947_()
        && level.m_7702_(pos) == null
        && block.m_60819_().m_76178_()
        && block.m_60800_(level, pos) >= 0
        && !QuarryStaircaseData.get(level).protects(pos)
        && block.canEntityDestroy(level, pos, mob);
  }

  /**
   * Any failed precondition also runs resetProgress, so a stale target and the progress sent to
   * the level are dropped.
   */
  void tick(AncientSlime mob) {
    if (face == null || completed >= 9 || mob.f_19797_ < retryAt
        || !(mob.m_9236_() instanceof ServerLevel level)
        || !ForgeEventFactory.getMobGriefingEvent(level, mob)) {
      resetProgress(mob);
      return;
    }
    ItemStack tool = mob.m_21205_();
    if (!SlimeBlockBreaking.usable(tool)) {
      resetProgress(mob);
      return;
    }
    // Scans the nine cells: x from -1 to 1 along the across direction and y from 0 to 2 above the
    // face.
    if (target == null) {
      Direction across = direction.m_122427_();
      double nearest = Double.MAX_VALUE;
      for (int y = 0; y < 3; y++) {
        for (int x = -1; x <= 1; x++) {
          BlockPos next = face.m_5484_(across, x).m_6630_(y);
          if (!allowed(mob, level, next) || !tool.m_41735_(level.m_8055_(next))) {
            continue;
          }
          double distance = mob.m_146892_().m_82557_(Vec3.m_82512_(next));
          // A blocked cell gets 1024 added to its squared distance. Any visible cell within 32
          // blocks therefore beats every hidden cell.
          if (!visible(mob, level, next)) {
            distance += 1024;
          }
          if (distance < nearest) {
            nearest = distance;
            target = next;
            state = level.m_8055_(next);
          }
        }
      }
      if (target == null) {
        retryAt = mob.f_19797_ + 80;
        return;
      }
    }
    // The stored state must still match. A block changed by anything else discards the accumulated
    // progress.
    if (!allowed(mob, level, target) || !level.m_8055_(target).equals(state)) {
      resetProgress(mob);
      return;
    }
    Vec3 stand = Vec3.m_82539_(face.m_5484_(direction.m_122424_(), 2));
    // Beyond 4 blocks (squared 16) progress is dropped. Every 20 ticks the mob re-paths to the
    // stand point, if that point passes the m_46805_ check.
    if (mob.m_146892_().m_82557_(Vec3.m_82512_(target)) > 16.0) {
      resetProgress(mob);
      if (mob.f_19797_ % 20 == 0 && level.m_46805_(BlockPos.m_274446_(stand))) {
        mob.m_21573_().m_26519_(stand.f_82479_, stand.f_82480_, stand.f_82481_, 0.7);
      }
      return;
    }
    if (!visible(mob, level, target)) {
      resetProgress(mob);
      return;
    }
    mob.m_21573_().m_26573_();
    mob.m_21563_().m_24964_(Vec3.m_82512_(target));
    // The fake player is built from m_20148_ and placed at the mob's coordinates and rotation. It
    // holds the mob's tool only for this tick's work.
    FakePlayer worker = FakePlayerFactory.get(level,
        new GameProfile(mob.m_20148_(), "[SlimicRemnant]"));
    worker.m_7678_(mob.m_20185_(), mob.m_20186_(), mob.m_20189_(), mob.m_146908_(), mob.m_146909_());
    worker.m_143403_(GameType.SURVIVAL);
    worker.m_6853_(true);
    // The prior main-hand stack is restored in finally, even on early returns, so the shared fake
    // player does not keep the mob's tool.
    ItemStack previous = worker.m_21205_();
    worker.m_21008_(InteractionHand.MAIN_HAND, tool);
    try {
      // Each tick adds 0.35 of the per-tick value from m_60625_. At 0.1 per tick, progress grows
      // by 0.035, so reaching 1 takes 29 ticks. The stage sent to the level is progress times 10,
      // capped at 9.
      progress += state.m_60625_(worker, level, target) * 0.35F;
      level.m_6801_(mob.m_19879_(), target, Math.min(9, (int) (progress * 10)));
      if (progress < 1) {
        return;
      }
      // A negative result from Forge's break event means it was cancelled.
      int experience = ForgeHooks.onBlockBreakEvent(level, GameType.SURVIVAL, worker, target);
      // Every condition is checked again after the event, including that the mob still holds the
      // very same tool stack. Any failure waits 100 ticks.
      if (experience < 0 || !mob.m_6084_() || mob.m_9236_() != level
          || mob.m_146892_().m_82557_(Vec3.m_82512_(target)) > 16.0
          || mob.m_21205_() != tool
          || !SlimeBlockBreaking.usable(tool) || !tool.m_41735_(state) || mob.m_21525_()
          || mob.m_5448_() != null || !ForgeEventFactory.getMobGriefingEvent(level, mob)
          || !allowed(mob, level, target) || !level.m_8055_(target).equals(state)) {
        retryAt = mob.f_19797_ + 100;
        resetProgress(mob);
        return;
      }
      BlockPos mined = target;
      BlockState old = state;
      // The block counts and the tool's m_41686_ runs only when the removal call returns true. The
      // m_49881_ call also depends on the f_46136_ game rule.
      if (level.m_46953_(mined, false, mob)) {
        if (level.m_46469_().m_46207_(GameRules.f_46136_)) {
          Block.m_49881_(old, level, mined, null, worker, tool);
        }
        tool.m_41686_(level, old, mined, worker);
        completed++;
      }
      // Whether or not the removal succeeded, the job waits 40 ticks and clears progress before
      // choosing the next block.
      retryAt = mob.f_19797_ + 40;
      resetProgress(mob);
    } finally {
      worker.m_21008_(InteractionHand.MAIN_HAND, previous);
    }
  }

  private boolean visible(AncientSlime mob, ServerLevel level, BlockPos pos) {
    // The block counts as visible only when the ray's hit position equals pos.
    return LoadedBlockView.clip(level, new ClipContext(
        mob.m_146892_(), Vec3.m_82512_(pos),
        ClipContext.Block.COLLIDER,
        ClipContext.Fluid.NONE, mob)).m_82425_().equals(pos);
  }

  void resetProgress(AncientSlime mob) {
    if (target != null && mob.m_9236_() instanceof ServerLevel level) {
      level.m_6801_(mob.m_19879_(), target, -1);
    }
    target = null;
    state = null;
    progress = 0;
  }

  /**
   * An in-progress break is never saved. Only the face, direction and count persist.
   */
  void save(CompoundTag tag) {
    if (face != null) {
      tag.m_128365_("AncientMineFace", NbtUtils.m_129224_(face));
    }
    tag.m_128405_("AncientMineDirection", direction.m_122411_());
    tag.m_128405_("AncientMineCompleted", completed);
  }

  void load(CompoundTag tag) {
    face = tag.m_128425_("AncientMineFace", 10)
        ? NbtUtils.m_129239_(tag.m_128469_("AncientMineFace")) : null;
    direction = Direction.m_122376_(tag.m_128451_("AncientMineDirection"));
    if (!direction.m_122434_().m_122479_()) {
      direction = Direction.NORTH;
    }
    // The count is clamped to 0..9. With retryAt back at 0, a loaded mob rescans on its first
    // eligible tick.
    completed = Math.max(0, Math.min(9, tag.m_128451_("AncientMineCompleted")));
    target = null;
    state = null;
    progress = 0;
    retryAt = 0;
  }
}
