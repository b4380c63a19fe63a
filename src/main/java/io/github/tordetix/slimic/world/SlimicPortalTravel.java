/*
 * Lights and runs two-way travel through a custom portal frame. activate fills an empty frame
 * found by SlimicPortalShape with portal blocks through place, which keeps a multi-block change
 * only if Forge's multi-block placement event and a caller-supplied recheck both accept it, and
 * otherwise restores snapshots in reverse order. inside counts consecutive server ticks of contact
 * in CONTACTS and, once the entity's wait is reached, asks portalInfo for a landing point; that
 * point comes from an indexed portal in the other level or from a new exit built by exitChanges,
 * and landing tests each spot. Players go through CompanionTeleport, FriendlySlime companions are
 * copied and the original removed, and other entities use changeDimension; TRANSFERRING blocks
 * re-entry while a transfer runs.
 */
package io.github.tordetix.slimic.world;

import io.github.tordetix.slimic.block.SlimeLightBlockEntity;
import io.github.tordetix.slimic.entity.CompanionRegistry;
import io.github.tordetix.slimic.entity.CompanionTeleport;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.registry.ModWorldBlocks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.PortalInfo;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.common.util.ITeleporter;

public final class SlimicPortalTravel {
    /**
     * Blocks the exit casing may overwrite in addition to air and replaceable blocks; exitChanges
     * checks it.
     */
    public static final TagKey<Block> EXIT_TERRAIN =
        TagKey.m_203882_(Registries.f_256747_, SlimicWorld.id("portal_replaceable_terrain"));

    /**
     * Last server tick an entity touched a portal and its run of consecutive contact ticks;
     * contacts at ticks 100, 101 and 102 give time 3, and a skipped tick starts again at 1.
     */
    private record Contact(long tick, int time) {
    }

    /**
     * Weak keys let entries for entities that are no longer referenced elsewhere drop out without
     * explicit cleanup.
     */
    private static final Map<Entity,Contact> CONTACTS = new WeakHashMap<>();
    /**
     * Identity set of entities mid-transfer; inside returns at once for them, so a nested call
     * during a copy or dimension change cannot start a second transfer.
     */
    private static final Set<Entity> TRANSFERRING = Collections.newSetFromMap(new IdentityHashMap<>());

    private SlimicPortalTravel() {
    }

    /**
     * Returns true only when a frame was filled and the item charged; every failed check leaves
     * the world unchanged and returns false.
     */
    public static boolean activate(ServerPlayer player, InteractionHand hand, BlockPos start) {
        ServerLevel level = player.m_284548_();
        if (!SlimicWorld.allowsPortal(level) || !player.m_6084_() || player.m_213877_() ||
            player.m_5833_() || !player.m_150110_().f_35938_ ||
            !player.m_21120_(hand).m_150930_(Items.f_42518_)) return false;
        // The X axis is tried before Z, but once an empty frame is found on an axis any later
        // failure returns false without trying the other axis.
        for (Direction.Axis axis : new Direction.Axis[] { Direction.Axis.X, Direction.Axis.Z }) {
            SlimicPortalShape shape = SlimicPortalShape.find(level, start, axis);
            if (shape == null || !shape.empty(level)) continue;
            ItemStack held = player.m_21120_(hand);
            Map<BlockPos,BlockState> changes = new LinkedHashMap<>();
            for (int x = 0; x < shape.width(); x++)
                for (int y = 0; y < shape.height(); y++) {
                    BlockPos pos = shape.cell(x, y);
                    // All cells are checked for build permission and world border before anything
                    // is placed, so one refused cell aborts the whole frame.
                    if (!level.m_7966_(player, pos) || !level.m_6857_().m_61937_(pos)) return false;
                    changes.put(pos, ModWorldBlocks.PORTAL.get().m_49966_()
                        .m_61124_(SlimicPortalBlock.AXIS, axis));
                }
            // The recheck runs after the blocks are set and the placement event has fired; if the
            // player, the exact held stack instance or the frame changed meanwhile, every placed
            // block is rolled back.
            if (!place(level, player, changes,
                () -> player.m_6084_() && !player.m_213877_() && !player.m_5833_() &&
                    player.m_150110_().f_35938_ && player.m_9236_() == level &&
                    player.m_21120_(hand) == held && held.m_150930_(Items.f_42518_) &&
                    shape.sameFrame(level) && shape.complete(level))) return false;
            // The item is charged only after a committed placement, and not at all when this
            // abilities flag is set.
            if (!player.m_150110_().f_35937_) held.m_41774_(1);
            // Recording the frame's bottom cell lets destination find this portal when something
            // arrives from the other level.
            SlimicPortalIndex.get(level).remember(shape.bottom());
            level.m_5594_(null, start, SoundEvents.f_12288_, SoundSource.BLOCKS, 0.5F, 1.0F);
            return true;
        }
        return false;
    }

    /** Places the changes as one Forge multi-block placement and restores every block unless it is accepted and still valid. */
    private static boolean place(ServerLevel level, Entity entity, Map<BlockPos,BlockState> changes,
        BooleanSupplier valid) {
        // Holds snapshots only for positions that actually changed, in placement order, so
        // restoring backwards undoes the latest change first.
        List<BlockSnapshot> snapshots = new ArrayList<>();
        // Set only on the success path; an early false return or an exception leaves it false and
        // the finally block restores everything.
        boolean committed = false;
        try {
            for (Map.Entry<BlockPos,BlockState> change : changes.entrySet()) {
                BlockPos pos = change.getKey();
                BlockEntity old = level.m_7702_(pos);
                // A slime light may be replaced by portal; any other block entity blocks placement.
                if (!level.m_6857_().m_61937_(pos) || level.m_151570_(pos) || (old != null &&
                    (!(old instanceof SlimeLightBlockEntity) ||
                        !change.getValue().m_60713_(ModWorldBlocks.PORTAL.get())))) return false;
                if (entity instanceof ServerPlayer player && !level.m_7966_(player, pos)) return false;
                // Already-matching blocks get no snapshot, so they are neither restored nor
                // updated afterwards.
                if (level.m_8055_(pos).equals(change.getValue())) continue;
                snapshots.add(net.minecraftforge.common.util.BlockSnapshot
                    .create(level.m_46472_(), level, pos));
                // A refused block set aborts, and the blocks already set are rolled back.
                if (!level.m_7731_(pos, change.getValue(), 18)) return false;
            }
            // A true result from the event means cancellation; cancellation and a failed recheck
            // both roll back.
            if (net.minecraftforge.event.ForgeEventFactory.onMultiBlockPlace(
                entity, snapshots, Direction.UP) || !valid.getAsBoolean()) return false;
            committed = true;
            return true;
        } finally {
            if (!committed) {
                // The flag stays raised only while restoring, and its previous value comes back
                // even if a restore throws.
                boolean previous = level.restoringBlockSnapshots;
                level.restoringBlockSnapshots = true;
                try {
                    // Forge's restore(force, notifyNeighbours) is called with force on and
                    // neighbour notification off.
                    for (int i = snapshots.size() - 1; i >= 0; i--) snapshots.get(i).restore(true, false);
                } finally {
                    level.restoringBlockSnapshots = previous;
                }
            }
            // Runs on both outcomes, updating each snapshotted position with whatever block it
            // holds now, placed or restored.
            for (net.minecraftforge.common.util.BlockSnapshot snapshot : snapshots)
                level.m_46672_(snapshot.getPos(), level.m_8055_(snapshot.getPos()).m_60734_());
        }
    }

    /**
     * Entities that are not in a server level, are in a level without portals, are dead, are
     * riding or carrying others, cannot change dimension, or are mid-transfer are ignored.
     */
    public static void inside(Entity entity, BlockPos pos, Direction.Axis axis) {
        if (!(entity.m_9236_() instanceof ServerLevel origin) ||
            !SlimicWorld.allowsPortal(origin) || !entity.m_6084_() ||
            entity.m_20159_() || entity.m_20160_() || !entity.m_6072_() ||
            TRANSFERRING.contains(entity)) return;
        // While the entity's portal cooldown is active it is refreshed and the contact run
        // dropped, so counting restarts only after the cooldown ends.
        if (entity.m_20092_()) {
            entity.m_20091_();
            CONTACTS.remove(entity);
            return;
        }
        long tick = origin.m_7654_().m_129921_();
        Contact old = CONTACTS.get(entity);
        // An entity touching several portal blocks in one tick is counted once for that tick.
        if (old != null && old.tick() == tick) return;
        int time = old != null && old.tick() + 1L == tick ? old.time() + 1 : 1;
        CONTACTS.put(entity, new Contact(tick, time));
        // The wait comes from the entity and is at least 1; if it reports 4, travel starts on the
        // fourth consecutive tick.
        if (time < Math.max(1, entity.m_6078_())) return;
        SlimicPortalShape source = SlimicPortalShape.find(origin, pos, axis);
        if (source == null || !source.complete(origin)) return;
        // From SlimicWorld.DIMENSION the target is a fixed vanilla level key; from any other level
        // it is SlimicWorld.DIMENSION.
        ServerLevel destination = origin.m_7654_().m_129880_(origin.m_46472_().equals(SlimicWorld.DIMENSION) ? Level.f_46428_ : SlimicWorld.DIMENSION);
        if (destination == null) return;
        // The run is cleared before travelling, so a failed attempt has to count up from 1 again.
        CONTACTS.remove(entity);
        TRANSFERRING.add(entity);
        try {
            Entity result;
            if (entity instanceof ServerPlayer player) {
                PortalInfo info = portalInfo(entity, origin, destination, source, axis);
                // The landing is resolved first; CompanionTeleport.player then gets its position
                // and a recheck that the frame is intact and the player is not mounted.
                result = info != null && CompanionTeleport.player(player, destination, info.f_77676_,
                    () -> source.sameFrame(origin) && source.complete(origin) &&
                        !player.m_20159_() && !player.m_20160_()) ? player : null;
            } else if (entity instanceof FriendlySlime companion) {
                result = companion(companion, origin, destination, source, axis);
            } else {
                // Plain entities use Forge's teleporter hook with the landing from portalInfo, so
                // a null landing makes the change fail.
                result = entity.changeDimension(destination, new ITeleporter() {
                    @Override
                    public Entity placeEntity(Entity teleported, ServerLevel from,
                            ServerLevel to, float yaw, java.util.function.Function<Boolean,Entity> repositioned) {
                        // Passing false tells the default repositioning not to create a vanilla
                        // portal at the landing point.
                        return repositioned.apply(false);
                    }

                    @Override
                    public PortalInfo getPortalInfo(Entity teleported, ServerLevel to,
                            java.util.function.Function<ServerLevel,PortalInfo> locate) {
                        return portalInfo(entity, origin, to, source, axis);
                    }
                });
            }
            // Treated as failure unless the entity that comes back is in the destination level.
            if (result == null || result.m_9236_() != destination) {
                entity.m_287199_(40);
                if (entity instanceof ServerPlayer player) {
                    player.m_5661_(Component.m_237115_("message.slimic.portal_unavailable"), true);
                }
            } else {
                // On arrival the portal cooldown is reset, motion zeroed and fall distance
                // cleared, so the entity does not bounce straight back or carry speed or fall
                // damage.
                result.m_20091_();
                result.m_20256_(Vec3.f_82478_);
                result.f_19789_ = 0.0F;
                if (result instanceof FriendlySlime companion) {
                    CompanionTeleport.pause(companion);
                    companion.onReleased();
                    CompanionTeleport.pause(companion);
                    // The companion registry of the destination's server then observes the arrived
                    // copy.
                    CompanionRegistry.get(destination.m_7654_()).observe(companion);
                }
            }
        } finally {
            TRANSFERRING.remove(entity);
        }
    }

    /** Creates the replacement before destroying the live slime, so failure leaves the original intact. */
    private static @Nullable FriendlySlime companion(FriendlySlime source, ServerLevel origin,
            ServerLevel target, SlimicPortalShape frame, Direction.Axis axis) {
        // Forge's travel event can veto the move before anything is created.
        if (!ForgeHooks.onTravelToDimension(source, target.m_46472_())) return null;
        PortalInfo info = portalInfo(source, origin, target, frame, axis);
        if (info == null) return null;
        // Saved data captured before copying; comparing it afterwards detects any change to the
        // source during the spawn.
        CompoundTag snapshot = source.m_20240_(new CompoundTag());
        Entity copy = source.m_6095_().m_20615_(target);
        if (!(copy instanceof FriendlySlime pet)) return null;
        // The copy takes the source's data, which the later UUID and owner checks expect to match.
        pet.m_20361_(source);
        pet.m_7678_(info.f_77676_.f_82479_, info.f_77676_.f_82480_, info.f_77676_.f_82481_,
            info.f_77678_, info.f_77679_);
        pet.m_21455_(false, false);
        CompanionTeleport.pause(pet);
        pet.m_20091_();
        boolean added = false;
        // The pending-spawn flag covers only the add; if the add throws or is refused, the copy is
        // rejected in finally.
        pet.setPendingSpawn(true);
        try {
            added = target.m_7967_(pet);
        } finally {
            pet.setPendingSpawn(false);
            if (!added) rejectCompanion(pet, source);
        }
        if (!added) return null;
        // After the add, the copy must be live in the target with the same UUID and owner, while
        // the source is unchanged, alive in origin and the frame still complete; otherwise the
        // copy is discarded and the source kept.
        if (!pet.isAddedToWorld() || !pet.m_6084_() || pet.m_9236_() != target ||
            !pet.m_20148_().equals(source.m_20148_()) ||
            !Objects.equals(pet.m_21805_(), source.m_21805_()) ||
            source.m_9236_() != origin || !source.m_6084_() || !frame.sameFrame(origin) ||
            !frame.complete(origin) ||
            !snapshot.equals(source.m_20240_(new CompoundTag()))) {
            rejectCompanion(pet, source);
            return null;
        }
        // The source is removed only after every check has passed, with the changed-dimension
        // reason.
        source.m_142687_(Entity.RemovalReason.CHANGED_DIMENSION);
        source.m_21455_(true, true);
        origin.m_8886_();
        target.m_8886_();
        return pet;
    }

    private static void rejectCompanion(FriendlySlime copy, FriendlySlime source) {
        // A copy that is in the world but already marked removed is revived before being
        // discarded; a live source in a server level is then observed by the registry again.
        if (copy.isAddedToWorld() && copy.m_213877_()) copy.revive();
        copy.m_146870_();
        if (source.m_6084_() && source.m_9236_() instanceof ServerLevel current)
            CompanionRegistry.get(current.m_7654_()).observe(source);
    }

    private static @Nullable PortalInfo portalInfo(Entity entity, ServerLevel origin,
            ServerLevel destination, SlimicPortalShape source, Direction.Axis axis) {
        // Validity is checked before and after destination, because that search can place blocks
        // and the entity or frame may change meanwhile.
        if (!entity.m_6084_() || entity.m_213877_() || entity.m_9236_() != origin ||
            !source.sameFrame(origin) || !source.complete(origin)) return null;
        // x and z are taken unscaled from the entity and clamped to the destination's world
        // border.
        BlockPos nearby = destination.m_6857_().m_187569_(entity.m_20185_(),
            entity.m_20186_(), entity.m_20189_());
        Vec3 point = destination(destination, entity, nearby, axis);
        if (point == null || !entity.m_6084_() || entity.m_213877_() ||
            entity.m_9236_() != origin || entity.m_20159_() || entity.m_20160_() ||
            !source.sameFrame(origin) || !source.complete(origin)) return null;
        BlockPos target = BlockPos.m_274446_(point);
        // A chunk ticket is added at the landing chunk so it stays loaded for the arrival.
        destination.m_7726_().m_8387_(TicketType.f_9447_, new ChunkPos(target), 3, target);
        // Arrival has zero motion and keeps the entity's current rotation.
        return new PortalInfo(point, Vec3.f_82478_, entity.m_146908_(), entity.m_146909_());
    }

    /**
     * Returns a landing near center: indexed portals come first, then up to 16 blocks of new-exit
     * search; null when neither gives a usable spot.
     */
    private static @Nullable Vec3 destination(ServerLevel level, Entity
            entity, BlockPos center, Direction.Axis axis) {
        SlimicPortalIndex index = SlimicPortalIndex.get(level);
        for (BlockPos pos : index.near(center)) {
            // Index entries out of height range, outside the border, no longer portal blocks or in
            // incomplete frames are forgotten as they are met.
            if (level.m_151570_(pos) || !level.m_6857_().m_61937_(pos)) {
                index.forget(pos);
                continue;
            }
            BlockState state = level.m_8055_(pos);
            if (!state.m_60713_(ModWorldBlocks.PORTAL.get())) {
                index.forget(pos);
                continue;
            }
            SlimicPortalShape shape = SlimicPortalShape.find(level, pos,
                state.m_61143_(SlimicPortalBlock.AXIS));
            if (shape == null || !shape.complete(level)) index.forget(pos);
            else {
                Vec3 point = landing(level, entity, shape);
                if (point != null) return point;
            }
        }
        // Searches square rings on a 2-block grid; at radius 2, x and z each take -2, 0 and 2, and
        // the centre is skipped, leaving 8 columns.
        for (int radius = 0; radius <= 16; radius += 2)
            for (int x = -radius; x <= radius; x += 2)
                for (int z = -radius; z <= radius; z += 2) {
                    // Interior points were already visited at smaller radii.
                    if (radius != 0 && Math.abs(x) != radius && Math.abs(z) != radius) continue;
                    int worldX = center.m_123341_() + x;
                    int worldZ = center.m_123343_() + z;
                    BlockPos horizontal = new BlockPos(worldX, 64, worldZ);
                    // A column is used only if the points 4 blocks either side on both axes are
                    // inside the border.
                    if (!level.m_6857_().m_61937_(horizontal.m_7918_(-4, 0, -4)) ||
                        !level.m_6857_().m_61937_(horizontal.m_7918_(4, 0, 4))) continue;
                    int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, worldX, worldZ);
                    // A column with no blocks near the bottom falls back to max(m_5736_() + 1,
                    // 64), and a fluid just below raises the base by one.
                    if (y < level.m_141937_() + 2) y = Math.max(level.m_5736_() + 1, 64);
                    if (!level.m_6425_(new BlockPos(worldX, y - 1, worldZ)).m_76178_()) y++;
                    // Leaves room above the base for the 3-high interior and the top casing.
                    if (y + 5 >= level.m_151558_()) continue;
                    SlimicPortalShape shape = new SlimicPortalShape(new BlockPos(worldX, y, worldZ),
                        axis, 2, 3);
                    Map<BlockPos,BlockState> changes = exitChanges(level, shape);
                    if (changes == null) continue;
                    // A refused or rolled-back placement moves on to the next column; the recheck
                    // also requires a landing to exist.
                    if (!place(level, entity, changes,
                        () -> entity.m_6084_() && shape.sameFrame(level) && shape.complete(level) &&
                            landing(level, entity, shape) != null)) continue;
                    Vec3 point = landing(level, entity, shape);
                    if (point != null) {
                        index.remember(shape.bottom());
                        return point;
                    }
                }
        return null;
    }

    /** Returns the complete physical candidate or null if any terrain or prior occupancy is unsafe. */
    private static @Nullable Map<BlockPos,BlockState> exitChanges(ServerLevel level, SlimicPortalShape shape) {
        Map<BlockPos,BlockState> changes = new LinkedHashMap<>();
        Direction normal = shape.across().m_122427_();
        Block floor = level.m_46472_().equals(SlimicWorld.DIMENSION) ?
            ModWorldBlocks.block("slimic_stone") : Blocks.f_50069_;
        for (int x = -2; x <= 3; x++)
            for (int z = -2; z <= 2; z++) {
                BlockPos support = shape.bottom().m_5484_(shape.across(), x).m_5484_(normal, z).m_7495_();
                BlockState old = level.m_8055_(support);
                if (level.m_7702_(support) != null || !old.m_60819_().m_76178_()) return null;
                if (!old.m_60783_(level, support, Direction.UP)) {
                    if (!old.m_247087_()) return null;
                    changes.put(support, floor.m_49966_());
                }
                // Four blocks above each support must be air or replaceable, which also clears the
                // 3-high interior and top casing row.
                for (int y = 0; y <= 3; y++) {
                    BlockPos clearance = support.m_6630_(y + 1);
                    BlockState current = level.m_8055_(clearance);
                    if (level.m_7702_(clearance) != null || !current.m_60819_().m_76178_() ||
                        (!current.m_60795_() && !current.m_247087_())) return null;
                }
            }
        // For a 2 by 3 frame this walks 4 by 5 cells: 14 casing cells and 6 portal cells; the
        // bottom casing row replaces any floor entry already queued there.
        for (int x = -1; x <= shape.width(); x++)
            for (int y = -1; y <= shape.height(); y++) {
                BlockPos pos = shape.cell(x, y);
                boolean border = x == -1 || x == shape.width() || y == -1 || y == shape.height();
                if (border) {
                    BlockState old = level.m_8055_(pos);
                    // The casing may only replace air, replaceable blocks or tagged terrain.
                    if (!old.m_60795_() && !old.m_247087_() &&
                        !old.m_204336_(EXIT_TERRAIN)) return null;
                }
                changes.put(pos, border ? Blocks.f_50374_.m_49966_() :
                    ModWorldBlocks.PORTAL.get().m_49966_()
                        .m_61124_(SlimicPortalBlock.AXIS, shape.axis()));
            }
        return changes;
    }

    /**
     * Tries spots around the bottom centre; for width 2 the centre sits half a block along the
     * axis, between the two columns.
     */
    private static @Nullable Vec3 landing(ServerLevel level, Entity entity, SlimicPortalShape shape) {
        Direction along = shape.across();
        Direction normal = along.m_122427_();
        Vec3 center = Vec3.m_82539_(shape.bottom()).m_82520_(along.m_122429_() *
                (shape.width() - 1) * 0.5, 0,
            along.m_122431_() * (shape.width() - 1) * 0.5);
        // Points in front of and behind the portal are tried before its centre.
        for (double offset : new double[] { 1.5, -1.5, 2.0, -2.0, 0.0 }) {
            Vec3 point = center.m_82520_(normal.m_122429_() * offset, 0, normal.m_122431_() * offset);
            // The entity's current box is moved so that its position lands on the candidate point.
            AABB box = entity.m_20191_().m_82383_(point.m_82546_(entity.m_20182_()));
            // Rejects spots outside the build height or border, colliding with blocks or entities,
            // or containing liquid.
            if (box.f_82289_ <= level.m_141937_() || box.f_82292_ >= level.m_151558_() ||
                !level.m_6857_().m_61935_(box) || !level.m_45756_(entity, box) ||
                level.m_46855_(box)) continue;
            boolean supported = true;
            // The 1.0E-3 insets keep blocks that only touch the box edge out of the footprint;
            // every block under it must be sturdy on top and none of the four excluded blocks.
            for (BlockPos below : BlockPos.m_121940_(BlockPos.m_274561_(box.f_82288_ + 1.0E-3,
                    point.f_82480_ - 1.0E-3, box.f_82290_ + 1.0E-3),
                BlockPos.m_274561_(box.f_82291_ - 1.0E-3, point.f_82480_ - 1.0E-3,
                    box.f_82293_ - 1.0E-3))) {
                BlockState supportState = level.m_8055_(below);
                if (!supportState.m_60783_(level, below, Direction.UP) ||
                    supportState.m_60713_(Blocks.f_50450_) || supportState.m_60713_(Blocks.f_50128_) ||
                    supportState.m_60713_(Blocks.f_50683_) || supportState.m_60713_(Blocks.f_50684_))
                    supported = false;
            }
            if (supported) return point;
        }
        return null;
    }
}
