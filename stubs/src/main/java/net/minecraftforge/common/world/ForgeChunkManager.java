// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.common.world.ForgeChunkManager. Written from the mod's calls; no part of the mod.
package net.minecraftforge.common.world;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import com.mojang.datafixers.util.Pair;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

/**
 * Mods' forced-chunk tickets, kept as plain state per level and mod: owner (block position or entity UUID) ->
 * (non-ticking chunks, ticking chunks) as ChunkPos longs. Forcing loads nothing here.
 */
public class ForgeChunkManager {
    private static final Map<String, LoadingValidationCallback> CALLBACKS = new LinkedHashMap<>();
    private static final Map<ServerLevel, Map<String, Tickets>> TICKETS = new WeakHashMap<>();

    private ForgeChunkManager() {
    }

    @FunctionalInterface
    public interface LoadingValidationCallback {
        void validateTickets(ServerLevel level, TicketHelper ticketHelper);
    }

    /** One mod's tickets in one level. */
    private static final class Tickets {
        final Map<BlockPos, Pair<LongSet, LongSet>> blocks = new HashMap<>();
        final Map<UUID, Pair<LongSet, LongSet>> entities = new HashMap<>();
    }

    public static class TicketHelper {
        private final Tickets tickets;

        private TicketHelper(Tickets tickets) {
            this.tickets = tickets;
        }

        /** Block owners -> (non-ticking, ticking) chunks. */
        public Map<BlockPos, Pair<LongSet, LongSet>> getBlockTickets() {
            return Collections.unmodifiableMap(new HashMap<>(tickets.blocks));
        }

        /** Entity owners -> (non-ticking, ticking) chunks. */
        public Map<UUID, Pair<LongSet, LongSet>> getEntityTickets() {
            return Collections.unmodifiableMap(new HashMap<>(tickets.entities));
        }

        public void removeAllTickets(BlockPos owner) {
            tickets.blocks.remove(owner);
        }

        public void removeAllTickets(UUID owner) {
            tickets.entities.remove(owner);
        }

        public void removeTicket(UUID owner, long chunk, boolean ticking) {
            remove(tickets.entities, owner, chunk, ticking);
        }
    }

    public static synchronized void setForcedChunkLoadingCallback(String modId, LoadingValidationCallback callback) {
        CALLBACKS.put(modId, callback);
    }

    public static boolean forceChunk(ServerLevel level, String modId, Entity owner, int chunkX, int chunkZ,
            boolean add, boolean ticking) {
        return forceChunk(level, modId, owner.m_20148_(), chunkX, chunkZ, add, ticking);
    }

    /** Adds or removes a ticket; answers whether the tickets changed. */
    public static boolean forceChunk(ServerLevel level, String modId, UUID owner, int chunkX, int chunkZ,
            boolean add, boolean ticking) {
        return change(tickets(level, modId).entities, owner, chunkX, chunkZ, add, ticking);
    }

    /** Runs each registered mod's validation callback over its tickets in this level (as Forge does on load). */
    public static synchronized void validateTickets(ServerLevel level) {
        for (Map.Entry<String, LoadingValidationCallback> e : CALLBACKS.entrySet()) {
            Map<String, Tickets> byMod = TICKETS.get(level);
            Tickets t = byMod == null ? null : byMod.get(e.getKey());
            if (t != null) e.getValue().validateTickets(level, new TicketHelper(t));
        }
    }

    /** Whether the mod holds a ticket for the chunk (owner: a BlockPos, an Entity or a UUID). */
    public static synchronized boolean hasTicket(ServerLevel level, String modId, Object owner, int chunkX,
            int chunkZ, boolean ticking) {
        Map<String, Tickets> byMod = TICKETS.get(level);
        Tickets t = byMod == null ? null : byMod.get(modId);
        if (t == null) return false;
        if (owner instanceof Entity entity) owner = entity.m_20148_();
        Pair<LongSet, LongSet> p = owner instanceof BlockPos pos ? t.blocks.get(pos.m_7949_()) : t.entities.get(owner);
        return p != null && (ticking ? p.getSecond() : p.getFirst()).contains(chunkLong(chunkX, chunkZ));
    }

    public static synchronized LoadingValidationCallback getCallback(String modId) {
        return CALLBACKS.get(modId);
    }

    /** Forgets every ticket and callback. */
    public static synchronized void clear() {
        TICKETS.clear();
        CALLBACKS.clear();
    }

    private static synchronized Tickets tickets(ServerLevel level, String modId) {
        return TICKETS.computeIfAbsent(level, l -> new HashMap<>()).computeIfAbsent(modId, m -> new Tickets());
    }

    private static <T> boolean change(Map<T, Pair<LongSet, LongSet>> map, T owner, int chunkX, int chunkZ,
            boolean add, boolean ticking) {
        synchronized (ForgeChunkManager.class) {
            long chunk = chunkLong(chunkX, chunkZ);
            if (add) {
                Pair<LongSet, LongSet> p = map.computeIfAbsent(owner,
                        o -> Pair.of(new LongOpenHashSet(), new LongOpenHashSet()));
                return (ticking ? p.getSecond() : p.getFirst()).add(chunk);
            }
            return remove(map, owner, chunk, ticking);
        }
    }

    private static <T> boolean remove(Map<T, Pair<LongSet, LongSet>> map, T owner, long chunk, boolean ticking) {
        Pair<LongSet, LongSet> p = map.get(owner);
        if (p == null) return false;
        boolean changed = (ticking ? p.getSecond() : p.getFirst()).remove(chunk);
        if (p.getFirst().isEmpty() && p.getSecond().isEmpty()) map.remove(owner);
        return changed;
    }

    /** ChunkPos.asLong(x, z). */
    private static long chunkLong(int x, int z) {
        return (long) x & 4294967295L | ((long) z & 4294967295L) << 32;
    }
}
