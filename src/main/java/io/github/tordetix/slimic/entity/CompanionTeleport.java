/*
 * Teleports companion slimes and players only to spots that pass a shared destination test, and
 * finds such spots near a point. `safe` is that test: `landing` calls it for each candidate, and
 * `relocate`, `transfer` and `player` repeat it before and after a Forge `EntityTeleportEvent`,
 * because listeners may change the target. `relocate` moves a slime within its level directly, or
 * has `transfer` spawn a copy in another level and remove the source only after a long list of
 * checks. `relocate` then pauses the slime and registers it with `CompanionRegistry`. `player`
 * applies the same checks to a player and adds a temporary travel listener while the player
 * changes level.
 */
package io.github.tordetix.slimic.entity;

import java.util.Objects;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityTeleportEvent;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.eventbus.api.EventPriority;

public final class CompanionTeleport {
    private CompanionTeleport() {
    }

    /**
     * Returns false at the first failed check. `bounds` is the entity's box from `m_20191_`, moved
     * by the offset from `m_20182_` to `destination`, so it keeps the entity's size at the new
     * spot.
     */
    public static boolean safe(ServerLevel level, Entity entity, Vec3 destination) {
        // Rejects NaN and infinite coordinates before any box or block position is built from
        // them.
        if (!Double.isFinite(destination.f_82479_) || !Double.isFinite(destination.f_82480_)
                || !Double.isFinite(destination.f_82481_)) {
            return false;
        }

        AABB bounds = entity.m_20191_().m_82383_(destination.m_82546_(entity.m_20182_()));
        // The box bottom must be at least one above `m_141937_` because the row under the box is
        // scanned next; the box top must stay below `m_151558_`.
        if (bounds.f_82289_ < level.m_141937_() + 1
                || bounds.f_82292_ >= level.m_151558_()
                || !level.m_6857_().m_61935_(bounds)) {
            return false;
        }

        // The scan runs from one row below the box bottom through its top, inclusive. For example,
        // a box from y 64.0 to 65.8 covers rows 63 to 65, and every one of them must pass
        // `m_46805_`.
        for (BlockPos position : BlockPos.m_121940_(
                BlockPos.m_274561_(bounds.f_82288_, bounds.f_82289_ - 1.0D, bounds.f_82290_),
                BlockPos.m_274561_(bounds.f_82291_, bounds.f_82292_, bounds.f_82293_))) {
            if (!level.m_46805_(position)) {
                return false;
            }
        }

        // The box is shrunk by 0.001 on each side so that a face lying exactly on a block edge
        // adds no block; for example, a max x of 11.0 keeps block 11 out. The bottom is lowered
        // instead, so a box resting at y 64.0 also tests row 63.
        for (BlockPos position : BlockPos.m_121940_(
                BlockPos.m_274561_(bounds.f_82288_ + 0.001D, bounds.f_82289_ - 0.001D, bounds.f_82290_ + 0.001D),
                BlockPos.m_274561_(bounds.f_82291_ - 0.001D, bounds.f_82292_ - 0.001D, bounds.f_82293_ - 0.001D))) {
            if (harmful(level.m_8055_(position))) {
                return false;
            }
        }

        // `floor` is the block under the block holding `destination`. It must not be harmful, it
        // must pass `m_60783_` facing up, and the shifted box must pass both final level checks.
        BlockPos floor = BlockPos.m_274446_(destination).m_7495_();
        return !harmful(level.m_8055_(floor))
                && level.m_8055_(floor).m_60783_(level, floor, Direction.UP)
                && level.m_45756_(entity, bounds)
                && !level.m_46855_(bounds);
    }

    /**
     * True when `WalkNodeEvaluator.m_77622_` flags the state, or when the state is one of the five
     * listed blocks.
     */
    private static boolean harmful(BlockState state) {
        return WalkNodeEvaluator.m_77622_(state)
                || state.m_60713_(Blocks.f_50128_)
                || state.m_60713_(Blocks.f_50685_)
                || state.m_60713_(Blocks.f_50070_)
                || state.m_60713_(Blocks.f_152499_)
                || state.m_60713_(Blocks.f_152588_);
    }

    /**
     * Tries at most min(diameter², 256) spiral cells, starting at `firstCandidate` and wrapping
     * modulo the cell count, so callers can rotate where the search begins. Each cell lies twice
     * its ring offset from `around`, giving 2-block spacing. Radius 0 gives one cell; radius 10
     * gives 441 cells, of which only 256 are tried. Returns null if no height at any tried cell is
     * safe.
     */
    @Nullable
    public static Vec3 landing(ServerLevel level, Entity entity, BlockPos around, int firstCandidate, int radius) {
        int diameter = radius * 2 + 1;
        int candidates = diameter * diameter;
        for (int offset = 0; offset < Math.min(candidates, 256); offset++) {
            // Map the spiral index onto a square ring around the center.
            int spiral = Math.floorMod(firstCandidate + offset, candidates);
            // `layer` is the ring number: spiral 0 gives layer 0, spirals 1 to 8 give layer 1, and
            // spirals 9 to 24 give layer 2.
            int layer = (int) Math.ceil((Math.sqrt(spiral + 1) - 1.0D) / 2.0D);
            int side = layer * 2;
            // Counts back from the ring's last index, (side+1)²−1, and then splits into four runs
            // of `side` cells each. For example, spiral 1 gives layer 1, side 2 and position 7,
            // which is at least 6, so x = 1 and z = 0. Spiral 8 gives position 0, so x = 1 and z =
            // −1.
            int position = (side + 1) * (side + 1) - 1 - spiral;
            int x;
            int z;
            if (layer == 0) {
                x = 0;
                z = 0;
            } else if (position < side) {
                x = layer - position;
                z = -layer;
            } else if (position < side * 2) {
                x = -layer;
                z = -layer + position - side;
            } else if (position < side * 3) {
                x = -layer + position - side * 2;
                z = layer;
            } else {
                x = layer;
                z = layer - (position - side * 3);
            }

            // Heights alternate outward from the center height, so the closest height that passes
            // wins.
            for (int heightOffset : new int[] {0, 1, -1, 2, -2, 3, -3}) {
                Vec3 candidate = Vec3.m_82539_(around.m_7918_(x * 2, heightOffset, z * 2));
                if (safe(level, entity, candidate)) {
                    return candidate;
                }
            }
        }
        return null;
    }

    /**
     * Working and monitoring are switched off only for slimes of those subtypes, but every slime
     * is set waiting and has its motion zeroed.
     */
    public static void pause(FriendlySlime slime) {
        if (slime instanceof BagSlime worker) {
            worker.setWorking(false);
        }
        if (slime instanceof SignalingSlime signaling) {
            signaling.setMonitoring(false);
        }
        slime.setWaiting(true);
        slime.m_21573_().m_26573_();
        slime.m_20256_(Vec3.f_82478_);
        slime.f_19789_ = 0.0F;
    }

    @Nullable
    public static FriendlySlime relocate(
            FriendlySlime slime,
            ServerLevel destination,
            Vec3 target,
            Predicate<FriendlySlime> sameIntent) {
        // The owner id is captured now, so later tests reject the slime if its owner changes. The
        // predicate is run again after the event and inside `transfer`, because listeners and the
        // transfer can change the slime.
        UUID ownerId = slime.m_21805_();
        Predicate<FriendlySlime> sameCompanion = candidate -> candidate.m_6084_()
                && !candidate.isPendingSpawn()
                && !candidate.m_213877_()
                && !candidate.m_20160_()
                && !candidate.m_20159_()
                && Objects.equals(ownerId, candidate.m_21805_())
                && sameIntent.test(candidate);
        if (!sameCompanion.test(slime)
                || !slime.m_6084_()
                || slime.m_213877_()
                || slime.m_20160_()
                || slime.m_20159_()) {
            return null;
        }

        // A cancelled event aborts. The target is read back from the event, so `safe` judges the
        // position a listener chose.
        EntityTeleportEvent teleport = new EntityTeleportEvent(slime, target.f_82479_, target.f_82480_, target.f_82481_);
        if (MinecraftForge.EVENT_BUS.post(teleport)
                || !safe(destination, slime, teleport.getTarget())
                || !sameCompanion.test(slime)) {
            return null;
        }

        target = teleport.getTarget();
        FriendlySlime relocated;
        // Only a same-level move returns the argument itself; for another level the caller must
        // use the returned slime, because the original is removed.
        if (slime.m_9236_() == destination) {
            slime.m_6021_(target.f_82479_, target.f_82480_, target.f_82481_);
            relocated = slime;
        } else {
            relocated = transfer(slime, destination, target, sameCompanion, sameIntent);
            if (relocated == null) {
                return null;
            }
        }

        // `pause` runs again after `onReleased`, so the slime ends paused whatever that call sets.
        pause(relocated);
        relocated.onReleased();
        pause(relocated);
        CompanionRegistry.get(destination.m_7654_()).observe(relocated);
        return relocated;
    }

    /**
     * Guards: the hook must allow travel and must not have moved the source, and the destination
     * must not already find an entity under the source's `m_20148_` id.
     */
    @Nullable
    private static FriendlySlime transfer(
            FriendlySlime source,
            ServerLevel destination,
            Vec3 target,
            Predicate<FriendlySlime> sourceStillSafe,
            Predicate<FriendlySlime> sameIntent) {
        if (!(source.m_9236_() instanceof ServerLevel origin)
                || !ForgeHooks.onTravelToDimension(source, destination.m_46472_())
                || source.m_9236_() != origin
                || !sourceStillSafe.test(source)
                || !safe(destination, source, target)
                || destination.m_8791_(source.m_20148_()) != null) {
            return null;
        }

        // `saved` is a snapshot of the source; it is compared again just before commit, so any
        // change to the source during the spawn aborts the transfer.
        CompoundTag saved = source.m_20240_(new CompoundTag());
        FriendlySlime replacement = null;
        boolean committed = false;
        // A new entity is made from the source's type; anything that is not a `FriendlySlime`
        // aborts before anything is added.
        Entity created = source.m_6095_().m_20615_(destination);
        if (!(created instanceof FriendlySlime freshReplacement)) {
            return null;
        }

        replacement = freshReplacement;
        replacement.m_20361_(source);
        replacement.m_7678_(target.f_82479_, target.f_82480_, target.f_82481_, source.m_146908_(), source.m_146909_());
        replacement.m_21455_(false, false);
        pause(replacement);
        // The replacement stays pending while it is added and checked; the `finally` clears the
        // flag on every path, including exceptions.
        replacement.setPendingSpawn(true);
        // In the check below, a squared distance above 0.01 means the replacement landed more than
        // 0.1 blocks from the target.
        try {
            // The source is only removed once the copy is confirmed in place and the source is unchanged.
            if (!destination.m_7967_(replacement)
                    || !replacement.isAddedToWorld()
                    || !replacement.m_6084_()
                    || replacement.m_213877_()
                    || replacement.m_9236_() != destination
                    || !replacement.m_20148_().equals(source.m_20148_())
                    || !Objects.equals(replacement.m_21805_(), source.m_21805_())
                    || replacement.m_20160_()
                    || replacement.m_20159_()
                    || !sameIntent.test(replacement)
                    || replacement.m_20182_().m_82557_(target) > 0.01D
                    || !safe(destination, replacement, target)
                    || source.m_9236_() != origin
                    || !sourceStillSafe.test(source)
                    || !saved.equals(source.m_20240_(new CompoundTag()))) {
                return null;
            }

            // `committed` becomes true only after the source is removed, so if that removal
            // throws, the `finally` still discards the replacement.
            source.m_142687_(Entity.RemovalReason.CHANGED_DIMENSION);
            committed = true;
            replacement.setPendingSpawn(false);
            source.m_21455_(true, true);
            origin.m_8886_();
            destination.m_8886_();
            return replacement;
        } finally {
            // The rollback runs on every early return and on exceptions. A source that is still
            // alive is observed again in whatever level it is now in.
            if (!committed) {
                if (replacement.isAddedToWorld() && replacement.m_213877_()) {
                    replacement.revive();
                }
                replacement.m_146870_();
                if (source.m_6084_() && source.m_9236_() instanceof ServerLevel current) {
                    CompanionRegistry.get(current).observe(source);
                }
            }
            replacement.setPendingSpawn(false);
        }
    }

    /**
     * Returns true only if the player ends up in `destination` within 0.1 blocks of the target.
     * `sameAuthority` is checked before the event, after it, and inside the travel guard.
     */
    public static boolean player(
            ServerPlayer player,
            ServerLevel destination,
            Vec3 point,
            BooleanSupplier sameAuthority) {
        if (!sameAuthority.getAsBoolean()
                || !player.m_6084_()
                || player.m_5833_()
                || player.m_5803_()) {
            return false;
        }

        EntityTeleportEvent teleport = new EntityTeleportEvent(player, point.f_82479_, point.f_82480_, point.f_82481_);
        if (MinecraftForge.EVENT_BUS.post(teleport)
                || !safe(destination, player, teleport.getTarget())
                || !player.m_6084_()
                || player.m_213877_()
                || player.m_5833_()
                || !sameAuthority.getAsBoolean()) {
            return false;
        }

        Vec3 target = teleport.getTarget();
        player.m_8127_();
        if (player.m_9236_() == destination) {
            player.m_8999_(destination, target.f_82479_, target.f_82480_, target.f_82481_, player.m_146908_(),
                    player.m_146909_());
        } else {
            Level expectedOrigin = player.m_9236_();
            // Cancels the dimension change if the player's state changed before the travel happens.
            Consumer<EntityTravelToDimensionEvent> requestGuard = event -> {
                if (event.getEntity() == player
                        && event.getDimension().equals(destination.m_46472_())
                        && (!player.m_6084_()
                        || player.m_213877_()
                        || player.m_5833_()
                        || player.m_5803_()
                        || player.m_9236_() != expectedOrigin
                        || !sameAuthority.getAsBoolean()
                        || !safe(destination, player, target))) {
                    event.setCanceled(true);
                }
            };
            // The listener uses LOWEST priority and does not receive cancelled events, so it runs
            // after other listeners and only on travel still allowed. It only acts on this player
            // travelling to this destination, and the `finally` unregisters it even if the
            // teleport throws.
            MinecraftForge.EVENT_BUS.addListener(
                    EventPriority.LOWEST,
                    false,
                    EntityTravelToDimensionEvent.class,
                    requestGuard);
            try {
                player.m_8999_(destination, target.f_82479_, target.f_82480_, target.f_82481_, player.m_146908_(),
                        player.m_146909_());
            } finally {
                MinecraftForge.EVENT_BUS.unregister(requestGuard);
            }
        }
        // A cancelled level change leaves the player in the old level, so `arrived` is false and
        // no motion is reset.
        boolean arrived = player.m_9236_() == destination && player.m_20182_().m_82557_(target) < 0.01D;
        if (arrived) {
            player.f_19789_ = 0.0F;
            player.m_20256_(Vec3.f_82478_);
        }
        return arrived;
    }
}
