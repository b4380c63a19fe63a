/*
 * Static lookups of work sites in loaded chunks, backed by two per-level maps kept current by
 * Forge chunk and level events. inChunk returns a Snapshot of a chunk's slime chest positions and
 * BagSlime entities, reusing a cached one for up to REFRESH_TICKS of game time. loadedChunks
 * gathers the chunks within a radius, either by direct lookup or from the LOADED set filled by
 * chunkLoaded. The set is used only when the area spans more than 256 chunks. entities scans the
 * whole server entity list instead of querying a box once the box is large. Chunk unload removes
 * that chunk from both maps, and level unload removes the level's entries.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.block.SlimeChestBlockEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySelector;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "slimic")
public final class WorkSearch {
    public static final int REFRESH_TICKS = 20;

    /**
     * Keyed by level, then by the chunk's m_45588_ key.
     */
    private static final Map<ServerLevel, Map<Long, Snapshot>> CACHE = new HashMap<>();
    private static final Map<ServerLevel, Map<Long, ChunkPos>> LOADED = new ConcurrentHashMap<>();

    private WorkSearch() {
    }

    public static Snapshot inChunk(ServerLevel level, ChunkPos pos) {
        LevelChunk chunk = level.m_7726_().m_7131_(pos.f_45578_, pos.f_45579_);
        long now = level.m_46467_();
        // An unloaded chunk yields an empty Snapshot that is not cached.
        if (chunk == null) return new Snapshot(now, List.of(), List.of());
        Map<Long, Snapshot> cache = CACHE.computeIfAbsent(level, ignored -> new HashMap<>());
        Snapshot saved = cache.get(pos.m_45588_());
        // A snapshot taken at tick 100 is reused through tick 119 and resampled at 120; a clock
        // earlier than sampledAt also forces a resample.
        if (saved != null && now >= saved.sampledAt() && now - saved.sampledAt() < REFRESH_TICKS) return saved;
        // On each miss, stale or future-dated entries for the whole level are swept, so the map
        // only holds recent samples.
        cache.values().removeIf(value -> now - value.sampledAt() >= REFRESH_TICKS || now < value.sampledAt());
        // Chests are SlimeChestBlockEntity instances for which m_58901_ is false, stored as
        // m_7949_ positions. Workers are found in a box covering the chunk's full column, with +1
        // so the far edge blocks are included.
        Snapshot result = new Snapshot(now, chunk.m_62954_().values().stream()
                .filter(entity -> entity instanceof SlimeChestBlockEntity && !entity.m_58901_())
                .map(entity -> entity.m_58899_().m_7949_()).toList(), level.m_45976_(BagSlime.class,
                new AABB(pos.m_45604_(), level.m_141937_(), pos.m_45605_(),
                        pos.m_45608_() + 1, level.m_151558_(), pos.m_45609_() + 1)));
        cache.put(pos.m_45588_(), result);
        return result;
    }

    public static List<LevelChunk> loadedChunks(ServerLevel level, BlockPos origin, double radius) {
        double r = Math.ceil(radius);
        // Converts to chunk coordinates with floor division. For example, x 10 with radius 40
        // gives chunks -2 through 3.
        double minX = Math.floor((origin.m_123341_() - r) / 16);
        double maxX = Math.floor((origin.m_123341_() + r) / 16);
        double minZ = Math.floor((origin.m_123343_() - r) / 16);
        double maxZ = Math.floor((origin.m_123343_() + r) / 16);
        ArrayList<LevelChunk> result = new ArrayList<>();
        // Up to 256 chunks, for example a 16 by 16 square, each position is looked up directly in
        // x-then-z order.
        if ((maxX - minX + 1) * (maxZ - minZ + 1) <= 256) {
            for (int x = (int) minX; x <= maxX; x++) for (int z = (int) minZ; z <= maxZ; z++) {
                LevelChunk chunk = level.m_7726_().m_7131_(x, z);
                if (chunk != null) result.add(chunk);
            }
            return result;
        }
        // Larger areas iterate the tracked loaded chunks instead of every position, then sort by x
        // then z to match the direct scan's order.
        for (ChunkPos pos : LOADED.getOrDefault(level, Map.of()).values()) {
            if (pos.f_45578_ < minX || pos.f_45578_ > maxX || pos.f_45579_ < minZ || pos.f_45579_ > maxZ) continue;
            LevelChunk chunk = level.m_7726_().m_7131_(pos.f_45578_, pos.f_45579_);
            if (chunk != null) result.add(chunk);
        }
        result.sort(Comparator.comparingInt((LevelChunk chunk) -> chunk.m_7697_().f_45578_)
                .thenComparingInt(chunk -> chunk.m_7697_().f_45579_));
        return result;
    }

    public static <T extends Entity> List<T> entities(Level level, Class<T> type, AABB box) {
        // Non-server levels, and boxes whose m_82362_ is at most 4096, use the ordinary box query.
        if (!(level instanceof ServerLevel server) || box.m_82362_() <= 4096.0) {
            return level.m_45976_(type, box);
        }
        ArrayList<T> result = new ArrayList<>();
        // Keeps entities of the type that are not removed, pass EntitySelector.f_20408_ and
        // intersect the box.
        for (Entity entity : server.m_8583_()) if (type.isInstance(entity) && !entity.m_213877_()
                && EntitySelector.f_20408_.test(entity) && entity.m_20191_().m_82381_(box)) result.add(type.cast(entity));
        return result;
    }

    @SubscribeEvent
    public static void chunkLoaded(ChunkEvent.Load event) {
        // Only LevelChunk instances in a ServerLevel are tracked.
        if (event.getLevel() instanceof ServerLevel level && event.getChunk() instanceof LevelChunk chunk) {
            LOADED.computeIfAbsent(level, ignored -> new ConcurrentHashMap<>()).put(chunk.m_7697_().m_45588_(), chunk.m_7697_());
        }
    }

    @SubscribeEvent
    public static void chunkUnloaded(ChunkEvent.Unload event) {
        if (!(event.getLevel() instanceof ServerLevel level)) return;
        Map<Long, ChunkPos> chunks = LOADED.get(level);
        if (chunks != null) chunks.remove(event.getChunk().m_7697_().m_45588_());
        Map<Long, Snapshot> snapshots = CACHE.get(level);
        if (snapshots != null) snapshots.remove(event.getChunk().m_7697_().m_45588_());
    }

    @SubscribeEvent
    public static void unload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level) {
            CACHE.remove(level);
            LOADED.remove(level);
        }
    }

    public record Snapshot(long sampledAt, List<BlockPos> chests, List<BagSlime> workers) {
        /**
         * Copies into unmodifiable lists, which also rejects null elements.
         */
        public Snapshot {
            chests = List.copyOf(chests);
            workers = List.copyOf(workers);
        }
    }
}
