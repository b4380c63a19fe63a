// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.ServerLevel. Written from the mod's calls; no part of the mod.
package net.minecraft.server.level;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.biome.BiomeSource;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;

/** A server-side level of a MinecraftServer: its chunk source, saved data (in the world folder) and the server's rules. */
public class ServerLevel extends net.minecraft.world.level.Level implements net.minecraft.world.level.WorldGenLevel {
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource;
    private final DimensionDataStorage dataStorage;
    private final StructureManager structureManager;
    /** noSave */
    public boolean f_8564_;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, int minY, int height) {
        super(dimension, server.m_206579_(), false, minY, height);
        this.server = server;
        long seed = server.seed();
        // In this stub the chunk generator is built here on a biome source fed by the biome at the
        // origin, whereas vanilla takes the generator from the dimension's settings.
        this.chunkSource = new ServerChunkCache(this, new ChunkGenerator(this, new BiomeSource(() -> m_204166_(BlockPos.f_121853_))), new RandomState(seed));
        this.dataStorage = new DimensionDataStorage(dataFolder(server, dimension).toFile());
        this.structureManager = new StructureManager(this);
    }

    private static Path dataFolder(MinecraftServer server, ResourceKey<Level> dimension) {
        Path root = server.m_129843_(LevelResource.f_78182_);
        if (dimension.equals(Level.f_46428_)) return root.resolve("data");
        if (dimension.equals(Level.f_46429_)) return root.resolve("DIM-1").resolve("data");
        if (dimension.equals(Level.f_46430_)) return root.resolve("DIM1").resolve("data");
        return root.resolve("dimensions").resolve(dimension.m_135782_().m_135827_()).resolve(dimension.m_135782_().m_135815_()).resolve("data");
    }

    @Override public MinecraftServer m_7654_() { return server; }
    @Override public ServerLevel m_6018_() { return this; }
    @Override public long m_7328_() { return server.seed(); }
    @Override public GameRules m_46469_() { return server.m_129900_(); }

    /** getChunkSource */
    public ServerChunkCache m_7726_() { return chunkSource; }
    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }
    /** getStructureManager (the server's template manager) */
    public StructureTemplateManager m_215082_() { return server.m_236738_(); }
    /** structureManager */
    public StructureManager m_215010_() { return structureManager; }

    /** getEntity(uuid) */
    public Entity m_8791_(UUID id) { return entityByUuid(id); }
    /** getAllEntities */
    public Iterable<Entity> m_8583_() { return allEntities(); }
    @Override public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : allEntities()) if (e instanceof ServerPlayer p && !p.m_213877_()) out.add(p);
        return out;
    }
    /** areEntitiesLoaded(chunk) */
    public boolean m_143319_(long chunkPos) { return true; }
    /** isPositionEntityTicking */
    public boolean m_143340_(BlockPos pos) { return m_6857_().m_61937_(pos); }
    /**
     * Only the world border is checked here; vanilla also refuses blocks under the server's spawn
     * protection.
     */
    @Override public boolean m_7966_(net.minecraft.world.entity.player.Player player, BlockPos pos) { return m_6857_().m_61937_(pos); }

    /** getMapData: kept in the overworld's saved data */
    @Override public net.minecraft.world.level.saveddata.maps.MapItemSavedData m_7489_(String id) {
        return server.m_129783_().m_8895_().m_164858_(net.minecraft.world.level.saveddata.maps.MapItemSavedData::m_164807_, id);
    }
    /** setMapData */
    @Override public void m_142325_(String id, net.minecraft.world.level.saveddata.maps.MapItemSavedData data) {
        server.m_129783_().m_8895_().m_164855_(id, data);
    }
    /** getFreeMapId */
    @Override public int m_7354_() {
        return server.m_129783_().m_8895_().m_164861_(net.minecraft.world.level.saveddata.maps.MapIndex::m_164762_,
                net.minecraft.world.level.saveddata.maps.MapIndex::new, "idcounts").m_77880_();
    }

    /** sendParticles (no clients): 0 sent */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) { return 0; }
    /**
     * tick: game and day time advance by one, then every entity that is not riding ticks (as vanilla's
     * tickNonPassenger: old position kept, tickCount counted, the entity's own tick).
     */
    public void m_8793_(java.util.function.BooleanSupplier hasTimeLeft) {
        // Only time and entities advance in this stub; vanilla's tick also runs weather, chunks,
        // block and fluid ticks, raids and block entities.
        setGameTime(m_46467_() + 1);
        if (m_46469_().m_46207_(GameRules.f_46140_)) setDayTime(m_8044_() + 1);
        for (Entity e : allEntities()) {
            // Riders are skipped and, unlike vanilla's tickNonPassenger, are never ticked through
            // their vehicle, so a passenger does not tick at all.
            if (e.m_213877_() || e.m_20159_() || m_6815_(e.m_19879_()) != e) continue;
            e.m_146867_();
            e.f_19797_++;
            e.m_8119_();
        }
    }
    /** resetEmptyTime */
    public void m_8886_() {}
    /** save(progress, flush, skipSave): writes the saved data */
    public void m_8643_(Object progress, boolean flush, boolean skipSave) {
        if (skipSave) return;
        chunkSource.m_8419_(flush);
        dataStorage.m_78151_();
    }

    @Override public String toString() { return "ServerLevel[" + m_46472_().m_135782_() + "]"; }
}
