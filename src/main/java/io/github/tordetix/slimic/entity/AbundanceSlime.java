/*
 * Adds a secondary job to the healing slime: applying growth to nearby BonemealableBlocks. Each
 * performSecondaryWork call advances one state machine. It checks the mob-griefing event and
 * stamina, waits out a cooldown, and scans around the work origin in batches through a BlockSurvey
 * to pick the best target. It then moves until the target is within reach and in line of sight,
 * and applies growth through a fake player and the Forge bonemeal event. The survey, target and
 * travel tracking are cleared by resetGrowth when work is toggled, the slime is released or its
 * data is loaded. Only the cooldown and resting flag are saved.
 */
package io.github.tordetix.slimic.entity;

import com.mojang.authlib.GameProfile;

import io.github.tordetix.slimic.registry.ModItems;

import java.util.HashSet;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BonemealableBlock;
import net.minecraft.world.level.block.GrassBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.event.ForgeEventFactory;

public final class AbundanceSlime extends HealingSlime {

  private BlockSurvey growthSurvey;
  private BlockPos growthTarget;
  private BlockPos growthCandidate;
  private int growthCooldown;
  private int growthTravelTicks;
  private boolean growthResting;
  private Vec3 growthLastPosition;

  public AbundanceSlime(EntityType<? extends AbundanceSlime> type, Level level) {
    super(type, level);
  }

  @Override
  protected WorkStatus describeWork() {
    var result = super.describeWork();
    // A non-negative ballSlot() returns the parent's status unchanged. Extra requests are added
    // only when it is negative.
    if (ballSlot() >= 0) {
      return result;
    }
    // Copies the parent's requests into a fresh set, so adding here leaves the parent's WorkStatus
    // untouched and a request already present is not duplicated.
    var requests = new HashSet<>(result.requests());
    requests.add(WorkStatus.Request.SLIMEBALL_SUPPLY);
    if (!SlimeBag.insertItemStacked(getBag(), new ItemStack(Items.f_42518_), true).m_41619_()) {
      requests.add(WorkStatus.Request.CARGO_PICKUP);
    }
    return new WorkStatus(result.order(), result.state(), result.reason(), requests);
  }

  /**
   * Clears only the transient search and travel state. growthCooldown and growthResting survive,
   * so a reset never cuts a cooldown or a rest short.
   */
  private void resetGrowth() {
    this.growthSurvey = null;
    this.growthTarget = null;
    this.growthCandidate = null;
    this.growthTravelTicks = 0;
    this.growthLastPosition = null;
  }

  @Override
  public void setWorking(boolean value) {
    super.setWorking(value);
    resetGrowth();
  }

  @Override
  public void onReleased() {
    super.onReleased();
    resetGrowth();
  }

  /**
   * A position qualifies only if it passes both level checks and lies within DETECTION_RANGE of
   * the work origin, compared as squared distance against the squared range (range 8 rejects
   * anything past 64). Its block must also be a BonemealableBlock that passes its own check, and
   * the box from (-16,-16,-16) to (16,32,16) around it must pass the final level check.
   */
  private boolean eligibleGrowth(ServerLevel server, BlockPos pos) {
    if (!server.m_46805_(pos) || !server.m_6857_().m_61937_(pos)
        || pos.m_123331_(getWorkOrigin()) > Math.pow(SlimeStat.DETECTION_RANGE.value(this), 2)) {
      return false;
    }
    BlockState state = server.m_8055_(pos);
    return state.m_60734_() instanceof BonemealableBlock growable
        && growable.m_7370_(server, pos, state, false)
        && server.m_46832_(pos.m_7918_(-16, -16, -16), pos.m_7918_(16, 32, 16));
  }

  /**
   * Lower ranks win. Blocks in either block tag rank 0, a GrassBlock ranks 2 and every other block
   * ranks 1, so grass is picked only when nothing else qualifies.
   */
  private int growthPriority(ServerLevel server, BlockPos pos) {
    BlockState state = server.m_8055_(pos);
    return state.m_204336_(BlockTags.f_13073_) || state.m_204336_(BlockTags.f_13104_) ? 0
        : state.m_60734_() instanceof GrassBlock
            ? 2
            : 1;
  }

  /**
   * Returns false only when a completed survey yields no target. Every other path returns true
   * after setting status.
   */
  @Override
  protected boolean performSecondaryWork(ServerLevel server) {
    if (!ForgeEventFactory.getMobGriefingEvent(server, this)) {
      status = HealingSlime.Status.DISABLED;
      m_21573_().m_26573_();
      return true;
    }
    // Resting uses two thresholds. Below 2 stamina the slime starts resting and stays resting
    // until stamina reaches a quarter of the maximum; with a maximum of 20 it rests from under 2
    // until it reaches 5.
    if (getStamina() < 2.0F) {
      growthResting = true;
    }
    if (growthResting && getStamina() < getMaxStamina() * 0.25F) {
      status = HealingSlime.Status.RESTING;
      m_21573_().m_26573_();
      return true;
    }
    growthResting = false;
    // growthCooldown is counted down in m_8119_. While it runs, the slime idles without searching.
    if (growthCooldown > 0) {
      status = HealingSlime.Status.IDLE;
      return true;
    }
    // A stored target that no longer passes eligibleGrowth is dropped so a new search starts.
    if (growthTarget != null && !eligibleGrowth(server, growthTarget)) {
      growthTarget = null;
    }
    if (growthTarget == null) {
      // The survey is created lazily and kept across calls, so the area is scanned in pieces
      // rather than in one tick.
      if (growthSurvey == null) {
        growthSurvey = new BlockSurvey(server, getWorkOrigin(),
            SlimeStat.DETECTION_RANGE.value(this),
            state -> state.m_60734_() instanceof BonemealableBlock);
      }
      // Examines at most 1024 positions per call. The candidate is replaced when it no longer
      // qualifies, when the new position ranks lower, or when the ranks are equal and the new
      // position is closer to the slime.
      for (BlockPos pos : growthSurvey.next(1024)) {
        if (eligibleGrowth(server, pos)
            && (growthCandidate == null || !eligibleGrowth(server, growthCandidate)
                || growthPriority(server, pos) < growthPriority(server, growthCandidate)
                || growthPriority(server, pos) == growthPriority(server, growthCandidate)
                    && pos.m_203193_(m_20182_()) < growthCandidate.m_203193_(m_20182_()))) {
          growthCandidate = pos;
        }
      }
      // Until the scan finishes, the best candidate so far is held and the slime idles. Only a
      // finished scan promotes the candidate to target.
      if (!growthSurvey.isDone()) {
        status = HealingSlime.Status.IDLE;
        return true;
      }
      growthSurvey = null;
      growthTarget = growthCandidate;
      growthCandidate = null;
      if (growthTarget == null) {
        return false;
      }
    }
    Vec3 destination = Vec3.m_82512_(growthTarget);
    var hit = LoadedBlockView.clip(server, new ClipContext(
        m_146892_(), destination, ClipContext.Block.COLLIDER,
        ClipContext.Fluid.NONE, this));
    // A ray toward the block center counts as a clear view if it misses everything or stops on the
    // target itself.
    boolean visible = hit.m_6662_() == HitResult.Type.MISS
        || hit.m_82425_().equals(growthTarget);
    if (m_146892_().m_82557_(destination) > Math.pow(SlimeStat.REACH.value(this), 2) || !visible) {
      status = HealingSlime.Status.GROWING;
      // The path is re-issued only every 10 ticks and only under the two movement conditions, not
      // on every call.
      if (f_19797_ % 10 == 0 && (m_20096_() || m_20069_())) {
        m_21573_().m_26519_(destination.f_82479_, destination.f_82480_, destination.f_82481_, 1.0);
      }
      // Stuck detection counts calls, not ticks. If the slime moved 0.1 blocks or less (0.01
      // squared) since the last call, the counter grows, and after more than 400 such calls the
      // target is abandoned with a 100 tick cooldown.
      if (growthLastPosition != null && m_20182_().m_82557_(growthLastPosition) <= 0.01) {
        if (++growthTravelTicks > 400) {
          resetGrowth();
          growthCooldown = 100;
          status = HealingSlime.Status.UNREACHABLE;
        }
      } else {
        growthLastPosition = m_20182_();
        growthTravelTicks = 0;
      }
      return true;
    }
    m_21573_().m_26573_();
    BlockPos pos = growthTarget;
    BlockState state = server.m_8055_(pos);
    // The fake player is built from m_21805_ and moved to m_20182_, so the permission check and
    // bonemeal event below run as that player at that point.
    FakePlayer player = FakePlayerFactory.get(server,
        new GameProfile(m_21805_(), "SlimeGardener"));
    player.m_20219_(m_20182_());
    // A failed permission check for this player drops the target with the same 100 tick wait as an
    // unreachable one.
    if (!server.m_7966_(player, pos)) {
      resetGrowth();
      growthCooldown = 100;
      status = HealingSlime.Status.UNREACHABLE;
      return true;
    }
    ItemStack meal = new ItemStack(Items.f_42499_);
    // In Forge's bonemeal event, a negative result means a listener cancelled it, a positive
    // result means a listener handled it, and zero leaves the growth to the code below.
    int result = ForgeEventFactory.onApplyBonemeal(player, server, pos, state, meal);
    // After the event the spot must still qualify and keep the exact same state. If a listener
    // changed it, nothing more is applied and a 100 tick cooldown starts.
    if (result < 0 || !canContinueWork(player) || !eligibleGrowth(server, pos)
        || !server.m_8055_(pos).equals(state)) {
      resetGrowth();
      growthCooldown = 100;
      return true;
    }
    // The block's own growth is applied only on a zero result and only when its m_214167_ check,
    // using the level's random, passes.
    if (result == 0 && state.m_60734_() instanceof BonemealableBlock growable
        && growable.m_214167_(server, server.f_46441_, pos, state)) {
      growable.m_214148_(server, server.f_46441_, pos, state);
    }
    // Stamina and the completion record are charged every time this point is reached, whether or
    // not the growth roll succeeded.
    spendStamina(2.0F);
    recordCompletedWork();
    server.m_46796_(1505, pos, 0);
    status = HealingSlime.Status.GROWING;
    growthTarget = null;
    growthTravelTicks = 0;
    growthLastPosition = null;
    // The cooldown is inversely proportional to WORK_SPEED and at least 1 tick. Speed 1 gives 40
    // ticks, and speed 3 gives ceil(13.33) = 14.
    growthCooldown = Math.max(1, (int) Math.ceil(40.0 / SlimeStat.WORK_SPEED.value(this)));
    return true;
  }

  @Override
  public void m_8119_() {
    super.m_8119_();
    if (!m_9236_().f_46443_ && growthCooldown > 0) {
      growthCooldown--;
    }
  }

  @Override
  public ItemStack m_142340_() {
    return new ItemStack(ModItems.ABUNDANCE_SLIME.get());
  }

  @Override
  public void m_7380_(CompoundTag tag) {
    super.m_7380_(tag);
    tag.m_128405_("AbundanceCooldown", growthCooldown);
    tag.m_128379_("AbundanceResting", growthResting);
  }

  @Override
  public void m_7378_(CompoundTag tag) {
    super.m_7378_(tag);
    // The loaded cooldown is clamped to 0..400. Transient state is cleared because surveys and
    // targets are never saved.
    growthCooldown = Math.max(0, Math.min(400, tag.m_128451_("AbundanceCooldown")));
    growthResting = tag.m_128471_("AbundanceResting");
    resetGrowth();
  }
}
