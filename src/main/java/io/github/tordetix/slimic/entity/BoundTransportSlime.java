/*
 * Lets a transport slime drive a second, spawned colony body with its own transport task, so two
 * bodies haul side by side. On the server each tick, ensureLinkedBody spawns and validates the
 * body, the linked task ticks, and followLinkedBody pulls the body back or drops it after it stays
 * out of range too long. permitsJob, permitsDeposit and availableSupply weigh primaryTask against
 * linkedTask so the pair don't serve one worker twice, deposit together or count items the peer
 * has reserved. The body's entity id is synced so clients can resolve it, and removal, release and
 * loading tear the link down.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.world.ColonyBondingData;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.IItemHandler;

public final class BoundTransportSlime extends TransportSlime implements BoundColony {
  /**
   * Entity id of the linked body for clients; -1 means no body.
   */
  private static final EntityDataAccessor<Integer> LINKED_BODY =
      SynchedEntityData.m_135353_(BoundTransportSlime.class, EntityDataSerializers.f_135028_);

  private final ColonyMembers members = new ColonyMembers(this);
  /**
   * Server-side reference; clients use LINKED_BODY instead.
   */
  private TransportColonyBody linkedBody;
  private TransportTask linkedTask;
  /**
   * Tick count before which no new body is spawned.
   */
  private int nextBodyAttempt;
  /**
   * Consecutive ticks the body has spent beyond link range; at 100 it is discarded.
   */
  private int returnTicks;
  /**
   * Set while a body is being added, so nested calls to ensureLinkedBody during the spawn return
   * early.
   */
  private boolean admittingBody;

  public BoundTransportSlime(EntityType<? extends BoundTransportSlime> type, Level level) {
    super(type, level);
  }

  @Override
  protected void m_8097_() {
    super.m_8097_();
    f_19804_.m_135372_(LINKED_BODY, -1);
  }

  /**
   * Clients look the body up by its synced id; the server uses the field and rejects a removed
   * body or one in another level.
   */
  public @Nullable TransportColonyBody getLinkedBody() {
    if (m_9236_().f_46443_) {
      Entity entity = m_9236_().m_6815_(f_19804_.m_135370_(LINKED_BODY));
      return entity instanceof TransportColonyBody body && !body.m_213877_() ? body : null;
    }
    return linkedBody != null && !linkedBody.m_213877_()
            && linkedBody.m_9236_() == m_9236_() ? linkedBody : null;
  }

  /**
   * Twice the detection range, clamped to 16..64: detection 5 gives 16, 20 gives 40, 40 gives 64.
   * Callers compare squared distances against its square.
   */
  public double getLinkRange() {
    return Math.min(64.0, Math.max(16.0,
        SlimeStat.DETECTION_RANGE.value(this) * 2.0));
  }

  public Status getPrimaryTransportStatus() { return super.getTransportStatus(); }
  public Status getLinkedTransportStatus() {
    if (m_21827_()) return Status.WAITING;
    if (!isWorking()) return Status.FOLLOWING;
    return linkedTask == null ? Status.IDLE : linkedTask.status;
  }
  public @Nullable Vec3 getPrimaryTransportDestination() { return primaryTask.destination(); }
  public @Nullable Vec3 getLinkedTransportDestination() {
    return linkedTask == null ? null : linkedTask.destination();
  }

  private static boolean active(Status status) {
    return status == Status.COLLECTING || status == Status.DELIVERING
        || status == Status.FETCHING_TOOL || status == Status.SUPPLYING;
  }

  /**
   * Reports the primary status unless it is idle-like while the linked task is hauling, so the
   * slime shows as busy when only its body works.
   */
  @Override public Status getTransportStatus() {
    Status first = super.getTransportStatus();
    if (!isWorking() || linkedTask == null || active(first)) return first;
    return active(linkedTask.status) ? linkedTask.status : first;
  }

  @Override protected WorkStatus describeWork() {
    if (active(getTransportStatus())) return WorkStatus.of(WorkStatus.Order.HAUL,
        WorkStatus.State.ACTIVE);
    return super.describeWork();
  }

  /**
   * A player near the linked body also counts, but only while that body belongs to this colony and
   * is within link range of the slime.
   */
  @Override public boolean isWithinManagementRange(Player player, double squaredRange) {
    if (super.isWithinManagementRange(player, squaredRange)) return true;
    TransportColonyBody body = getLinkedBody();
    return body != null && body.isAddedToWorld() && body.getColony() == this
        && player.m_9236_() == m_9236_() && body.m_20280_(player) <= squaredRange
        && m_20280_(body) <= getLinkRange() * getLinkRange();
  }

  @Override protected boolean sharesTransportTasks() {
    return linkedTask != null && getLinkedBody() != null;
  }

  @Override protected boolean canTransportAct(TransportTask task) {
    if (!super.canTransportAct(task) || isFleeing()) return false;
    TransportColonyBody body = getLinkedBody();
    // A stretched link stops both tasks, not only the linked one.
    if (body != null && m_20280_(body) > getLinkRange() * getLinkRange()) return false;
    return task == primaryTask || body != null && task == linkedTask
        && body.isAddedToWorld() && body.getColony() == this
        && m_9236_() instanceof ServerLevel server && server.m_143340_(body.m_20183_());
  }

  private @Nullable TransportTask peer(TransportTask task) {
    return task == primaryTask ? linkedTask : primaryTask;
  }

  /**
   * Rejects a job the peer already serves for the same worker, a second simultaneous deposit, a
   * job with no destination, or one whose destination lies beyond link range of the peer's
   * destination, keeping both bodies near each other.
   */
  @Override protected boolean permitsJob(TransportTask task, Job job, BagSlime worker,
      WorkStorage.Target storage) {
    TransportTask other = peer(task);
    if (other == null || getLinkedBody() == null) return true;
    if (worker != null && other.workerTarget == worker && other.job != null) return false;
    if (job == Job.DEPOSIT && other.job == Job.DEPOSIT) return false;
    // Collecting and tool supply head for the centre of the worker's bounding box; other jobs head
    // for the storage position.
    Vec3 destination = job == Job.COLLECT || job == Job.SUPPLY_TOOL
        ? worker == null ? null : worker.m_20191_().m_82399_()
        : storage == null ? null : storage.position((ServerLevel) m_9236_());
    if (destination == null) return false;
    Vec3 peerDestination = other.destination();
    if (peerDestination != null
        && destination.m_82557_(peerDestination) > getLinkRange() * getLinkRange()) {
      return false;
    }
    // If either task is busy or the peer cannot act now, there is nothing to contest.
    if (task.job != null || other.job != null || other.cooldown > 0 || other.resting
        || !canTransportAct(other)) return true;
    // Both bodies are free: the closer one takes the job unless the peer is blocked from it.
    boolean peerBlocked = worker != null
        ? other.blockedWorkers.getOrDefault(worker.m_20148_(), 0L) > m_9236_().m_46467_()
        : other.blockedChests.getOrDefault(storage, 0L) > m_9236_().m_46467_();
    // A 0.25 squared-distance margin breaks ties toward this task: at 10.0 versus the peer's 9.9,
    // 10.0 <= 10.15, so this task takes the job.
    return peerBlocked
        || task.body.m_20182_().m_82557_(destination)
          <= other.body.m_20182_().m_82557_(destination) + .25;
  }

  /**
   * Holds back any stack that a worker targeted by either task's tool job needs as a work tool, so
   * it is handed over rather than stored.
   */
  @Override protected boolean permitsDeposit(TransportTask task, ItemStack stack) {
    for (TransportTask current : linkedTask == null ? List.of(primaryTask)
        : List.of(primaryTask, linkedTask)) {
      if ((current.job == Job.FETCH_TOOL || current.job == Job.SUPPLY_TOOL)
          && current.workerTarget != null && current.workerTarget.m_6084_()
          && current.workerTarget.m_9236_() == m_9236_() && canCooperateWith(current.workerTarget)
          && current.workerTarget.needsWorkSupply()
          && current.workerTarget.acceptsWorkTool(stack)) return false;
    }
    return true;
  }

  /**
   * Subtracts what the peer has reserved from this inventory. With 10 matching items, a
   * reservation of 4 and a request for 8, the result is min(8, 10 - 4) = 6.
   */
  @Override protected int availableSupply(TransportTask task, IItemHandler inventory,
      ItemStack stack) {
    TransportTask other = peer(task);
    // The reservation only applies when the peer supplies from this slime's bag or fetches from
    // the same supply source.
    if (other == null || other.workerTarget == null || !other.workerTarget.m_6084_()
        || !other.workerTarget.needsWorkSupply() || !canCooperateWith(other.workerTarget)
        || !ItemStack.m_150942_(stack, other.supplyReservation)
        || (other.job != Job.SUPPLY_TOOL || inventory != getBag())
        && (other.job != Job.FETCH_TOOL || inventory != other.supplySource)) {
      return stack.m_41613_();
    }
    long available = 0;
    for (int slot : SlimeBag.contentsSlots(inventory)) {
      ItemStack candidate = inventory.getStackInSlot(slot);
      if (ItemStack.m_150942_(candidate, stack)) available += candidate.m_41613_();
    }
    return (int) Math.min(stack.m_41613_(),
        Math.max(0L, available - other.supplyReservation.m_41613_()));
  }

  @Override public void setWaiting(boolean waiting) {
    super.setWaiting(waiting);
    if (waiting) stopLinkedWork();
  }

  /**
   * The linked task is reset whether work is turned on or off.
   */
  @Override public void setWorking(boolean working) {
    super.setWorking(working);
    stopLinkedWork();
    if (linkedTask != null) linkedTask.reset();
  }

  /**
   * Also halts the body's navigation and keeps only the vertical part of its motion, so it stops
   * sliding but still falls.
   */
  private void stopLinkedWork() {
    if (linkedTask != null) {
      linkedTask.clearJob();
      linkedTask.status = Status.IDLE;
    }
    if (linkedBody != null) {
      linkedBody.m_21573_().m_26573_();
      linkedBody.m_20256_(linkedBody.m_20184_().m_82542_(0.0, 1.0, 0.0));
    }
  }

  /**
   * References and the synced id are cleared before the old body is discarded.
   */
  private void removeLinkedBody() {
    stopLinkedWork();
    TransportColonyBody previous = linkedBody;
    linkedBody = null;
    linkedTask = null;
    f_19804_.m_135381_(LINKED_BODY, -1);
    if (previous != null && !previous.m_213877_()) previous.m_146870_();
    returnTicks = 0;
  }

  @Override public void m_142687_(Entity.RemovalReason reason) {
    super.m_142687_(reason);
    if (!m_9236_().f_46443_) removeLinkedBody();
  }

  @Override public void onReleased() {
    super.onReleased();
    if (!m_9236_().f_46443_) {
      removeLinkedBody();
      // Lets a new body be tried on the next eligible tick.
      nextBodyAttempt = f_19797_;
    }
  }

  private void ensureLinkedBody(ServerLevel server) {
    if (getLinkedBody() != null || admittingBody || f_19797_ < nextBodyAttempt || !members.ready()
        || isPendingSpawn() || !isAddedToWorld() || !m_6084_()
        || !ColonyBondingData.get(server).mayJoin(this)) return;
    removeLinkedBody();
    // Retry is spaced 20 ticks apart, whether or not this attempt succeeds.
    nextBodyAttempt = f_19797_ + 20;
    TransportColonyBody body = ModEntities.TRANSPORT_COLONY_BODY.get().m_20615_(server);
    if (body == null) return;
    Vec3 landing = CompanionTeleport.landing(server, body, m_20183_(), m_19879_(), 3);
    if (landing == null) return;
    // Owner is captured so a change during the spawn can be detected.
    UUID owner = m_21805_();
    body.m_7678_(landing.f_82479_, landing.f_82480_, landing.f_82481_, m_146908_(), 0.0F);
    body.setColony(this);
    linkedBody = body;
    admittingBody = true;
    try {
      // Everything is checked again after adding, since adding the entity can run other code that
      // changes the link or this slime.
      if (!server.m_7967_(body) || !body.isAddedToWorld() || body.m_213877_()
          || body.m_9236_() != server || getLinkedBody() != body || body.getColony() != this
          || !isAddedToWorld() || !m_6084_() || m_213877_() || isPendingSpawn()
          || !Objects.equals(owner, m_21805_())
          || body.m_20280_(this) > getLinkRange() * getLinkRange()
          || !CompanionTeleport.safe(server, body, body.m_20182_())) {
        // If the field was replaced meanwhile, only this body is discarded so the newer link
        // survives.
        if (linkedBody == body) removeLinkedBody(); else body.m_146870_();
        return;
      }
      // The task exists only for a body that passed every check.
      linkedTask = new TransportTask(body);
      f_19804_.m_135381_(LINKED_BODY, body.m_19879_());
    } finally { admittingBody = false; }
  }

  private void followLinkedBody() {
    TransportColonyBody body = getLinkedBody();
    if (body == null || linkedTask == null) return;
    // While waiting, the body idles; out of range for 100 ticks, it is dropped and respawned one
    // tick later.
    if (m_21827_() && !isFleeing()) {
      stopLinkedWork();
      if (body.m_20280_(this) > getLinkRange() * getLinkRange()) {
        if (++returnTicks >= 100) {
          removeLinkedBody();
          nextBodyAttempt = f_19797_ + 1;
        }
      } else {
        returnTicks = 0;
      }
      return;
    }
    double distance = body.m_20280_(this);
    boolean stretched = distance > getLinkRange() * getLinkRange();
    if (stretched || isFleeing() || !isWorking()) linkedTask.clearJob();
    if (stretched) primaryTask.clearJob();
    if (linkedTask.job != null && !stretched && !isFleeing() && isWorking()) return;
    // Within 3 blocks (9 squared) the body stands still.
    if (distance <= 9.0) {
      body.m_21573_().m_26573_();
      returnTicks = 0;
      return;
    }
    // Paths again every 10 body ticks while on the ground, if its path is done, missing, or ends
    // more than 2 blocks from the slime's block.
    if (body.f_19797_ % 10 == 0 && body.m_20096_()
        && (body.m_21573_().m_26571_() || body.m_21573_().m_26567_() == null
          || body.m_21573_().m_26567_().m_123331_(m_20183_()) > 4.0)) {
      body.m_21573_().m_26519_(m_20185_(), m_20186_(), m_20189_(), 1.1);
    }
    if (stretched && ++returnTicks >= 100) {
      removeLinkedBody();
      nextBodyAttempt = f_19797_ + 1;
    } else if (!stretched) {
      returnTicks = 0;
    }
  }

  @Override public ColonyMembers members() { return members; }
  @Override protected SlimeBag createBag(int slots) {
    // Doubles the slot count and pools member bags; members is null only if this runs before field
    // initializers, as from a superclass constructor.
    return new ColonyBag(slots * 2, () -> members == null ? List.of() : members.bags(),
        () -> members == null ? List.of() : members.spans(), () -> bagRevision++,
        () -> { if (members != null) members.compactBagSpans(); });
  }
  @Override public int capacityMultiplier() { return 1; }
  @Override public ItemStack m_142340_() {
    return new ItemStack(ModItems.BOUND_TRANSPORT_SLIME.get());
  }
  @Override public void m_8119_() {
    super.m_8119_();
    // Spawning comes before ticking and following, so a new body can act in the tick it appears.
    if (m_9236_() instanceof ServerLevel server && m_6084_() && !m_213877_()) {
      ensureLinkedBody(server);
      if (linkedTask != null) linkedTask.tick();
      followLinkedBody();
    }
    members.syncVitals();
  }
  @Override public void m_7380_(CompoundTag tag) {
    // Vitals are synced first so the saved member data is current.
    members.syncVitals();
    super.m_7380_(tag);
    tag.m_128365_("ColonyMembers", members.save());
  }
  @Override public void m_7378_(CompoundTag tag) {
    // The body is not saved; any current one is discarded and ensureLinkedBody spawns a fresh one
    // later.
    if (!m_9236_().f_46443_) removeLinkedBody();
    members.clear();
    super.m_7378_(tag);
    members.load(tag.m_128469_("ColonyMembers"));
  }
}
