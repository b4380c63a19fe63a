// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.Level. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;

/**
 * A level as plain state: block states per chunk section (air where unset), block entities per position (made
 * through EntityBlock.newBlockEntity when such a block is set, dropped when the block changes), entities by id and
 * UUID, dimension key, game and day time, random, difficulty, border, biome.
 */
public abstract class Level implements net.minecraft.world.level.LevelAccessor {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    /** NETHER */
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    /** END */
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    /** Forge: set while block snapshots are put back. */
    public boolean restoringBlockSnapshots = false;

    private final ResourceKey<Level> dimension;
    private final RegistryAccess registryAccess;
    private final int minY;
    private final int height;
    private final WorldBorder border = new WorldBorder();
    private final Map<Long, LevelChunk> chunks = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<Integer, Entity> entitiesById = new LinkedHashMap<>();
    private final Map<UUID, Entity> entitiesByUuid = new HashMap<>();
    private long gameTime;
    private long dayTime;
    private Difficulty difficulty = Difficulty.NORMAL;
    private boolean raining;
    private ResourceKey<Biome> biome = ResourceKey.m_135785_(Registries.f_256952_, new ResourceLocation("plains"));

    protected Level(ResourceKey<Level> dimension, RegistryAccess registryAccess, boolean clientSide, int minY, int height) {
        this.dimension = dimension;
        this.registryAccess = registryAccess;
        this.f_46443_ = clientSide;
        this.minY = minY;
        this.height = height;
    }

    // ---- identity, time, settings ----
    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }
    public RegistryAccess m_9598_() { return registryAccess; }
    public int m_141937_() { return minY; }
    public int m_141928_() { return height; }
    /**
     * The sea level is fixed at 63 for every level, while a vanilla server level takes it from its
     * chunk generator.
     */
    public int m_5736_() { return 63; }
    public WorldBorder m_6857_() { return border; }
    /** getGameTime */
    public long m_46467_() { return gameTime; }
    /** Stand-in: set the game time. */
    public void setGameTime(long time) { this.gameTime = time; }
    public long m_8044_() { return dayTime; }
    /** Stand-in: set the day time. */
    public void setDayTime(long time) { this.dayTime = time; }
    public Difficulty m_46791_() { return difficulty; }
    /**
     * Inhabited time and moon brightness are fixed at zero, and game time is passed where vanilla
     * passes the day time.
     */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(difficulty, gameTime, 0L, 0.0F); }
    /** getGameRules */
    public abstract GameRules m_46469_();
    /** isRainingAt: raining and open to the sky */
    public boolean m_46758_(BlockPos pos) { return raining && m_45527_(pos); }
    /** damageSources */
    public DamageSources m_269111_() { return new DamageSources(); }
    /** The biome every position of this level answers (a fixed biome source). */
    public void setBiome(ResourceKey<Biome> biome) { this.biome = biome; }
    public Holder<Biome> m_204166_(BlockPos pos) {
        Biome value = registryAccess == null ? null : registryAccess.m_6632_(Registries.f_256952_).map(r -> (Biome) r.m_6246_(biome)).orElse(null);
        return new Holder.Reference<>(biome, value);
    }
    /** isInWorldBounds */
    public boolean m_46739_(BlockPos pos) {
        return !m_151570_(pos) && pos.m_123341_() >= -30000000 && pos.m_123343_() >= -30000000 && pos.m_123341_() < 30000000 && pos.m_123343_() < 30000000;
    }
    /** isLoaded: every chunk of the stand-in is loaded */
    public boolean m_46805_(BlockPos pos) { return m_46739_(pos); }
    /**
     * Any chunk counts as present, even one never made, unlike vanilla, which asks its chunk
     * source.
     */
    public boolean m_7232_(int chunkX, int chunkZ) { return true; }
    /** mayInteract */
    public boolean m_7966_(Player player, BlockPos pos) { return true; }

    // ---- chunks and blocks ----
    /** getChunk(x, z): the stored chunk, made on demand (its making posts ChunkEvent.Load, as a chunk load does) */
    public LevelChunk m_6325_(int chunkX, int chunkZ) {
        long key = ChunkPos.m_45589_(chunkX, chunkZ);
        LevelChunk chunk = chunks.get(key);
        if (chunk == null) {
            LevelChunk made = new LevelChunk(this, new ChunkPos(chunkX, chunkZ));
            chunk = chunks.putIfAbsent(key, made);
            if (chunk == null) {
                chunk = made;
                MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.level.ChunkEvent.Load(chunk, this, true));
            }
        }
        return chunk;
    }
    /** getChunkAt(pos) */
    public LevelChunk m_46745_(BlockPos pos) { return m_6325_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    public BlockState m_8055_(BlockPos pos) {
        if (m_151570_(pos)) return Blocks.f_50626_.m_49966_();
        // A position whose chunk was never made reads as air and no chunk is created. Vanilla
        // getBlockState goes through getChunk instead.
        LevelChunk chunk = chunks.get(ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
        return chunk == null ? Blocks.f_50016_.m_49966_() : chunk.m_8055_(pos);
    }
    public FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }
    public BlockEntity m_7702_(BlockPos pos) {
        if (m_151570_(pos)) return null;
        LevelChunk chunk = chunks.get(ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
        return chunk == null ? null : chunk.m_7702_(pos);
    }
    /** removeBlockEntity */
    public void m_46747_(BlockPos pos) {
        LevelChunk chunk = chunks.get(ChunkPos.m_45589_(pos.m_123341_() >> 4, pos.m_123343_() >> 4));
        if (chunk != null) chunk.m_8114_(pos);
    }

    /**
     * setBlock: stores the state; the old block's onRemove runs (dropping its block entity when the block changes),
     * the new state's onPlace runs, a block entity is made for an EntityBlock; flag 1 notifies neighbours,
     * flag 2 without 16 updates the neighbours' shapes (as vanilla).
     */
    public boolean m_6933_(BlockPos pos, BlockState state, int flags, int recursionLeft) {
        if (m_151570_(pos)) return false;
        pos = pos.m_7949_();
        LevelChunk chunk = m_46745_(pos);
        BlockState old = chunk.m_8055_(pos);
        if (old == state) return false;
        chunk.setStateRaw(pos, state);
        if (!f_46443_) old.m_60753_(this, pos, state, (flags & 64) != 0);
        else if (!old.m_60713_(state.m_60734_()) && old.m_155947_()) m_46747_(pos);
        if (!f_46443_) state.m_60696_(this, pos, old, (flags & 64) != 0);
        if (state.m_155947_()) {
            BlockEntity be = chunk.m_7702_(pos);
            if (be == null || !be.m_58903_().m_155262_(state)) {
                BlockEntity made = ((EntityBlock) state.m_60734_()).m_142194_(pos, state);
                if (made != null) {
                    chunk.m_142169_(made);
                    made.onLoad();
                }
            } else {
                be.m_155250_(state);
            }
        }
        if ((flags & 1) != 0) m_46672_(pos, old.m_60734_());
        if ((flags & 16) == 0 && recursionLeft > 0) {
            int next = flags & -34;
            // Neighbour shapes are updated in Direction.values() order. Vanilla uses the order
            // west, east, north, south, down, up, and also runs the old and new states' indirect
            // shape updates, which are absent here.
            for (Direction d : Direction.values()) {
                BlockPos np = pos.m_121945_(d);
                BlockState neighbour = m_8055_(np);
                BlockState updated = neighbour.m_60705_(d.m_122424_(), state, this, np, pos);
                if (updated != neighbour) {
                    if (updated.m_60795_()) m_7740_(np, (next & 32) == 0, null, recursionLeft - 1);
                    else m_6933_(np, updated, next & -33, recursionLeft - 1);
                }
            }
        }
        return true;
    }
    /** setBlockAndUpdate */
    public boolean m_46597_(BlockPos pos, BlockState state) { return m_7731_(pos, state, 3); }
    public boolean m_7471_(BlockPos pos, boolean moving) {
        return m_7731_(pos, m_6425_(pos).m_76188_(), 3 | (moving ? 64 : 0));
    }
    public boolean m_7740_(BlockPos pos, boolean drop, Entity entity, int recursionLeft) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) return false;
        FluidState fluid = m_6425_(pos);
        if (drop) {
            BlockEntity be = state.m_155947_() ? m_7702_(pos) : null;
            Block.m_49881_(state, this, pos, be, entity, net.minecraft.world.item.ItemStack.f_41583_);
        }
        // Vanilla destroyBlock also fires the break level event and the BLOCK_DESTROY game event.
        // Neither is sent here.
        return m_6933_(pos, fluid.m_76188_(), 3, recursionLeft);
    }
    /** updateNeighborsAt: each neighbour's neighborChanged */
    public void m_46672_(BlockPos pos, Block block) {
        // Each neighbour is told at once, in Direction.values() order. Vanilla goes through a
        // neighbour updater with its own order, and on the server it queues the updates.
        for (Direction d : Direction.values()) {
            BlockPos np = pos.m_121945_(d);
            m_8055_(np).m_60690_(this, np, block, pos, false);
        }
    }
    /** blockEvent: run at once on the block at pos */
    public void m_7696_(BlockPos pos, Block block, int id, int param) {
        BlockState state = m_8055_(pos);
        if (state.m_60713_(block)) state.m_60677_(this, pos, id, param);
    }
    /** updateNeighbourForOutputSignal (redstone is not simulated) */
    public void m_46717_(BlockPos pos, Block block) {}

    public int m_6924_(Heightmap.Types type, int x, int z) {
        LevelChunk chunk = chunks.get(ChunkPos.m_45589_(x >> 4, z >> 4));
        // There is no horizontal bounds check here. Vanilla answers sea level plus one for x or z
        // outside ±30000000.
        return chunk == null ? minY : chunk.m_5885_(type, x & 15, z & 15) + 1;
    }

    // ---- entities ----
    /** addFreshEntity: posts EntityJoinLevelEvent (cancelable) and keeps the entity when not canceled */
    public boolean m_7967_(Entity entity) {
        if (entity == null || entity.m_213877_()) return false;
        if (entitiesById.containsKey(entity.m_19879_()) || entitiesByUuid.containsKey(entity.m_20148_())) return false;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        if (entity.m_213877_()) return false;
        entitiesById.put(entity.m_19879_(), entity);
        entitiesByUuid.put(entity.m_20148_(), entity);
        entity.onAddedToWorld();
        return true;
    }
    /** Stand-in hook (Entity calls it when removed): drops the entity and posts EntityLeaveLevelEvent. */
    public void onEntityRemoved(Entity entity) {
        boolean known = entitiesById.get(entity.m_19879_()) == entity;
        if (!known) return;
        entitiesById.remove(entity.m_19879_());
        if (entitiesByUuid.get(entity.m_20148_()) == entity) entitiesByUuid.remove(entity.m_20148_());
        entity.onRemovedFromWorld();
        MinecraftForge.EVENT_BUS.post(new EntityLeaveLevelEvent(entity, this));
    }
    /** getEntity(id) */
    public Entity m_6815_(int id) { return entitiesById.get(id); }
    /** The entity with this UUID in this level, or null. */
    public Entity entityByUuid(UUID id) { return entitiesByUuid.get(id); }
    /** Every entity of the level, in order of joining. */
    public List<Entity> allEntities() { return new ArrayList<>(entitiesById.values()); }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> predicate) {
        List<Entity> out = new ArrayList<>();
        // Entities are scanned from the full list in join order. Vanilla also adds the parts of
        // multipart entities that pass the predicate.
        for (Entity e : allEntities()) {
            if (e != except && !e.m_213877_() && e.m_20191_().m_82381_(box) && predicate.test(e)) out.add(e);
        }
        return out;
    }
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> out = new ArrayList<>();
        for (Entity e : allEntities()) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box)) {
                T t = type.cast(e);
                if (predicate.test(t)) out.add(t);
            }
        }
        return out;
    }
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entitiesById.values()) if (e instanceof Player p && !p.m_213877_()) out.add(p);
        return out;
    }
    /** broadcastEntityEvent (no clients) */
    public void m_7605_(Entity entity, byte event) {}

    // ---- effects that are not simulated ----
    /** addParticle */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
    public void m_5594_(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void m_5898_(Player player, int type, BlockPos pos, int data) {}
    public void m_220400_(Entity entity, GameEvent event, Vec3 position) {}
    // ---- maps ----
    private final Map<String, net.minecraft.world.level.saveddata.maps.MapItemSavedData> maps = new HashMap<>();
    /**
     * The map id counter is kept per level and is not saved. A vanilla server level draws ids from
     * one counter in the overworld's saved data, so all dimensions share it.
     */
    private int lastMapId = -1;
    /** getMapData */
    public net.minecraft.world.level.saveddata.maps.MapItemSavedData m_7489_(String id) { return maps.get(id); }
    /** setMapData */
    public void m_142325_(String id, net.minecraft.world.level.saveddata.maps.MapItemSavedData data) { maps.put(id, data); }
    /** getFreeMapId */
    public int m_7354_() { return ++lastMapId; }

    /** destroyBlockProgress */
    public void m_6801_(int breakerId, BlockPos pos, int progress) {}
}
