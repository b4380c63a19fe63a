/*
 * Drives a worker slime that moves items between other bag slimes and storage targets near its
 * work origin. The entity's AI goal calls TransportTask.tick each tick, and tick passes through a
 * fixed order: rest check, cooldown, job check, job search, then either travel or performJob at
 * the target. chooseJob tries jobs in priority order: supply a tool from the slime's own bag,
 * deposit cargo, fetch a tool from a chest, then collect from a full worker. The protected hooks
 * let subclasses store cargo themselves, share tasks, or limit jobs, deposits and supply amounts.
 * Persistent state such as the working flag, home, rest, cooldown and status is kept in the entity
 * tag, but the current job is not.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.config.SlimicConfig;
import io.github.tordetix.slimic.registry.ModItems;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.items.IItemHandler;

public class TransportSlime extends BagSlime {
    /**
     * Status values are reported through getTransportStatus and mapped to a WorkStatus in
     * describeWork. Their ordinals are saved in the tag, so reordering them changes the meaning of
     * stored values.
     */
    public enum Status {
        IDLE,
        COLLECTING,
        DELIVERING,
        FETCHING_TOOL,
        SUPPLYING,
        NO_CHEST,
        CHESTS_FULL,
        RESTING,
        WAITING,
        FOLLOWING,
        UNREACHABLE;
    }

    /**
     * Job picks which target a task uses. COLLECT and SUPPLY_TOOL travel to workerTarget, while
     * DEPOSIT and FETCH_TOOL travel to storageTarget.
     */
    protected enum Job {
        COLLECT,
        DEPOSIT,
        FETCH_TOOL,
        SUPPLY_TOOL;
    }

    /**
     * Holds all job state for one moving body, which primaryTask sets to the slime itself. canAct
     * and the permits hooks are routed back through the outer slime so that subclasses can
     * override them.
     */
    protected final class TransportTask {
        final PathfinderMob body;
        /**
         * Set once stamina drops below 1 and cleared only after stamina reaches a quarter of the
         * maximum, so the slime rests instead of working in one-stamina bursts.
         */
        boolean resting;
        /**
         * Set when a target could not be reached after 400 ticks. It stays set until a job
         * succeeds, a search ends idle, or working is switched off, and while set describeWork
         * reports UNREACHABLE.
         */
        boolean travelBlocked;
        /**
         * False until the first search is scheduled. reset and setWorking clear it so that the
         * staggered first search runs again.
         */
        boolean searchStarted;
        Status status = Status.IDLE;
        Job job;
        BagSlime workerTarget;
        WorkStorage.Target storageTarget;
        /**
         * The stack size the current supply job plans to hand over. reserveSupply and performJob's
         * chained SUPPLY_TOOL case refresh it.
         */
        ItemStack supplyReservation = ItemStack.f_41583_;
        /**
         * Set only for FETCH_TOOL jobs, where items are withdrawn from a chest. It is null when
         * supplying from the slime's own bag.
         */
        IItemHandler supplySource;
        /**
         * Counts consecutive ticks without real movement while travelling. It returns to 0
         * whenever the body moves.
         */
        int travelTicks;
        /**
         * Ticks left before tick acts again after a completed job.
         */
        int cooldown;
        /**
         * Tick count on the body before which no new job search runs.
         */
        int nextSearchTick;
        Vec3 lastTravelPosition;
        /**
         * The point the last path was started toward. A new path is requested only when the target
         * drifts more than one block from it.
         */
        Vec3 pathDestination;
        /**
         * Maps each storage target skipped by job searches to the game time at which it is allowed
         * again.
         */
        final Map<WorkStorage.Target, Long> blockedChests = new HashMap<>();
        /**
         * Keyed by worker UUID, with the same expiry rule as blockedChests.
         */
        final Map<UUID, Long> blockedWorkers = new HashMap<>();

        TransportTask(PathfinderMob body) {
            this.body = body;
        }

        boolean canAct() {
            return TransportSlime.this.canTransportAct(this);
        }

        void reset() {
            clearJob();
            searchStarted = false;
            blockedChests.clear();
            blockedWorkers.clear();
        }

        Vec3 destination() {
            // Returns null when there is no job, when the level is not a ServerLevel, or when the
            // job's target is missing. tick and performJob drop the job in that case.
            if (job == null || !(TransportSlime.this.m_9236_() instanceof ServerLevel level)) {
                return null;
            }
            return job == Job.COLLECT || job == Job.SUPPLY_TOOL
                ? workerTarget == null ? null : workerTarget.m_20191_().m_82399_()
                : storageTarget == null ? null : storageTarget.position(level);
        }

        /**
         * Tests each occupied bag slot by a simulated insert of a copy. A returned remainder
         * smaller than the stack means at least one item fits. For example, offering 10 items and
         * getting 10 back means the destination takes none.
         */
        private boolean canDepositAny(IItemHandler destination) {
            if (destination == null) {
                return false;
            }
            for (int slot : getBag().occupiedSlots()) {
                ItemStack stack = getBag().getStackInSlot(slot);
                if (!stack.m_41619_() && permitsDeposit(this, stack)
                    && SlimeBag.insertItemStacked(destination, stack.m_41777_(), true).m_41613_() < stack.m_41613_()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Leaves status, cooldown, resting, travelBlocked and the blocked maps unchanged, so
         * callers set status themselves.
         */
        void clearJob() {
            job = null;
            workerTarget = null;
            storageTarget = null;
            supplyReservation = ItemStack.f_41583_;
            supplySource = null;
            travelTicks = 0;
            lastTravelPosition = null;
            pathDestination = null;
            body.m_21573_().m_26573_();
        }

        /**
         * A worker qualifies when it is alive, not the slime itself, in the same level, allowed by
         * canCooperateWith, and within detection range of the work origin. Squared distances are
         * compared, so a range of 16 accepts squared distances up to 256.
         */
        private boolean supported(BagSlime worker) {
            double range = SlimeStat.DETECTION_RANGE.value(TransportSlime.this);
            return worker != TransportSlime.this && worker.m_6084_() && !worker.m_213877_()
                && worker.m_9236_() == TransportSlime.this.m_9236_() && TransportSlime.this.m_21805_() != null
                && TransportSlime.this.canCooperateWith(worker)
                && worker.m_20182_().m_82557_(Vec3.m_82512_(TransportSlime.this.getWorkOrigin())) <= range * range;
        }

        /**
         * Gathers workers from every loaded chunk in range. The LinkedHashSet drops a worker found
         * more than once. It then keeps supported, unblocked workers that have requests and sorts
         * them nearest first, so jobs prefer close workers.
         */
        private List<BagSlime> workers() {
            LinkedHashSet<BagSlime> candidates = new LinkedHashSet<>();
            for (ChunkPos chunk : workChunks()) {
                candidates.addAll(WorkSearch.inChunk((ServerLevel) TransportSlime.this.m_9236_(), chunk).workers());
            }
            return candidates.stream()
                .filter(worker -> supported(worker) && !blockedWorkers.containsKey(worker.m_20148_()))
                .filter(worker -> !worker.getWorkStatus().requests().isEmpty())
                .sorted(Comparator.comparingDouble(body::m_20280_))
                .toList();
        }

        /**
         * Warehouse targets sort ahead of plain chests, and within each group the nearest to the
         * body comes first.
         */
        private List<WorkStorage.Target> storages() {
            return WorkStorage.find(TransportSlime.this, TransportSlime.this.getWorkOrigin()).stream()
                .filter(target -> !blockedChests.containsKey(target))
                .sorted(Comparator
                    .comparingInt((WorkStorage.Target target) -> target.warehouse() != null ? 0 : 1)
                    .thenComparingDouble(target -> target
                        .position((ServerLevel) TransportSlime.this.m_9236_())
                        .m_82557_(body.m_20182_())))
                .toList();
        }

        private List<ChunkPos> workChunks() {
            return WorkSearch.loadedChunks(
                    (ServerLevel) TransportSlime.this.m_9236_(),
                    TransportSlime.this.getWorkOrigin(),
                    SlimeStat.DETECTION_RANGE.value(TransportSlime.this))
                .stream()
                .map(LevelChunk::m_7697_)
                .toList();
        }

        private IItemHandler targetInventory() {
            return storageTarget == null
                ? null
                : storageTarget.inventory(TransportSlime.this, TransportSlime.this.getWorkOrigin());
        }

        /**
         * First counts occupied slots below getCapacity. If fewer than capacity are used, for
         * example 53 of 54, the bag is not full. Otherwise every occupied stack must be at the
         * smaller of its max stack size and the slot limit.
         */
        private boolean storageFull() {
            if (getBag().occupiedSlots().stream()
                    .filter(slot -> slot < getCapacity())
                    .count() < getCapacity()) {
                return false;
            }
            for (int slot : getBag().occupiedSlots()) {
                ItemStack stack = getBag().getStackInSlot(slot);
                if (stack.m_41619_()
                    || stack.m_41613_() < Math.min(stack.m_41741_(), getBag().getSlotLimit(slot))) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Returns the first slot holding a stack the worker accepts as a tool with a positive
         * availableSupply, or -1 when no slot qualifies.
         */
        private int toolSlot(IItemHandler inventory, BagSlime worker) {
            for (int slot : SlimeBag.contentsSlots(inventory)) {
                if (worker.acceptsWorkTool(inventory.getStackInSlot(slot))
                    && TransportSlime.this.availableSupply(this, inventory, inventory.getStackInSlot(slot)) > 0) {
                    return slot;
                }
            }
            return -1;
        }

        /**
         * Withdraw mode looks in a chest through supplySlot, which also requires the items to fit
         * in this bag. Otherwise it looks in this bag through toolSlot. The reservation is capped
         * at the smaller of the worker's supply limit and availableSupply, so a limit of 16 with
         * 40 available reserves 16. It returns false when no slot or no items are found.
         */
        private boolean reserveSupply(IItemHandler inventory, BagSlime worker, boolean withdraw) {
            int slot = withdraw ? supplySlot(inventory, worker) : toolSlot(inventory, worker);
            if (slot < 0) {
                return false;
            }
            ItemStack stack = inventory.getStackInSlot(slot);
            supplyReservation = stack.m_255036_(
                Math.min(worker.workSupplyLimit(), TransportSlime.this.availableSupply(this, inventory, stack)));
            supplySource = withdraw ? inventory : null;
            return !supplyReservation.m_41619_();
        }

        /**
         * Unlike toolSlot, this also checks by simulation that at least one item of the capped
         * offer fits into this slime's own bag.
         */
        private int supplySlot(IItemHandler inventory, BagSlime worker) {
            for (int slot : SlimeBag.contentsSlots(inventory)) {
                ItemStack stack = inventory.getStackInSlot(slot);
                if (!worker.acceptsWorkTool(stack)) {
                    continue;
                }
                ItemStack offered = stack.m_255036_(
                    Math.min(worker.workSupplyLimit(), TransportSlime.this.availableSupply(this, inventory, stack)));
                if (!offered.m_41619_() && SlimeBag.insertItemStacked(TransportSlime.this.getBag(), offered.m_41777_(), true)
                    .m_41613_() < offered.m_41613_()) {
                    return slot;
                }
            }
            return -1;
        }

        /**
         * True when any single stack in source would at least partly fit into destination, checked
         * by a simulated insert of a copy.
         */
        private static boolean canAcceptAny(IItemHandler destination, IItemHandler source) {
            for (int slot : SlimeBag.contentsSlots(source)) {
                ItemStack stack = source.getStackInSlot(slot);
                if (!stack.m_41619_()
                    && SlimeBag.insertItemStacked(destination, stack.m_41777_(), true).m_41613_() < stack.m_41613_()) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Simulates first so that only what the destination accepts leaves the source. For
         * example, with 64 in the slot, a limit of 64 and room for 20, moved is 20, so only 20 are
         * extracted and inserted. It returns the number moved, and 0 when nothing is extractable
         * or nothing fits.
         */
        private static int transfer(IItemHandler source, int slot, IItemHandler destination, int limit) {
            ItemStack sample = source.extractItem(slot, limit, true);
            if (sample.m_41619_()) {
                return 0;
            }
            int moved = sample.m_41613_()
                - SlimeBag.insertItemStacked(destination, sample.m_41777_(), true).m_41613_();
            if (moved == 0) {
                return 0;
            }
            ItemStack extracted = source.extractItem(slot, moved, false);
            SlimeBag.insertItemStacked(destination, extracted, false);
            return moved;
        }

        private void chooseJob(ServerLevel level) {
            // Drops blocks whose expiry time has passed before the target lists are built, so
            // expired targets can be chosen again.
            long now = level.m_46467_();
            blockedChests.values().removeIf(until -> until <= now);
            blockedWorkers.values().removeIf(until -> until <= now);
            List<BagSlime> workers = workers();
            // A slime that stores its own cargo searches chests only later, and only when some
            // worker needs supply.
            List<WorkStorage.Target> chests = TransportSlime.this.storesCargo() ? List.of() : storages();
            // With cargo on board, it tries to hand a tool to a worker first and then to deposit
            // into a chest.
            if (TransportSlime.this.hasCargo()) {
                for (BagSlime worker : workers) {
                    if (worker.needsWorkSupply()
                        && toolSlot(TransportSlime.this.getBag(), worker) >= 0
                        && TransportSlime.this.permitsJob(this, Job.SUPPLY_TOOL, worker, null)) {
                        workerTarget = worker;
                        job = Job.SUPPLY_TOOL;
                        reserveSupply(TransportSlime.this.getBag(), worker, false);
                        status = Status.SUPPLYING;
                        return;
                    }
                }
                for (WorkStorage.Target chest : chests) {
                    if (canDepositAny(chest.inventory(TransportSlime.this, TransportSlime.this.getWorkOrigin()))
                        && TransportSlime.this.permitsJob(this, Job.DEPOSIT, null, chest)) {
                        storageTarget = chest;
                        job = Job.DEPOSIT;
                        status = Status.DELIVERING;
                        return;
                    }
                }
                // A plain hauler that still carries cargo and cannot unload stops here with
                // NO_CHEST or CHESTS_FULL and never collects more.
                if (!TransportSlime.this.storesCargo() && !TransportSlime.this.sharesTransportTasks()) {
                    status = chests.isEmpty() ? Status.NO_CHEST : Status.CHESTS_FULL;
                    return;
                }
            }
            if (TransportSlime.this.storesCargo() && storageFull()) {
                status = Status.CHESTS_FULL;
                return;
            }
            // Chests are loaded here for a cargo-storing slime, because it started with an empty
            // list.
            if (TransportSlime.this.storesCargo() && workers.stream().anyMatch(BagSlime::needsWorkSupply)) {
                chests = storages();
            }
            for (BagSlime worker : workers) {
                if (!worker.needsWorkSupply()) {
                    continue;
                }
                for (WorkStorage.Target chest : chests) {
                    if (supplySlot(chest.inventory(TransportSlime.this, TransportSlime.this.getWorkOrigin()), worker) >= 0
                        && TransportSlime.this.permitsJob(this, Job.FETCH_TOOL, worker, chest)) {
                        workerTarget = worker;
                        storageTarget = chest;
                        job = Job.FETCH_TOOL;
                        reserveSupply(chest.inventory(TransportSlime.this, TransportSlime.this.getWorkOrigin()), worker, true);
                        status = Status.FETCHING_TOOL;
                        return;
                    }
                }
            }
            // Remembers whether any worker wanted unloading, so the final status can tell
            // CHESTS_FULL apart from IDLE.
            boolean fullWorker = false;
            for (BagSlime worker : workers) {
                if (!worker.needsUnloading()) {
                    continue;
                }
                fullWorker = true;
                if (canAcceptAny(TransportSlime.this.getBag(), worker.getBag())
                    && TransportSlime.this.permitsJob(this, Job.COLLECT, worker, null)) {
                    // A collection is chosen only if the items have somewhere to go: the slime
                    // stores them itself, or some chest could take part of the worker's bag.
                    boolean destinationAvailable = TransportSlime.this.storesCargo()
                        || chests.stream().anyMatch(chest -> canAcceptAny(
                            chest.inventory(TransportSlime.this, TransportSlime.this.getWorkOrigin()), worker.getBag()));
                    if (destinationAvailable) {
                        workerTarget = worker;
                        job = Job.COLLECT;
                        status = Status.COLLECTING;
                        return;
                    }
                }
            }
            // When no job is found the job stays null. tick then waits 20 ticks before searching
            // again.
            status = TransportSlime.this.storesCargo()
                ? Status.IDLE
                : chests.isEmpty() ? Status.NO_CHEST : fullWorker ? Status.CHESTS_FULL : Status.IDLE;
            if (status == Status.IDLE) {
                travelBlocked = false;
            }
        }

        /**
         * Rechecked before each step and before acting. The supply cases call reserveSupply again,
         * which also refreshes supplyReservation and supplySource to the current contents.
         */
        private boolean validJob() {
            if (job == null || !canAct() || !TransportSlime.this.permitsJob(this, job, workerTarget, storageTarget)) {
                return false;
            }
            return switch (job) {
                case COLLECT -> workerTarget != null && supported(workerTarget) && workerTarget.needsUnloading()
                    && canAcceptAny(TransportSlime.this.getBag(), workerTarget.getBag());
                case SUPPLY_TOOL -> workerTarget != null && supported(workerTarget) && workerTarget.needsWorkSupply()
                    && reserveSupply(TransportSlime.this.getBag(), workerTarget, false);
                case FETCH_TOOL -> workerTarget != null && supported(workerTarget) && workerTarget.needsWorkSupply()
                    && targetInventory() != null && reserveSupply(targetInventory(), workerTarget, true);
                case DEPOSIT -> TransportSlime.this.hasCargo() && targetInventory() != null
                    && canDepositAny(targetInventory());
            };
        }

        private void performJob() {
            // Validity and reach are checked again here because the inventories or the target may
            // have changed since tick's check.
            if (!validJob() || destination() == null || !inReach(destination())) {
                clearJob();
                return;
            }
            int actions = 0;
            ItemStack fetched = ItemStack.f_41583_;
            switch (job) {
                case COLLECT -> {
                    // Each slot moved costs 1 stamina, and the loop stops moving items once
                    // stamina falls below 1. Collected work is recorded only for slimes that store
                    // cargo, since haulers record it on deposit.
                    for (int slot : workerTarget.getBag().occupiedSlots()) {
                        if (TransportSlime.this.getStamina() >= 1.0F
                            && transfer(workerTarget.getBag(), slot, TransportSlime.this.getBag(), 64) > 0) {
                            TransportSlime.this.spendStamina(1.0F);
                            if (TransportSlime.this.storesCargo()) {
                                TransportSlime.this.recordCompletedWork(SlimicConfig.TRANSPORT_ACTIVITY.get());
                            }
                            actions++;
                        }
                    }
                }
                // Moves one capped stack. Only the amount receiveWorkSupply reports as accepted is
                // extracted from the bag.
                case SUPPLY_TOOL -> {
                    int slot = toolSlot(TransportSlime.this.getBag(), workerTarget);
                    ItemStack supply = TransportSlime.this.getBag().getStackInSlot(slot).m_255036_(
                        Math.min(
                            workerTarget.workSupplyLimit(),
                            TransportSlime.this.availableSupply(
                                this,
                                TransportSlime.this.getBag(),
                                TransportSlime.this.getBag().getStackInSlot(slot))));
                    int accepted = workerTarget.receiveWorkSupply(supply);
                    if (accepted > 0) {
                        TransportSlime.this.getBag().extractItem(slot, accepted, false);
                        TransportSlime.this.spendStamina(1.0F);
                        TransportSlime.this.recordCompletedWork(SlimicConfig.TRANSPORT_ACTIVITY.get());
                        actions++;
                    }
                }
                case FETCH_TOOL -> {
                    IItemHandler source = targetInventory();
                    int slot = supplySlot(source, workerTarget);
                    // The copy is taken before the transfer so that its item type survives even
                    // when the transfer empties the slot.
                    ItemStack sample = source.getStackInSlot(slot).m_41777_();
                    int moved = transfer(
                        source,
                        slot,
                        TransportSlime.this.getBag(),
                        Math.min(
                            workerTarget.workSupplyLimit(),
                            TransportSlime.this.availableSupply(this, source, sample)));
                    if (moved > 0) {
                        fetched = sample.m_255036_(moved);
                        TransportSlime.this.spendStamina(1.0F);
                        actions++;
                    }
                }
                case DEPOSIT -> {
                    IItemHandler destination = targetInventory();
                    for (int slot : TransportSlime.this.getBag().occupiedSlots()) {
                        if (TransportSlime.this.getStamina() >= 1.0F
                            && TransportSlime.this.permitsDeposit(this, TransportSlime.this.getBag().getStackInSlot(slot))
                            && transfer(TransportSlime.this.getBag(), slot, destination, 64) > 0) {
                            TransportSlime.this.spendStamina(1.0F);
                            TransportSlime.this.recordCompletedWork(SlimicConfig.TRANSPORT_ACTIVITY.get());
                            actions++;
                        }
                    }
                }
            }
            // The worker has to be captured before clearJob wipes workerTarget.
            BagSlime suppliedWorker = job == Job.FETCH_TOOL && actions > 0 ? workerTarget : null;
            clearJob();
            if (suppliedWorker != null && TransportSlime.this.sharesTransportTasks()) {
                // Carry the fetched supply straight to the worker as the next job.
                workerTarget = suppliedWorker;
                job = Job.SUPPLY_TOOL;
                supplyReservation = fetched;
            }
            // Converts a base of 20 ticks by work speed, rounded up, with a minimum of 1. A speed
            // of 1.5 gives ceil(13.33) = 14, and a speed of 40 gives 1.
            cooldown = Math.max(
                1, (int) Math.ceil(20.0 / SlimeStat.WORK_SPEED.value(TransportSlime.this)));
            // Reset so that the next search runs as soon as the cooldown ends.
            nextSearchTick = 0;
            // A chained supply job reports SUPPLYING. Otherwise, a job that moved nothing reports
            // UNREACHABLE.
            status = job == Job.SUPPLY_TOOL ? Status.SUPPLYING : actions > 0 ? Status.IDLE : Status.UNREACHABLE;
            if (actions > 0) {
                travelBlocked = false;
            }
        }

        /**
         * The squared distance from the body's m_146892_() point must be within reach squared.
         * Worker and warehouse targets also need the body's m_142582_ check to pass. Plain chests
         * need a block ray from the body to the destination whose first block hit is exactly the
         * chest block.
         */
        private boolean inReach(Vec3 destination) {
            double reach = SlimeStat.REACH.value(TransportSlime.this);
            if (body.m_146892_().m_82557_(destination) > reach * reach) {
                return false;
            }
            if (job == Job.COLLECT || job == Job.SUPPLY_TOOL) {
                return body.m_142582_(workerTarget);
            }
            if (storageTarget != null && storageTarget.warehouse() != null) {
                return body.m_142582_(storageTarget.entity((ServerLevel) TransportSlime.this.m_9236_()));
            }
            BlockHitResult hit = LoadedBlockView.clip(TransportSlime.this.m_9236_(), new ClipContext(
                body.m_146892_(),
                destination,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                body));
            return hit.m_6662_() == HitResult.Type.BLOCK && hit.m_82425_().equals(storageTarget.chest());
        }

        void tick() {
            // When the slime may not act, it drops the job and shows IDLE.
            if (!canAct()) {
                clearJob();
                status = Status.IDLE;
                return;
            }
            if (!(TransportSlime.this.m_9236_() instanceof ServerLevel level)) {
                return;
            }
            if (TransportSlime.this.getStamina() < 1.0F) {
                resting = true;
            }
            // Hysteresis example: with a maximum stamina of 20 the slime rests until stamina is
            // back to 5.
            if (resting) {
                if (TransportSlime.this.getStamina()
                    < TransportSlime.this.getMaxStamina() * 0.25F) {
                    clearJob();
                    status = Status.RESTING;
                    return;
                }
                resting = false;
            }
            // Decrements before testing, so a cooldown of 14 skips 13 ticks and acts on the 14th,
            // when it reaches 0.
            if (cooldown > 0 && --cooldown > 0) {
                return;
            }
            if (job != null && !validJob()) {
                clearJob();
            }
            if (job == null) {
                if (!searchStarted) {
                    // Spread the first search of each slime over a second.
                    nextSearchTick = body.f_19797_ + Math.floorMod(body.m_19879_(), 20);
                    searchStarted = true;
                }
                if (body.f_19797_ < nextSearchTick) {
                    return;
                }
                chooseJob(level);
                if (job == null) {
                    nextSearchTick = body.f_19797_ + 20;
                    return;
                }
            }
            Vec3 destination = destination();
            if (destination == null) {
                clearJob();
                return;
            }
            // Reaching the target stops the body's m_21573_() work and acts at once.
            if (inReach(destination)) {
                body.m_21573_().m_26573_();
                performJob();
                return;
            }
            body.m_21563_().m_24964_(destination);
            // A path is requested at most every 10 ticks and only while m_20096_() is true. It is
            // requested when the body's m_21573_() reports done, when no path has been started, or
            // when the target has moved more than one block (squared distance above 1) from the
            // last path's end.
            if (body.f_19797_ % 10 == 0 && body.m_20096_()
                && (body.m_21573_().m_26571_() || pathDestination == null
                    || pathDestination.m_82557_(destination) > 1.0D)) {
                body.m_21573_().m_26519_(destination.f_82479_, destination.f_82480_, destination.f_82481_, 1.0D);
                pathDestination = destination;
            }
            // Progress means an m_165925_ displacement of at least 0.0025 (0.05 squared), or a
            // height change of at least 0.5 while m_20096_() is true. Anything else counts as a
            // stalled tick.
            if (lastTravelPosition == null || body.m_20182_().m_82546_(lastTravelPosition).m_165925_() >= 0.0025D
                || body.m_20096_() && Math.abs(body.m_20186_() - lastTravelPosition.f_82480_) >= 0.5) {
                lastTravelPosition = body.m_20182_();
                travelTicks = 0;
            } else {
                travelTicks++;
            }
            // After more than 400 stalled ticks, the target is blocked for 200 game ticks and the
            // job is dropped, so the next search picks a different target.
            if (travelTicks > 400) {
                travelBlocked = true;
                if (job == Job.DEPOSIT || job == Job.FETCH_TOOL) {
                    blockedChests.put(storageTarget, level.m_46467_() + 200L);
                } else {
                    blockedWorkers.put(workerTarget.m_20148_(), level.m_46467_() + 200L);
                }
                clearJob();
                status = Status.UNREACHABLE;
            }
        }
    }

    /**
     * Registers the task with the slime's goal selector under MOVE and LOOK flags. Each goal tick
     * forwards to primaryTask.tick.
     */
    private final class TransportGoal extends Goal {
        TransportGoal() {
            m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            // The null check covers any call made before primaryTask is assigned.
            return primaryTask != null && primaryTask.canAct();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        /**
         * Stopping the goal drops the job and shows IDLE.
         */
        @Override
        public void m_8041_() {
            primaryTask.clearJob();
            primaryTask.status = Status.IDLE;
        }

        @Override
        public void m_8037_() {
            primaryTask.tick();
        }
    }

    /**
     * Field initializers run only after the superclass constructor returns. A setWaiting call
     * during construction would therefore find this field null, which is why setWaiting checks for
     * null.
     */
    protected final TransportTask primaryTask = new TransportTask(this);

    private boolean working;
    private BlockPos home;

    public TransportSlime(EntityType<? extends TransportSlime> type, Level level) {
        // Plain transport slimes get a capacity of 54.
        this(type, level, 54);
    }

    protected TransportSlime(EntityType<? extends TransportSlime> type, Level level, int capacity) {
        super(type, level, capacity);
    }

    /**
     * Hook that is false here, so collected items go to chests. When true, the slime keeps cargo
     * in its bag, skips deposit jobs and records work on collection.
     */
    protected boolean storesCargo() {
        return false;
    }

    @Override
    public int capacityMultiplier() {
        return 2;
    }

    @Override
    protected String bagTagName() {
        return "TransportBag";
    }

    @Override
    public boolean isWorking() {
        return working && !m_21827_();
    }

    /**
     * Any change clears the job and waiting flag and restarts the staggered search. Turning
     * working off also clears travelBlocked.
     */
    @Override
    public void setWorking(boolean working) {
        this.working = working;
        if (!working) {
            primaryTask.travelBlocked = false;
        }
        setWaiting(false);
        primaryTask.clearJob();
        primaryTask.searchStarted = false;
        primaryTask.status = Status.IDLE;
    }

    @Override
    public void setWaiting(boolean waiting) {
        super.setWaiting(waiting);
        if (waiting && primaryTask != null) {
            primaryTask.clearJob();
        }
    }

    /**
     * Waiting takes precedence over everything, and a slime that is not working reports FOLLOWING
     * regardless of task status.
     */
    public Status getTransportStatus() {
        if (m_21827_()) {
            return Status.WAITING;
        }
        return working ? primaryTask.status : Status.FOLLOWING;
    }

    @Override
    protected WorkStatus describeWork() {
        WorkStatus.Order order = storesCargo() ? WorkStatus.Order.STORE : WorkStatus.Order.HAUL;
        return switch (getTransportStatus()) {
            case NO_CHEST -> WorkStatus.blocked(order, WorkStatus.Reason.NO_STORAGE);
            case CHESTS_FULL -> WorkStatus.blocked(order, WorkStatus.Reason.STORAGE_FULL);
            case RESTING -> WorkStatus.blocked(order, WorkStatus.Reason.EXHAUSTED);
            case UNREACHABLE -> WorkStatus.blocked(order, WorkStatus.Reason.UNREACHABLE);
            // Active statuses still report UNREACHABLE while travelBlocked is set from an earlier
            // failure.
            default -> primaryTask.travelBlocked
                ? WorkStatus.blocked(order, WorkStatus.Reason.UNREACHABLE)
                : WorkStatus.of(
                    order,
                    getTransportStatus() == Status.IDLE ? WorkStatus.State.IDLE : WorkStatus.State.ACTIVE);
        };
    }

    /**
     * Until a home is set, the work area moves with the slime's current block position.
     */
    public BlockPos getWorkOrigin() {
        return home == null ? m_20183_() : home;
    }

    /**
     * Release fixes home at the current block and clears the job, the search flag and all blocked
     * targets.
     */
    @Override
    public void onReleased() {
        super.onReleased();
        home = m_20183_();
        primaryTask.reset();
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        f_21345_.m_25352_(1, new TransportGoal());
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // Runs only when the level's f_46443_ is false. A slime without a home gets one from its
        // position on its first tick.
        if (!m_9236_().f_46443_) {
            if (home == null) {
                onReleased();
            }
            Status status = getTransportStatus();
            // Stamina recovers once every 20 ticks, and only in statuses where the slime is not
            // busy with a job.
            if (isWorking()
                && f_19797_ % 20 == 0
                && (status == Status.IDLE || status == Status.NO_CHEST
                    || status == Status.CHESTS_FULL || status == Status.RESTING
                    || status == Status.UNREACHABLE)) {
                recoverStamina(getStaminaRecoveryPerSecond());
            }
        }
    }

    /**
     * Hook that is false here. When true, a cargo-carrying slime may still look for further jobs,
     * and a successful fetch is followed directly by a supply job.
     */
    protected boolean sharesTransportTasks() {
        return false;
    }

    protected boolean permitsJob(TransportTask task, Job job, BagSlime worker, WorkStorage.Target storage) {
        return true;
    }

    protected boolean permitsDeposit(TransportTask task, ItemStack stack) {
        return true;
    }

    /**
     * By default the whole stack counts as available. Callers cap it further with the worker's
     * supply limit.
     */
    protected int availableSupply(TransportTask task, IItemHandler inventory, ItemStack stack) {
        return stack.m_41613_();
    }

    /**
     * Checks both the slime and the task's body, which must be alive, present and in the same
     * level.
     */
    protected boolean canTransportAct(TransportTask task) {
        return isWorking() && m_21824_() && m_21805_() != null && m_6084_() && !m_213877_()
            && !isPendingSpawn() && task.body.m_6084_() && !task.body.m_213877_()
            && task.body.m_9236_() == m_9236_();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("TransportWorking", working);
        tag.m_128379_("TransportResting", primaryTask.resting);
        tag.m_128379_("TransportTravelBlocked", primaryTask.travelBlocked);
        // Only the status ordinal is stored, and the current job and its targets are not saved.
        tag.m_128405_("TransportStatus", primaryTask.status.ordinal());
        tag.m_128405_("TransportCooldown", primaryTask.cooldown);
        if (home != null) {
            tag.m_128356_("TransportHome", home.m_121878_());
        }
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        working = tag.m_128471_("TransportWorking");
        // A tag that lacks the working key leaves working false and puts the slime into waiting.
        if (!tag.m_128441_("TransportWorking")) {
            setWaiting(true);
        }
        primaryTask.resting = tag.m_128471_("TransportResting");
        // Cooldown is clamped to 0 to 200, and an ordinal outside the enum falls back to IDLE.
        primaryTask.cooldown = Math.max(
            0, Math.min(200, tag.m_128451_("TransportCooldown")));
        primaryTask.travelBlocked = tag.m_128471_("TransportTravelBlocked");
        int savedStatus = tag.m_128451_("TransportStatus");
        primaryTask.status = savedStatus >= 0 && savedStatus < Status.values().length
            ? Status.values()[savedStatus]
            : Status.IDLE;
        home = tag.m_128441_("TransportHome") ? BlockPos.m_122022_(tag.m_128454_("TransportHome")) : null;
        // No job was saved, so job fields are cleared and the staggered first search will run
        // again.
        primaryTask.clearJob();
        primaryTask.searchStarted = false;
    }

    @Override
    public ItemStack m_142340_() {
        // Returns a new stack of the TRANSPORT_SLIME item from ModItems.
        return new ItemStack(ModItems.TRANSPORT_SLIME.get());
    }
}
