// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.ChunkMap. Written from the mod's calls; no part of the mod.
package net.minecraft.server.level;

import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ChunkPos;

/** The level's chunk storage on disk: the stand-in keeps chunks in memory only, so no chunk has stored data. */
public class ChunkMap {
    private final ServerLevel level;

    public ChunkMap(ServerLevel level) { this.level = level; }

    /** read(chunkPos): the stored chunk tag (none) */
    public CompletableFuture<Optional<CompoundTag>> m_223454_(ChunkPos pos) { return CompletableFuture.completedFuture(Optional.empty()); }
}
