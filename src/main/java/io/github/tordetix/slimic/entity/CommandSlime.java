/*
 * Lets a command slime pull owned companions that are in the world and carry a chosen tag to its
 * own position, handling one target per server tick. gather checks the request, takes 25 stamina
 * and queues the target ids from CompanionRegistry; m_8119_ counts the cooldown down and calls
 * advanceRally while the queue is non-empty. advanceRally resolves the head of the queue, moves it
 * here if it qualifies and then polls it. While a target entity is not present, its chunk is
 * force-loaded under this slime's UUID, and releaseSource drops that ticket whenever the head
 * changes, the rally is cancelled or the slime leaves the world.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.menu.CommandMenu;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.world.AssemblySites;

import java.util.ArrayDeque;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.world.ForgeChunkManager;
import net.minecraftforge.network.NetworkHooks;

public final class CommandSlime extends FriendlySlime {
    /**
     * Only the head is worked on; rallyActor's management rights are rechecked on every step.
     */
    private final ArrayDeque<UUID> rally = new ArrayDeque<>();
    private UUID rallyActor;
    private String rallyTag = "";
    private int cooldown, waitingTicks, cursor, gathered, requested;
    /**
     * sourceLevel and sourceChunk are set together, and only while this slime holds a forced chunk
     * for the current target.
     */
    private ServerLevel sourceLevel;
    private ChunkPos sourceChunk;

    public CommandSlime(EntityType<? extends CommandSlime> type, Level level) { super(type, level); }

    public int gathered() { return gathered; }
    public int requested() { return requested; }
    public boolean isGathering() { return !rally.isEmpty(); }
    public int gatherCooldown() { return cooldown; }

    public boolean gather(Player actor, String raw) {
        // A rally that is still running or an active cooldown rejects a new request.
        if (!(m_9236_() instanceof ServerLevel level) || !m_6084_() || m_213877_() || !canManage(actor) || actor.m_5833_() || cooldown > 0 || isGathering()) return false;
        // A tag that normalizeTag rejects ends the request with no state changed.
        String tag; try { tag = CompanionRegistry.normalizeTag(raw); } catch (IllegalArgumentException ignored) { return false; }
        List<CompanionRegistry.Entry> targets = CompanionRegistry.get(level.m_7654_()).owned(m_21805_())
            .stream().filter(e -> e.location() == CompanionRegistry.Location.WORLD && e.health() > 0
                && e.tag().equals(tag) && !e.id().equals(m_20148_())).toList();
        // The empty check comes first, so no stamina is spent when nothing matches.
        if (targets.isEmpty() || !spendStamina(25)) return false;
        // requested is fixed here and gathered counts only successful moves, so three queued
        // targets with one failed landing end at 3 requested, 2 gathered.
        rallyActor = actor.m_20148_(); rallyTag = tag; gathered = 0; requested = targets.size(); cursor = 0;
        for (var target : targets) rally.add(target.id());
        cooldown = 100;
        return true;
    }

    @Override public void setWaiting(boolean waiting) {
        // Entering waiting cancels the rally and frees any forced chunk.
        if (waiting) { rally.clear(); releaseSource(); }
        super.setWaiting(waiting);
    }

    private void releaseSource() {
        if (sourceLevel != null && sourceChunk != null) {
            // Unforcing must use the same mod id, owner UUID and coordinates as the forcing call
            // in advanceRally.
            ForgeChunkManager.forceChunk(sourceLevel, "slimic", m_20148_(), sourceChunk.f_45578_, sourceChunk.f_45579_, false, true);
        }
        // Clearing the fields makes repeat calls harmless and gives the next target a fresh
        // 100-tick wait.
        sourceLevel = null; sourceChunk = null; waitingTicks = 0;
    }

    private void next() { rally.poll(); releaseSource(); }

    private void advanceRally(ServerLevel level) {
        var registry = CompanionRegistry.get(level.m_7654_());
        // If the actor no longer passes registry.owns, the whole rally is cancelled, not just this
        // target.
        if (!registry.owns(m_21805_(), rallyActor)) { rally.clear(); releaseSource(); return; }
        var entry = registry.find(rally.peek());
        if (entry == null || !entry.owner().equals(m_21805_())
            || entry.location() != CompanionRegistry.Location.WORLD || !entry.tag().equals(rallyTag)) {
            next(); return;
        }
        // An unparsable dimension id or an unknown level makes the target be skipped.
        ResourceLocation id = ResourceLocation.m_135820_(entry.dimension());
        var source = id == null ? null
            : level.m_7654_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, id));
        if (source == null) { next(); return; }
        Entity slime = source.m_8791_(entry.id());
        if (slime == null) {
            // Keep the source chunk loaded for a while so the companion can appear
            if (sourceLevel == null) {
                // The sourceLevel null check forces the chunk only once per target.
                sourceLevel = source; sourceChunk = new ChunkPos(entry.position());
                ForgeChunkManager.forceChunk(source, "slimic", m_20148_(), sourceChunk.f_45578_, sourceChunk.f_45579_, true, true);
            }
            // Each target waits at most 100 ticks; one that appears on tick 30 is handled on tick
            // 31.
            if (++waitingTicks >= 100) next();
            return;
        }
        // A target failing any of these checks is dropped without counting.
        if (slime instanceof FriendlySlime friendly && friendly.m_6084_() && !friendly.m_213877_()
            && m_21805_().equals(friendly.m_21805_()) && friendly.getCompanionTag().equals(rallyTag)
            && !friendly.m_20160_() && !friendly.m_20159_()) {
            Vec3 landing = CompanionTeleport.landing(level, friendly, m_20183_(), cursor, 10);
            // The cursor advances even when no landing is found and wraps from 440 back to 0.
            cursor = (cursor + 1) % 441;
            // Success counts only when relocate returns non-null; its predicate repeats the
            // ownership, actor and tag checks.
            if (landing != null && CompanionTeleport.relocate(friendly, level, landing,
                target -> registry.owns(m_21805_(), rallyActor)
                    && m_21805_().equals(target.m_21805_()) && target.getCompanionTag().equals(rallyTag)) != null) {
                gathered++; AssemblySites.contribute(this); recordCompletedWork();
            }
        }
        next();
    }

    @Override public void m_8119_() {
        super.m_8119_();
        if (!(m_9236_() instanceof ServerLevel level)) return;
        // The cooldown counts down whether or not a rally is running.
        if (cooldown > 0) cooldown--;
        if (m_6084_() && isGathering()) advanceRally(level);
    }

    public InteractionResult open(Player player) {
        if (!canManage(player) || player.m_5833_() || !m_6084_() || m_213877_()
            || player.m_20280_(this) > 64) return InteractionResult.FAIL;
        if (player instanceof ServerPlayer serverPlayer) {
            // The buffer sends m_19879_() along with the menu.
            NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider(
                (id, inventory, ignored) -> new CommandMenu(id, inventory, this), m_5446_()),
                buffer -> buffer.m_130130_(m_19879_()));
        }
        return InteractionResult.m_19078_(m_9236_().f_46443_);
    }

    @Override public InteractionResult m_6071_(Player player, InteractionHand hand) {
        // Opens the menu unless m_6144_() holds or the held item is a utility item.
        if (!player.m_6144_() && !isUtilityItem(player.m_21120_(hand))) return open(player);
        return super.m_6071_(player, hand);
    }

    @Override public void m_142687_(Entity.RemovalReason reason) {
        // Both removal hooks cancel and release; repeating this is harmless.
        rally.clear();
        releaseSource();
        super.m_142687_(reason);
    }

    @Override public void onRemovedFromWorld() {
        rally.clear();
        releaseSource();
        super.onRemovedFromWorld();
    }

    @Override public ItemStack m_142340_() { return new ItemStack(ModItems.COMMAND_SLIME.get()); }

    @Override public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag); tag.m_128405_("CommanderCooldown", cooldown);
    }

    @Override public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // A saved cooldown is clamped to 0..100.
        cooldown = Math.max(0, Math.min(100, tag.m_128451_("CommanderCooldown")));
        // Data without the cooldown key puts the slime into waiting.
        if (!tag.m_128441_("CommanderCooldown")) setWaiting(true);
    }
}
