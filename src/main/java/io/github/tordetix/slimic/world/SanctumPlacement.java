/*
 * Tracks levels of the slimic dimension and their loaded chunks, and uses the fallen_sanctum
 * structure set's random-spread placement to decide where a sanctum may stand. Chunk load and
 * unload calls keep a per-level index of sanctum starts and the start chunks each loaded chunk
 * refers to. existingTerrainAllows and existingSite read that index first and fall back to the
 * level's stored chunk data for chunks not in it. find walks spacing cells outward from an origin
 * and returns the nearest site that is either already generated with a recorded anchor, or passes
 * the border, floor, biome and terrain checks. track must run before level can resolve a template
 * manager, and forget clears a level's entries from both maps.
 */
package io.github.tordetix.slimic.world;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/** Locates and validates fallen sanctum sites in the slimic dimension. */
public final class SanctumPlacement {
    public static final ResourceKey<StructureSet> SET = ResourceKey.m_135785_(Registries.f_256998_,
            SlimicWorld.id("fallen_sanctum"));
    /**
     * Template manager to level, held weakly so this map alone does not keep a level alive; level
     * returns null once the reference is cleared.
     */
    private static final Map<StructureTemplateManager, WeakReference<ServerLevel>> LEVELS =
            new ConcurrentHashMap<>();
    // Per-level index of loaded chunks and the sanctum starts they reference; entries clear on unload.
    private static final Map<ServerLevel, Map<Long, LoadedSite>> LOADED_SITES = new ConcurrentHashMap<>();

    /**
     * rotation is compared and stored as given, except that existingSite reduces a stored value
     * into 0 to 3.
     */
    public record Candidate(BlockPos anchor, int rotation) {}
    /**
     * references holds the long keys of start chunks this loaded chunk points to, including its
     * own key when it holds a valid start; candidate stays null when no FallenSanctumPiece was
     * found.
     */
    private record LoadedSite(Set<Long> references, Candidate candidate) {}
    /**
     * generated tells find not to plan a new sanctum at that chunk; candidate is non-null only
     * when a usable anchor was recorded there.
     */
    private record ExistingSite(boolean generated, Candidate candidate) {}

    private SanctumPlacement() {}

    /**
     * Levels of other dimensions are ignored, so level returns null for their template managers.
     */
    public static void track(ServerLevel level) {
        if (level.m_46472_().equals(SlimicWorld.DIMENSION)) LEVELS.put(level.m_215082_(),
                new WeakReference<>(level));
    }

    public static void forget(ServerLevel level) {
        LEVELS.remove(level.m_215082_());
        LOADED_SITES.remove(level);
    }

    /**
     * On unload only the chunk's index entry is dropped; on load the entry is rebuilt from scratch
     * and replaces any earlier one.
     */
    public static void chunk(LevelChunk chunk, boolean loaded) {
        if (!(chunk.m_62953_() instanceof ServerLevel level)
                || !level.m_46472_().equals(SlimicWorld.DIMENSION)) return;
        long position = chunk.m_7697_().m_45588_();
        if (!loaded) {
            var known = LOADED_SITES.get(level);
            if (known != null) known.remove(position);
            return;
        }
        var known = LOADED_SITES.computeIfAbsent(level, ignored -> new ConcurrentHashMap<>());
        Structure structure = level.m_9598_().m_175515_(Registries.f_256944_)
                .m_7745_(SlimicWorld.id("fallen_sanctum"));
        StructureStart start = structure == null ? null : chunk.m_213652_(structure);
        Set<Long> references = new HashSet<>();
        Candidate candidate = null;
        // The chunk's own key counts as a reference only when the start passes its check, and the
        // anchor comes from the first sanctum piece in it.
        if (start != null && start.m_73603_()) {
            references.add(position);
            for (StructurePiece piece : start.m_73602_()) if (piece instanceof FallenSanctumPiece sanctum) {
                candidate = sanctum.candidate();
                break;
            }
        }
        // References are added even when the chunk holds no start, so chunks merely covered by a
        // nearby sanctum also record that start's key.
        if (structure != null) references.addAll(chunk.m_213649_(structure));
        // The set is stored as an immutable copy, so later reads cannot see changes made to the
        // working set.
        known.put(position, new LoadedSite(Set.copyOf(references), candidate));
    }
    public static ServerLevel level(StructureTemplateManager manager) {
        var reference = LEVELS.get(manager);
        return reference == null ? null : reference.get();
    }
    /**
     * Null, when the set is missing or uses a different placement type, makes every public check
     * here answer false or null.
     */
    private static RandomSpreadStructurePlacement placement(ServerLevel level) {
        StructureSet set = level.m_9598_().m_175515_(Registries.f_256998_).m_7745_(SET.m_135782_());
        return set != null && set.f_210004_() instanceof RandomSpreadStructurePlacement spread ? spread : null;
    }

    /** Whether the chunk lies within five chunks of a sanctum start in the surrounding spacing cells. */
    public static boolean reserved(ServerLevel level, ChunkPos chunk) {
        if (!level.m_46472_().equals(SlimicWorld.DIMENSION)) return false;
        RandomSpreadStructurePlacement placement = placement(level);
        if (placement == null) return false;
        int s = placement.m_205003_();
        // floorDiv keeps negative chunks in the right cell: with spacing 32, chunk x -1 falls in
        // cell -1, not 0.
        int rx = Math.floorDiv(chunk.f_45578_, s), rz = Math.floorDiv(chunk.f_45579_, s);
        for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
            ChunkPos start = placement.m_227008_(level.m_7328_(), (rx + dx) * s, (rz + dz) * s);
            // The long casts keep the subtraction from overflowing; the test is a square of 11 by
            // 11 chunks centred on the candidate chunk.
            if (Math.abs((long) start.f_45578_ - chunk.f_45578_) <= 5 && Math.abs((long) start.f_45579_ - chunk.f_45579_) <= 5)
                return true;
        }
        return false;
    }

    /** Every chunk under the footprint must be ungenerated or already belong to this start. */
    public static boolean existingTerrainAllows(ServerLevel level, ChunkPos start) {
        // The footprint runs from offset -56 to 55 on both axes around the anchor; if the corners
        // land at block x -56 and 55, the loop below covers chunks -4 through 3.
        int rotation = FallenSanctumStructure.rotation(level.m_7328_(), start.m_45588_());
        BlockPos anchor = start.m_151394_(0);
        BlockPos first = FallenSanctumPiece.position(anchor, rotation, -56, 0, -56);
        BlockPos last = FallenSanctumPiece.position(anchor, rotation, 55, 0, 55);
        for (int x = Math.min(first.m_123341_(), last.m_123341_()) >> 4; x <= Math.max(first.m_123341_(), last.m_123341_()) >> 4; x++)
        for (int z = Math.min(first.m_123343_(), last.m_123343_()) >> 4; z <= Math.max(first.m_123343_(), last.m_123343_()) >> 4; z++) {
            ChunkPos position = new ChunkPos(x, z);
            // getOrDefault with an empty map covers a level for which no chunk has loaded yet.
            LoadedSite loaded = LOADED_SITES.getOrDefault(level, Map.of()).get(position.m_45588_());
            if (loaded == null) {
                try {
                    // join blocks the caller until the stored chunk data has been read.
                    Optional<CompoundTag> data = level.m_7726_().f_8325_.m_223454_(position).join();
                    // No stored data means the chunk has never been saved, so it cannot conflict.
                    if (data.isEmpty()) continue;
                    var tag = data.get();
                    // Only fully generated chunks can conflict with the footprint.
                    boolean passed = tag.m_128461_("Status").equals("minecraft:full")
                            || tag.m_128461_("Status").equals("full");
                    if (!passed) continue;
                    var structures = tag.m_128469_("structures");
                    var starts = structures.m_128469_("starts");
                    // The chunk is accepted when it holds this very start, matched by id and chunk
                    // coordinates.
                    boolean own = starts.m_128469_("slimic:fallen_sanctum").m_128461_("id")
                            .equals("slimic:fallen_sanctum")
                            && starts.m_128469_("slimic:fallen_sanctum").m_128451_("ChunkX") == start.f_45578_
                            && starts.m_128469_("slimic:fallen_sanctum").m_128451_("ChunkZ") == start.f_45579_;
                    // Or when its References list for the sanctum contains this start's long key.
                    boolean referenced = Arrays.stream(structures.m_128469_("References")
                            .m_128467_("slimic:fallen_sanctum")).anyMatch(value -> value == start.m_45588_());
                    if (own || referenced) continue;
                    return false;
                } catch (RuntimeException unreadable) {
                    // Stored data that cannot be read rejects the site.
                    return false;
                }
            }
            // Reached only for chunks in the index; a loaded chunk must already refer to this
            // start.
            if (!loaded.references().contains(start.m_45588_())) return false;
        }
        return true;
    }

    /** Both footprint corners must lie inside the world border. */
    static boolean withinBorder(ServerLevel level, ChunkPos chunk, int rotation) {
        BlockPos anchor = chunk.m_151394_(0);
        return level.m_6857_().m_61937_(FallenSanctumPiece.position(anchor, rotation, -56, 0, -56))
                && level.m_6857_().m_61937_(FallenSanctumPiece.position(anchor, rotation, 55, 0, 55));
    }

    /**
     * Returns generated true with the indexed candidate, which may be null, for loaded chunks, and
     * otherwise reads stored data.
     */
    private static ExistingSite existingSite(ServerLevel level, ChunkPos position) {
        var loaded = LOADED_SITES.getOrDefault(level, Map.of()).get(position.m_45588_());
        if (loaded != null) return new ExistingSite(true, loaded.candidate());
        try {
            Optional<CompoundTag> data = level.m_7726_().f_8325_.m_223454_(position).join();
            // A chunk with no stored data is neither generated nor carries a candidate, so find
            // may plan a fresh sanctum there.
            if (data.isEmpty()) return new ExistingSite(false, null);
            var tag = data.get();
            // A stored start for this chunk supplies the sanctum's recorded anchor and rotation.
            var starts = tag.m_128469_("structures").m_128469_("starts");
            var start = starts.m_128469_("slimic:fallen_sanctum");
            if (start.m_128461_("id").equals("slimic:fallen_sanctum")
                    && start.m_128451_("ChunkX") == position.f_45578_ && start.m_128451_("ChunkZ") == position.f_45579_) {
                // Children that lack the sanctum id or any of the integer Anchor X, Y, Z and
                // RoyalRotation fields are skipped.
                for (Tag child : start.m_128437_("Children", Tag.TAG_COMPOUND)) {
                    var piece = (CompoundTag) child;
                    var anchor = piece.m_128469_("Anchor");
                    if (!piece.m_128461_("id").equals("slimic:fallen_sanctum")
                            || !anchor.m_128425_("X", Tag.TAG_INT)
                            || !anchor.m_128425_("Y", Tag.TAG_INT)
                            || !anchor.m_128425_("Z", Tag.TAG_INT)
                            || !piece.m_128425_("RoyalRotation", Tag.TAG_INT)) continue;
                    BlockPos anchorPos = NbtUtils.m_129239_(anchor);
                    // An anchor is used only if it lies in the chunk being examined.
                    if (!new ChunkPos(anchorPos).equals(position)) continue;
                    // floorMod keeps the rotation in 0 to 3 even for negatives: a stored -1
                    // becomes 3 and 6 becomes 2.
                    return new ExistingSite(true, new Candidate(anchorPos,
                            Math.floorMod(piece.m_128451_("RoyalRotation"), 4)));
                }
            }
            // A start tag that yielded no usable anchor, or a full chunk status, still marks the
            // chunk as generated, so find skips it.
            boolean generated = starts.m_128425_("slimic:fallen_sanctum", Tag.TAG_COMPOUND)
                    || tag.m_128461_("Status").equals("minecraft:full")
                    || tag.m_128461_("Status").equals("full");
            return new ExistingSite(generated, null);
        } catch (RuntimeException unreadable) {
            // Unreadable stored data is treated as already generated.
            return new ExistingSite(true, null);
        }
    }

    /**
     * radius is measured in chunks from the origin's chunk and clamped to 1 through 512.
     */
    public static Candidate find(ServerLevel level, BlockPos origin, int radius) {
        if (!level.m_46472_().equals(SlimicWorld.DIMENSION)) return null;
        RandomSpreadStructurePlacement placement = placement(level);
        if (placement == null) return null;
        radius = Math.max(1, Math.min(512, radius));
        int spacing = placement.m_205003_(), cx = origin.m_123341_() >> 4, cz = origin.m_123343_() >> 4;
        List<ChunkPos> candidates = new ArrayList<>();
        int centerX = Math.floorDiv(cx, spacing), centerZ = Math.floorDiv(cz, spacing);
        // With radius 100 and spacing 32, rings is 5, so cells out to five rings around the
        // origin's cell are tried; the extra two rings reach start chunks that sit off-centre in
        // their cells.
        int rings = radius / spacing + 2, limit = radius;
        // A one-element array lets the lambda change the counter; it caps the work at 4096 cells
        // whatever the radius.
        int[] visited = {0};
        BiConsumer<Integer, Integer> consider = (rx, rz) -> {
            // Caps the number of spacing cells examined.
            if (visited[0]++ >= 4_096) return;
            ChunkPos site = placement.m_227008_(level.m_7328_(), rx * spacing, rz * spacing);
            if (Math.abs((long) site.f_45578_ - cx) <= limit && Math.abs((long) site.f_45579_ - cz) <= limit)
                candidates.add(site);
        };
        consider.accept(centerX, centerZ);
        // Each ring visits 8 × ring cells once: the top and bottom rows take the corners, and the
        // side columns skip them.
        for (int ring = 1; ring <= rings && visited[0] < 4_096; ring++) {
            for (int dx = -ring; dx <= ring && visited[0] < 4_096; dx++) {
                consider.accept(centerX + dx, centerZ - ring);
                consider.accept(centerX + dx, centerZ + ring);
            }
            for (int dz = -ring + 1; dz < ring && visited[0] < 4_096; dz++) {
                consider.accept(centerX - ring, centerZ + dz);
                consider.accept(centerX + ring, centerZ + dz);
            }
        }
        // Sites are ordered by distance from origin, measured at the origin's height, so the
        // nearest is tried first.
        candidates.sort(Comparator.comparingDouble(site -> origin.m_123331_(site.m_151394_(origin.m_123342_()))));
        ChunkGenerator generator = level.m_7726_().m_8481_();
        RandomState random = level.m_7726_().m_214994_();
        // Only the nearest 128 sites are inspected.
        for (ChunkPos pos : candidates.subList(0, Math.min(128, candidates.size()))) {
            ExistingSite existing = existingSite(level, pos);
            // A generated site is returned only with a recorded anchor inside the world border;
            // otherwise the search moves on and never places over it.
            if (existing.generated()) {
                if (existing.candidate() == null || !level.m_6857_().m_61937_(
                        existing.candidate().anchor())) continue;
                return existing.candidate();
            }
            int x = pos.m_151390_(), z = pos.m_151393_();
            int rotation = FallenSanctumStructure.rotation(level.m_7328_(), pos.m_45588_());
            if (!withinBorder(level, pos, rotation)) continue;
            // Integer.MIN_VALUE signals that no floor was found for this column.
            int y = FallenSanctumStructure.floor(generator, random, level, x, z);
            // The biome is looked up at quart scale with the position's x, z and floor height, and
            // must match DAMP_PLAINS.
            if (y == Integer.MIN_VALUE || !generator.m_62218_().m_203407_(
                    QuartPos.m_175400_(x), QuartPos.m_175400_(y), QuartPos.m_175400_(z), random.m_224579_())
                    .m_203565_(SlimicWorld.DAMP_PLAINS)
                    || !existingTerrainAllows(level, pos)) continue;
            // The anchor uses the block coordinates taken from the site chunk and the found floor
            // height.
            return new Candidate(new BlockPos(x, y, z), rotation);
        }
        return null;
    }
}
