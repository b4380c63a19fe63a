/*
 * Turns a companion slime into an item and back again. storedSlime saves a slime into the stack's
 * SlimeData tag. Using the item on a block or on a liquid source calls spawn, which either
 * restores that saved slime or summons a new companion for the user. Spawning passes through up to
 * three steps in order: a commander-limit reservation for command slimes, a per-thread guard
 * against restoring one stored UUID twice at once, and spawnCompanion. spawnCompanion checks the
 * saved data, builds the entity, adds it to the level and discards it if any check fails.
 * Subclasses change the entity type and the per-entity setup through entityType and
 * initializeSlime.
 */
package io.github.tordetix.slimic.item;

import io.github.tordetix.slimic.entity.CommandSlime;
import io.github.tordetix.slimic.entity.CompanionRegistry;
import io.github.tordetix.slimic.entity.EnderSlime;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.SlimeData;
import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.world.ColonyBondingData;
import io.github.tordetix.slimic.world.RoyalSynthesisData;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class FriendlySlimeItem extends Item {
    private static final String SLIME_DATA = "SlimeData";
    /**
     * Holds the UUIDs whose restore is in progress on the current thread. spawnWithIdentityGuard
     * adds a UUID before spawning, removes it afterwards and drops the thread's set once it is
     * empty.
     */
    private static final ThreadLocal<Set<UUID>> PENDING_RESTORATIONS = ThreadLocal.withInitial(HashSet::new);

    public FriendlySlimeItem(Item.Properties properties) {
        super(properties);
    }

    public static ItemStack fromSlime(FriendlySlime slime) {
        // The item type comes from a stack the slime itself supplies, so each entity class maps to
        // its own item. The entity data is then saved by storedSlime.
        return storedSlime(slime, slime.m_142340_().m_41720_());
    }

    private static ItemStack storedSlime(FriendlySlime slime, Item item) {
        ItemStack stack = new ItemStack(item);
        CompoundTag data = slime.m_20240_(new CompoundTag());
        // Passengers and Leash are removed from the saved data, so a restored slime does not bring
        // back riders or a leash link.
        data.m_128473_("Passengers"); data.m_128473_("Leash");
        stack.m_41784_().m_128365_(SLIME_DATA, data);
        // A custom name on the slime becomes the stack's display name, and spawnCompanion copies a
        // stack name back onto the entity.
        if (slime.m_8077_()) stack.m_41714_(slime.m_7770_()); return stack;
    }

    private static boolean hasStoredSlime(ItemStack stack) {
        return stack.m_41782_() && stack.m_41783_().m_128441_(SLIME_DATA);
    }

    /**
     * spawn compares this value with the command slime type to decide whether the commander limit
     * applies.
     */
    protected EntityType<? extends FriendlySlime> entityType() {
        return ModEntities.FRIENDLY_SLIME.get();
    }

    /**
     * Runs inside the entity setup callback, after the saved data and name are applied and before
     * the slime is set waiting. It does nothing by default.
     */
    protected void initializeSlime(FriendlySlime slime, ItemStack stack) {
    }

    @Override
    public int getMaxStackSize(ItemStack stack) {
        // A stack that carries a slime is capped at one item, since it holds a single saved slime.
        // spawnCompanion also refuses to restore from a stack whose count is not 1.
        return hasStoredSlime(stack) ? 1 : m_41459_();
    }

    // Spawn inside the clicked block when it has no collision, otherwise against the clicked face.
    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Level level = context.m_43725_();
        Player user = context.m_43723_();
        ItemStack cube = context.m_43722_();
        BlockPos clicked = context.m_8083_();
        Direction face = context.m_43719_();
        BlockPos place = level.m_8055_(clicked).m_60812_(level, clicked)
                .m_83281_() ? clicked : clicked.m_121945_(face);
        // Fails when there is no player, the stack is empty, or the player may not act at the
        // clicked block or at the target position from that face.
        if (user == null || cube.m_41619_() || !level.m_7966_(user, clicked)
                || !user.m_36204_(place, face, cube)) return InteractionResult.FAIL;
        // The client only reports success; the spawn itself happens on the server.
        if (!(level instanceof ServerLevel server)) return InteractionResult.SUCCESS;
        boolean restoring = hasStoredSlime(cube);
        // Raise is asked for only when the slime goes into the block above the one clicked, that
        // is, when the top face of a solid block was clicked.
        boolean spawned = spawn(server, user, cube, place, true,
                !clicked.equals(place) && face == Direction.UP);
        if (!spawned) return InteractionResult.FAIL;
        // restoring is read before spawn because spawn shrinks the stack. With the instant-build
        // ability the held slot is also set to the empty stack after a restore.
        if (restoring && user.m_150110_().f_35937_) {
            user.m_21008_(context.m_43724_(), ItemStack.f_41583_);
        }
        return InteractionResult.CONSUME;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player user, InteractionHand hand) {
        ItemStack cube = user.m_21120_(hand);
        // Ray-traces and stops at liquid source blocks. Any result other than a hit on a liquid
        // block passes, so normal use goes on.
        BlockHitResult hit = m_41435_(level, user, ClipContext.Fluid.SOURCE_ONLY);
        if (hit.m_6662_() != HitResult.Type.BLOCK || !(level.m_8055_(hit.m_82425_()).m_60734_() instanceof LiquidBlock))
            return InteractionResultHolder.m_19098_(cube);
        if (cube.m_41619_() || !level.m_7966_(user, hit.m_82425_())
                || !user.m_36204_(hit.m_82425_(), hit.m_82434_(), cube))
            return InteractionResultHolder.m_19100_(cube);
        if (!(level instanceof ServerLevel server)) return InteractionResultHolder.m_19090_(cube);
        // Spawns at the liquid block itself, with no surface placement and no raise.
        if (!spawn(server, user, cube, hit.m_82425_(), false, false)) return InteractionResultHolder.m_19100_(cube);
        user.m_36246_(Stats.f_12982_.m_12902_(this));
        // Returns the empty stack when the spawn used up the last item.
        return InteractionResultHolder.m_19096_(cube.m_41619_() ? ItemStack.f_41583_ : cube);
    }

    private boolean spawn(ServerLevel level, Player user, ItemStack cube, BlockPos pos, boolean surface, boolean raise) {
        return spawn(level, user, cube, pos, surface, raise, false);
    }

    /**
     * Restores a stored slime even when its saved Health is zero or below. The revive flag makes
     * the setup callback set health to 1 and reset several fields. Stacks without a stored slime
     * are refused.
     */
    public boolean revive(ServerLevel level, Player user, ItemStack cube, BlockPos pos) {
        if (!hasStoredSlime(cube)) return false;
        return spawn(level, user, cube, pos, false, false, true);
    }

    private boolean spawn(ServerLevel level, Player user, ItemStack cube, BlockPos pos,
                          boolean surface, boolean raise, boolean revive) {
        // Only the command slime type takes a commander reservation; every other type goes
        // straight to the identity guard.
        if (entityType() != ModEntities.COMMAND_SLIME.get()) {
            return spawnWithIdentityGuard(level, user, cube, pos, surface, raise, revive);
        }
        CompanionRegistry registry = CompanionRegistry.get(level.m_7654_());
        // The stored owner counts against the commander limit; fresh items count against the user.
        CompoundTag ancestry = hasStoredSlime(cube) ? cube.m_41783_().m_128469_(SLIME_DATA) : null;
        // For example, a stack holding a slime saved with Owner A and used by player B still
        // reserves against A.
        UUID owner = ancestry != null && ancestry.m_128403_("Owner") ? ancestry.m_128342_("Owner") : user.m_20148_();
        if (!registry.reserveCommand(owner)) {
            user.m_5661_(Component.m_237115_("message.slimic.commander_limit"), true);
            return false;
        }
        // The reservation is always released in finally. committed tells the registry whether the
        // spawn kept the slot, so a false result or an exception frees it.
        boolean committed = false;
        try {
        committed = spawnWithIdentityGuard(level, user, cube, pos, surface, raise, revive);
        return committed;
        } finally {
            registry.releaseCommandReservation(owner, committed);
        }
    }

    private boolean spawnWithIdentityGuard(ServerLevel level, Player user, ItemStack cube, BlockPos pos,
                                           boolean surface, boolean raise, boolean revive) {
        if (!hasStoredSlime(cube) || !cube.m_41783_().m_128469_(SLIME_DATA).m_128403_("UUID")) {
            return spawnCompanion(level, user, cube, pos, surface, raise, revive); // no stored identity to guard
        }
        UUID identity = cube.m_41783_().m_128469_(SLIME_DATA).m_128342_("UUID");
        Set<UUID> pending = PENDING_RESTORATIONS.get();
        if (!pending.add(identity)) return false; // the same identity is already being restored on this thread
        // Removing the UUID in finally keeps a failed or throwing spawn from blocking later
        // attempts on this thread.
        try { return spawnCompanion(level, user, cube, pos, surface, raise, revive); }
        finally { pending.remove(identity); if (pending.isEmpty()) PENDING_RESTORATIONS.remove(); }
    }

    private boolean spawnCompanion(ServerLevel level, Player user, ItemStack cube, BlockPos pos,
                                   boolean surface, boolean raise, boolean revive) {
        boolean restoring = hasStoredSlime(cube);
        // The stored data goes through SlimeData.migrate before any check, so every check below
        // sees the migrated form.
        CompoundTag snap = restoring
                ? SlimeData.migrate(cube.m_41783_().m_128469_(SLIME_DATA)) : null;
        ColonyBondingData lifecycle = ColonyBondingData.get(level);
        if (!restoring && (cube.m_150930_(ModItems.BOUND_TRANSPORT_SLIME.get())
                || cube.m_150930_(ModItems.BOUND_COMBAT_SLIME.get()))) return false; // empty bound items cannot summon
        if (restoring) {
            // The saved data is rejected unless canLoad accepts it, the stack holds exactly one
            // item, UUID and Owner are present, and Health is a finite number (type 99 matches any
            // numeric tag). Outside revive, Health at or below 0 also fails; for example, a slime
            // saved with Health 0.0 can only come back through revive.
            if (!SlimeData.canLoad(snap) || cube.m_41613_() != 1
                    || !snap.m_128403_("UUID") || !snap.m_128403_("Owner") || !snap.m_128425_("Health", 99)
                    || !Float.isFinite(snap.m_128457_("Health")) || (!revive && snap.m_128457_("Health") <= 0.0f)) return false;
            // Either world data store can veto a restore. Both vetoes show the same message.
            if (!lifecycle.mayRestore(snap)
                    || !RoyalSynthesisData.get(level).mayRestore(snap)) {
                user.m_5661_(Component.m_237115_("message.slimic.synthesis_consumed"), true);
                return false;
            }
            // The stored identity may occupy at most one live body anywhere on this server.
            for (ServerLevel candidate : level.m_7654_().m_129785_()) {
                Entity duplicate = candidate.m_8791_(snap.m_128342_("UUID"));
                // A body that exists but is already removed does not block the restore.
                if (duplicate != null && !duplicate.m_213877_()) return false;
            }
        }
        FriendlySlime slime = entityType().m_262455_(level, null, entity -> {
            if (restoring) {
                // The new entity's position and yaw are kept before loading. Position, motion,
                // rotation, fall, rider and leash keys are stripped, so loading the saved data
                // cannot move the slime back to where it was captured.
                Vec3 home = entity.m_20182_(); float yaw = entity.m_146908_();
                snap.m_128473_("Pos"); snap.m_128473_("Motion"); snap.m_128473_("Rotation");
                snap.m_128473_("FallDistance"); snap.m_128473_("Passengers"); snap.m_128473_("Leash");
                entity.m_20258_(snap);
                if (revive) {
                    entity.m_21153_(1.0f); entity.m_20095_();
                    entity.f_20916_ = 0; entity.f_20919_ = 0;
                }
                // Position and yaw are put back after loading, with zero pitch and zero motion.
                entity.m_7678_(home.f_82479_, home.f_82480_, home.f_82481_, yaw, 0.0f); entity.m_20256_(Vec3.f_82478_);
                entity.f_19789_ = 0.0f;
            } else { entity.m_21816_(user.m_20148_()); entity.m_7105_(true); }
            // A renamed stack overrides the entity's name on both paths.
            if (cube.m_41788_()) entity.m_6593_(cube.m_41786_());
            initializeSlime(entity, cube);
            entity.setWaiting(true);
        }, pos, MobSpawnType.SPAWN_EGG, surface, raise);
        // Command slimes get a second, entity-level check with the registry after creation; a
        // failure shows the same limit message.
        if (slime instanceof CommandSlime command && !CompanionRegistry.get(level.m_7654_()).prepareCommandSpawn(command)) {
            user.m_5661_(Component.m_237115_("message.slimic.commander_limit"), true);
            return false;
        }
        // A pinned ender slime with no free anchor capacity is refused here, and the check is
        // repeated after the add.
        if (slime instanceof EnderSlime ender && ender.isPinned() && !ender.hasAnchorCapacity()) {
            user.m_5661_(Component.m_237115_("message.slimic.ender_anchor_limit"), true);
            return false;
        }
        if (slime == null || slime.isSpawnCancelled() || !level.m_45786_(slime)) return false; // cancelled creation keeps cube
        // The UUID and owner are captured before the add, so the check after it can tell whether
        // adding changed them.
        UUID restoredId = slime.m_20148_(), restoredOwner = slime.m_21805_();
        boolean placed = false; slime.setPendingSpawn(true);
        // The admitting flag is raised only for controlled identities and is cleared in finally on
        // every path.
        if (restoring && lifecycle.controlled(restoredId)) lifecycle.admitting(restoredId, true);
        try {
            // Placement counts only if the add succeeded and the slime is in the world, alive and
            // in this level, with the UUID and owner captured above.
            placed = level.m_7967_(slime) && slime.isAddedToWorld() && slime.m_6084_()
                    && slime.m_9236_() == level && restoredId.equals(slime.m_20148_())
                    && Objects.equals(restoredOwner, slime.m_21805_());
            if (placed && slime instanceof EnderSlime ender
                    && ender.isPinned() && !ender.hasAnchorCapacity()) {
                placed = false;
                user.m_5661_(Component.m_237115_("message.slimic.ender_anchor_limit"), true);
            }
        } finally {
            lifecycle.admitting(restoredId, false); slime.setPendingSpawn(false);
            // On failure, a body that was added and is already marked removed is passed to revive
            // first. Every slime that was not placed is then discarded.
            if (!placed) { if (slime.isAddedToWorld() && slime.m_213877_()) slime.revive(); slime.m_146870_(); }
        }
        if (!placed) return false;
        // After placement, each world data store must accept the release; otherwise the placed
        // slime is discarded and the item is kept.
        if (restoring && lifecycle.controlled(restoredId) && !lifecycle.released(level, slime)) {
            slime.m_146870_(); return false;
        }
        if (restoring && !RoyalSynthesisData.get(level).released(level, slime)) {
            slime.m_146870_(); return false;
        }
        slime.onReleased();
        slime.setWaiting(true);
        // Only a new summon links the user to the slime and broadcasts an entity event.
        if (!restoring) { slime.m_21828_(user); level.m_7605_(slime, (byte)7); }
        // A restore always uses up the item. A new summon uses it up unless the user has the
        // instant-build ability.
        if (restoring || !user.m_150110_().f_35937_) cube.m_41774_(1);
        level.m_220400_(user, GameEvent.f_157810_, slime.m_20182_());
        return true;
    }

    private static Component ancestryName(CompoundTag tag, String id) {
        // Prefers a JSON component stored as a string tag (type 8) under id + "Component". A
        // missing value, a null parse or a malformed value falls back to the plain string under
        // id.
        if (tag.m_128425_(id + "Component", 8)) {
            try { Component merged = Component.Serializer.m_130701_(tag.m_128461_(id + "Component")); if (merged != null) return merged; }
            catch (RuntimeException ignored) { }
        }
        return Component.m_237113_(tag.m_128461_(id)); // plain-name fallback
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flags) {
        if (hasStoredSlime(stack)) {
            // Missing nested compounds read as empty ones, so a stack without ancestry skips the
            // whole block.
            CompoundTag ancestry = stack.m_41783_().m_128469_(SLIME_DATA).m_128469_("ForgeData").m_128469_("NextGenAncestry");
            if (!ancestry.m_128456_()) {
                tooltip.add(Component.m_237110_("item.slimic.synthesis.ancestry",
                        ancestryName(ancestry, "NormalName"), ancestryName(ancestry, "AncientName"))
                        .m_130940_(ChatFormatting.GOLD));
                tooltip.add(Component.m_237110_("item.slimic.synthesis.family",
                        Component.m_237115_("synthesis.slimic.family." + ancestry.m_128461_("Family")),
                        ancestry.m_128454_("SynthesisTime"))
                        .m_130940_(ChatFormatting.GRAY));
                tooltip.add(Component.m_237115_("item.slimic.synthesis.unspent")
                        .m_130940_(ChatFormatting.GRAY));
                // Parent UUIDs and the origin site appear only in advanced tooltips, and only when
                // their tags are present.
                if (flags.m_7050_() && ancestry.m_128403_("NormalParent") && ancestry.m_128403_("AncientParent")) {
                    tooltip.add(Component.m_237110_("item.slimic.synthesis.parents",
                            ancestry.m_128342_("NormalParent"), ancestry.m_128342_("AncientParent"))
                            .m_130940_(ChatFormatting.DARK_GRAY));
                }
                if (flags.m_7050_() && ancestry.m_128403_("OriginSanctum")) {
                    tooltip.add(Component.m_237110_("item.slimic.synthesis.site", ancestry.m_128342_("OriginSanctum"))
                            .m_130940_(ChatFormatting.DARK_GRAY));
                }
            }
        }
        // These four general lines are added for every stack. The second one changes its text
        // depending on whether a slime is stored.
        tooltip.add(Component.m_237115_(this.m_5524_() + ".tooltip").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_(hasStoredSlime(stack) ? "item.slimic.friendly_slime.stored_tooltip" : "item.slimic.companion.summon_tooltip").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.slimic.friendly_slime.capture_tooltip").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.slimic.friendly_slime.manage_tooltip").m_130940_(ChatFormatting.GRAY));
    }
}
