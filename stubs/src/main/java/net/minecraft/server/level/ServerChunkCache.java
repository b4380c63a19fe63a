// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.ServerChunkCache. Written from the mod's calls; no part of the mod.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.RandomState;

/** A server level's chunks (all loaded, made on demand), its generator and a plain list of chunk tickets. */
public class ServerChunkCache {
    /** chunkMap */
    public final ChunkMap f_8325_;
    /** level */
    final ServerLevel f_8329_;
    private final ChunkGenerator generator;
    private final RandomState randomState;
    private final List<Ticket<?>> tickets = new ArrayList<>();

    /** A ticket held on a chunk. */
    public record Ticket<T>(TicketType<T> type, ChunkPos pos, int distance, T value) {}

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator, RandomState randomState) {
        this.f_8329_ = level;
        this.generator = generator;
        this.randomState = randomState;
        this.f_8325_ = new ChunkMap(level);
    }

    /** getGenerator */
    public ChunkGenerator m_8481_() { return generator; }
    /** randomState */
    public RandomState m_214994_() { return randomState; }
    /** getChunkNow: every chunk is loaded */
    public LevelChunk m_7131_(int x, int z) { return f_8329_.m_6325_(x, z); }
    /** addRegionTicket */
    public <T> void m_8387_(TicketType<T> type, ChunkPos pos, int distance, T value) { tickets.add(new Ticket<>(type, pos, distance, value)); }
    /** The tickets held now. */
    public List<Ticket<?>> tickets() { return Collections.unmodifiableList(tickets); }
    /** save (chunks live in memory) */
    public void m_8419_(boolean flush) {}
}
