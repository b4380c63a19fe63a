/*
 * Spawns, checks and reinforces the fixed guardian encounters of a sanctum site, one zone at a
 * time. activate walks the encounter slots of a zone. It keeps a loaded instance already tagged
 * with the site, waits out a recovery delay before replacing a lost recoverable one, and otherwise
 * builds, finalizes and admits a new AncientSlime under the UUID that site.encounter gives for the
 * slot. cleared reports whether every slot of a zone is both spawned and defeated. tick, called
 * per mob, drives guard shields and summons one zone-4 reinforcement once the role-3 leader
 * weakens. All of them share the static ADMITTING set and save changes by calling m_77762_ on
 * SanctumSites.
 */
package io.github.tordetix.slimic.world;

import io.github.tordetix.slimic.entity.AncientSlime;
import io.github.tordetix.slimic.registry.ModEntities;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.ForgeEventFactory;

public final class SanctumEncounters {
    /**
     * Persistent-data keys written on each spawned encounter; SanctumEvents reads SITE to tie join
     * and leave events back to a site.
     */
    public static final String SITE = "SanctumSite", ZONE = "SanctumZone", ROLE = "SanctumRole";
    /**
     * Base encounter count per zone index 0 to 4; any other zone index throws
     * ArrayIndexOutOfBoundsException. Zone 4 gets one extra slot, index 1, when the site has a
     * reinforcement.
     */
    private static final int[] COUNTS = { 1, 2, 3, 2, 1 };
    /**
     * UUIDs whose spawn is in progress; a nested activate or tick for the same UUID skips it
     * instead of building a second copy. Being static, it is shared by all levels, and each entry
     * is removed in a finally block.
     */
    private static final Set<UUID> ADMITTING = new HashSet<>();
    private SanctumEncounters() { }

    /**
     * Fires Forge's finalize-spawn event as a structure spawn, then rejects the mob if a listener
     * cancelled it or left it with another UUID, level or block position than it was built with.
     * When this returns false, callers skip the slot without marking it spawned, so a later call
     * tries again.
     */
    private static boolean finalizeEncounter(ServerLevel level, AncientSlime mob, BlockPos home, UUID id) {
        ForgeEventFactory.onFinalizeSpawn(mob, level, level.m_6436_(home), MobSpawnType.STRUCTURE, null, null);
        return !mob.isSpawnCancelled() && mob.m_6084_() && !mob.m_213877_() && mob.m_9236_() == level
            && id.equals(mob.m_20148_()) && mob.m_20183_().equals(home) && level.m_45786_(mob);
    }

    /**
     * Adds the mob to the level and confirms it landed in this level under the expected UUID; an
     * instance that fails is retired so it does not linger half-admitted.
     */
    private static boolean admit(ServerLevel level, AncientSlime mob, UUID id) {
        boolean accepted = level.m_7967_(mob) && mob.m_6084_() && mob.isAddedToWorld()
            && mob.m_9236_() == level && id.equals(mob.m_20148_());
        if (!accepted) {
            // Retire this unadmitted instance, reviving it first if it is
            // still added to the world but already marked removed.
            if (mob.isAddedToWorld() && mob.m_213877_()) mob.revive();
            mob.m_146870_();
        }
        return accepted;
    }

    /**
     * Spawns the encounters of one zone.  Linked survivors are kept; lost encounters marked
     * recoverable are respawned once the surrounding chunks have stayed loaded for 200 ticks.
     */
    public static void activate(ServerLevel level, SanctumSites.Site site, int zone) {
        if (level.m_46791_() == Difficulty.PEACEFUL || site.cleared) return;
        SanctumSites data = SanctumSites.get(level);
        // Loop bound example: zone 4 with a reinforcement gives 1 + 1 = 2 slots, so index 1 is the
        // reinforcement UUID that tick creates.
        for (int i = 0; i < COUNTS[zone] + (zone == 4 && site.reinforcement ? 1 : 0); i++) {
            UUID id = site.encounter(zone, i);
            // Defeated slots are never respawned, and a UUID already in ADMITTING is mid-spawn
            // further up the call stack.
            if (site.defeated.contains(id) || !ADMITTING.add(id)) continue;
            try {
                // Zones sit in 16-block bands along z: zone 0 gives z -32, zone 2 gives 0, zone 4
                // gives 32. Slot 0 is on the centre line, slots 1 and 2 at x -8 and 8.
                int z = -40 + zone * 16 + 8, x = i == 0 ? 0 : i == 1 ? -8 : 8;
                // The floor drops past z 20, one block per two, capped at 4: z 32 gives (32 - 20)
                // / 2 = 6, capped to y -4, while zones 0 to 3 stay at y 0.
                int y = z < 20 ? 0 : -Math.min(4, (z - 20) / 2);
                BlockPos home = site.at(x, y, z);
                // Nothing is spawned unless the home position passes both level checks; the slot
                // is simply retried on a later activation.
                if (!level.m_46805_(home) || !level.m_143340_(home)) continue;
                // A loaded AncientSlime whose SITE tag holds this site's id is the surviving
                // encounter: it is recorded as spawned and any pending recovery is dropped.
                if (level.m_8791_(id) instanceof AncientSlime existing
                        && site.id.equals(existing.getPersistentData().m_128403_(SITE)
                        ? existing.getPersistentData().m_128342_(SITE) : null)) {
                    if (site.spawned.add(id)) data.m_77762_();
                    site.recoverableEncounters.remove(id);
                    site.recoverySince.remove(id);
                    continue;
                }
                if (site.spawned.contains(id)) {
                    // A loaded entity with this UUID that is not bound to this
                    // site does not count as the surviving encounter.
                    if (level.m_8791_(id) != null) {
                        site.recoverableEncounters.remove(id);
                        site.recoverySince.remove(id);
                        continue;
                    }
                    // Only encounters marked recoverable are respawned, and only
                    // after the surrounding chunks have been loaded for 200 ticks.
                    if (!site.recoverableEncounters.contains(id)) continue;
                    boolean complete = true;
                    // Every chunk within two chunks of home must be loaded and ticking.
                    for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) {
                        BlockPos nearby = home.m_7918_(dx * 16, 0, dz * 16);
                        if (!level.m_46805_(nearby) || !level.m_143340_(nearby)) complete = false;
                    }
                    if (!complete) {
                        site.recoverySince.remove(id);
                        continue;
                    }
                    // The first complete pass stamps the current game time, and the stamp is
                    // cleared whenever a chunk check fails, so the 200 ticks must be continuous.
                    // Example: stamped at 1000, the respawn happens on the first pass at 1200 or
                    // later.
                    long since = site.recoverySince.computeIfAbsent(id, unused -> level.m_46467_());
                    if (level.m_46467_() - since < 200) continue;
                }
                // Zone 4 slot 0 gets role 3 and its reinforcement slot role 0; zone 2 slot 0 gets
                // role 2; zones 1 and 3 get role 0; zone 0 and zone 2 slots 1 and 2 get role 1.
                // Roles 2 and 3 use the command slime type.
                int role = zone == 4 ? (i == 0 ? 3 : 0)
                    : zone == 2 && i == 0 ? 2 : zone == 1 || zone == 3 ? 0 : 1;
                EntityType<AncientSlime> type = role >= 2 ? ModEntities.ANCIENT_COMMAND_SLIME.get()
                    : ModEntities.ANCIENT_GUARD_SLIME.get();
                AncientSlime mob = type.m_20615_(level);
                if (mob == null) continue;
                mob.m_20084_(id);
                mob.bindToRuin(home, site.id, null, null, role >= 2 ? 3 : 2);
                mob.m_7678_(home.m_123341_() + .5, home.m_123342_(), home.m_123343_() + .5, 0, 0);
                mob.getPersistentData().m_128362_(SITE, site.id); mob.getPersistentData().m_128405_(ZONE, zone);
                mob.getPersistentData().m_128405_(ROLE, role);
                // Role 3 gets 160, role 2 gets 96 and roles 0 and 1 get 64; the next two
                // attributes are 12 for role 3 and 8 otherwise.
                mob.m_21051_(Attributes.f_22276_).m_22100_(role == 3 ? 160.0 : role == 2 ? 96.0 : 64.0);
                mob.m_21051_(Attributes.f_22281_).m_22100_(role == 3 ? 12.0 : 8.0);
                mob.m_21051_(Attributes.f_22284_).m_22100_(role == 3 ? 12.0 : 8.0);
                mob.m_21153_(mob.m_21233_());
                mob.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(role == 3 ? Items.f_42388_ : Items.f_42383_));
                if (role == 0) mob.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
                mob.m_6593_(Component.m_237115_("entity.slimic.sanctum_role_" + role));
                if (!finalizeEncounter(level, mob, home, id)) continue;
                // Only an admitted mob is recorded, and activatedAt takes the game time of the
                // latest successful spawn.
                if (admit(level, mob, id)) {
                    site.spawned.add(id);
                    site.recoverableEncounters.remove(id);
                    site.recoverySince.remove(id);
                    site.activatedAt = level.m_46467_(); data.m_77762_();
                }
            } finally {
                ADMITTING.remove(id);
            }
        }
    }

    /**
     * True only if every base slot of the zone was spawned and defeated and none of them is loaded
     * as an AncientSlime for which m_6084_ holds; on Peaceful it is always true. The zone 4
     * reinforcement counts only once the reinforcement flag is set.
     */
    public static boolean cleared(ServerLevel level, SanctumSites.Site site, int zone) {
        if (level.m_46791_() == Difficulty.PEACEFUL) return true;
        for (int i = 0; i < COUNTS[zone]; i++) {
            UUID id = site.encounter(zone, i);
            if (!site.spawned.contains(id) || !site.defeated.contains(id)) return false;
            if (level.m_8791_(id) instanceof AncientSlime mob && mob.m_6084_()) return false;
        }
        return zone != 4 || !site.reinforcement || site.defeated.contains(site.encounter(4, 1));
    }

    public static void tick(AncientSlime mob) {
        CompoundTag tag = mob.getPersistentData();
        if (!(mob.m_9236_() instanceof ServerLevel level) || !tag.m_128403_(SITE)) return;
        int role = tag.m_128451_(ROLE);
        if (role == 0) {
            // Guards raise their shield while a visible target is within 12 blocks.
            if (mob.m_5448_() != null && mob.m_142582_(mob.m_5448_()) && mob.m_20280_(mob.m_5448_()) < 144)
            { if (!mob.m_6117_()) mob.m_6672_(InteractionHand.OFF_HAND); }
            else if (mob.m_6117_()) mob.m_5810_();
        }
        // Everything below applies only to role 3, once m_21223_ is at most half of m_21233_; with
        // the 160 that activate sets, that means 80 or less.
        if (role != 3 || mob.m_21223_() > mob.m_21233_() * .5f) return;
        SanctumSites data = SanctumSites.get(level);
        SanctumSites.Site site = data.find(tag.m_128342_(SITE));
        // A site gets at most one reinforcement, and the check runs only when the mob's f_19797_
        // counter is a multiple of 20.
        if (site == null || site.reinforcement || mob.f_19797_ % 20 != 0) return;
        UUID id = site.encounter(4, 1);
        // If the reinforcement was already defeated or its UUID is loaded, only the flag is set,
        // so it is not summoned twice.
        if (site.defeated.contains(id) || level.m_8791_(id) != null) { site.reinforcement = true; data.m_77762_(); return; }
        if (!ADMITTING.add(id)) return;
        try {
            AncientSlime guard = ModEntities.ANCIENT_GUARD_SLIME.get().m_20615_(level);
            if (guard == null) return;
            // Placed at x -6, y -4, z 32 on the zone 4 floor, while activate uses x -8 for the
            // same slot. No attribute values or name are set here.
            BlockPos at = site.at(-6, -4, 32);
            if (!level.m_46805_(at) || !level.m_143340_(at)) return;
            guard.m_20084_(id);
            guard.bindToRuin(at, site.id, null, null, 2);
            guard.m_7678_(at.m_123341_()+.5, at.m_123342_(), at.m_123343_()+.5, 0, 0);
            guard.getPersistentData().m_128362_(SITE, site.id); guard.getPersistentData().m_128405_(ZONE, 4);
            guard.getPersistentData().m_128405_(ROLE, 0);
            guard.m_8061_(EquipmentSlot.MAINHAND, new ItemStack(Items.f_42383_));
            guard.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
            // The flag and the spawned entry are written only if both finalizing and admission
            // succeed; otherwise a later 20-tick check tries again.
            if (finalizeEncounter(level, guard, at, id) && admit(level, guard, id)) {
                site.reinforcement = true; site.spawned.add(id); data.m_77762_();
            }
        } finally {
            ADMITTING.remove(id);
        }
    }
}
