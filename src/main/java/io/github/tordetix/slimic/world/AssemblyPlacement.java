package io.github.tordetix.slimic.world;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.QuartPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;

/**
 * Keeps chamber starts consistent with what chunks actually contain and away from sanctum
 * reservations. For each level it records, for every loaded chunk, the chamber starts that chunk
 * holds or references; chunk load and unload calls keep this map current. allowed reads that map,
 * or a chunk's stored NBT when it is not loaded. reserved and find both recompute start chunks
 * from the structure set's random-spread placement, region by region.
 */
public final class AssemblyPlacement {
	// Per level: loaded chunk -> chamber starts that chunk holds or references
	private static final Map<ServerLevel, Map<Long, Set<Long>>> LOADED = new ConcurrentHashMap<>();
	/**
	 * The same id also names the structure, which chunk looks up in the structure registry.
	 */
	public static final ResourceKey<StructureSet> SET = ResourceKey.m_135785_(Registries.f_256998_, SlimicWorld.id("abandoned_assembly_chamber"));

	private AssemblyPlacement() {
	}

	/**
	 * Drops all chunk records for the level.
	 */
	public static void forget(ServerLevel level) {
		LOADED.remove(level);
	}

	public static void chunk(LevelChunk chunk, boolean loaded) {
		if (!(chunk.m_62953_() instanceof ServerLevel level) || !level.m_46472_().equals(SlimicWorld.DIMENSION)) return;
		Map<Long, Set<Long>> known = LOADED.computeIfAbsent(level, ignored -> new ConcurrentHashMap<>());
		if (!loaded) {
			// Removing the entry makes allowed fall back to reading the chunk's stored data.
			known.remove(chunk.m_7697_().m_45588_());
			return;
		}
		Structure structure = level.m_9598_().m_175515_(Registries.f_256944_).m_7745_(SET.m_135782_());
		Set<Long> references = new HashSet<>();
		StructureStart start = structure == null ? null : chunk.m_213652_(structure);
		if (start != null && start.m_73603_()) {
			references.add(chunk.m_7697_().m_45588_());
		}
		if (structure != null) {
			references.addAll(chunk.m_213649_(structure));
		}
		// An empty set still counts as a known chunk holding nothing. That is unlike a missing
		// entry, and it makes allowed reject the start.
		known.put(chunk.m_7697_().m_45588_(), Set.copyOf(references));
	}

	private static RandomSpreadStructurePlacement placement(ServerLevel level) {
		StructureSet set = level.m_9598_().m_175515_(Registries.f_256998_).m_7745_(SET.m_135782_());
		// Null when the set is missing or not random-spread. Every caller then treats chambers as
		// absent.
		return set == null || !(set.f_210004_() instanceof RandomSpreadStructurePlacement spread) ? null : spread;
	}

	public static boolean reserved(ServerLevel level, ChunkPos chunk) {
		if (!level.m_46472_().equals(SlimicWorld.DIMENSION)) return false;
		RandomSpreadStructurePlacement placement = placement(level);
		if (placement == null) return false;
		// Spacing is measured in chunks. Example: with a spacing of 32, chunk z = -10 lies in
		// region floorDiv(-10, 32) = -1.
		int spacing = placement.m_205003_();
		int rx = Math.floorDiv(chunk.f_45578_, spacing);
		int rz = Math.floorDiv(chunk.f_45579_, spacing);
		// Neighbouring regions are checked too, because a start can lie near its region's edge.
		for (int x = rx - 1; x <= rx + 1; x++) {
			for (int z = rz - 1; z <= rz + 1; z++) {
				ChunkPos start = placement.m_227008_(level.m_7328_(), x * spacing, z * spacing);
				// The ±5 and ±6 chunk box is wider than the chamber's own span in allowed.
				if (Math.abs((long) start.f_45578_ - chunk.f_45578_) <= 5 && Math.abs((long) start.f_45579_ - chunk.f_45579_) <= 6) return true;
			}
		}
		return false;
	}

	// Every chunk the chamber covers must be free of sanctum reservations and, if already generated, hold or reference this start
	public static boolean allowed(ServerLevel level, ChunkPos start) {
		if (!level.m_46472_().equals(SlimicWorld.DIMENSION)) return false;
		// A start's middle block is at start*16 + 8. The piece's x ±23 covers chunks start-1 to
		// start+1, and its z -64 to +23 covers start-4 to start+1.
		for (int x = start.f_45578_ - 1; x <= start.f_45578_ + 1; x++) {
			for (int z = start.f_45579_ - 4; z <= start.f_45579_ + 1; z++) {
				ChunkPos position = new ChunkPos(x, z);
				if (SanctumPlacement.reserved(level, position)) return false;
				Set<Long> loaded = LOADED.getOrDefault(level, Map.of()).get(position.m_45588_());
				if (loaded == null) {
					try {
						// join blocks until the stored chunk has been read.
						Optional<CompoundTag> data = level.m_7726_().f_8325_.m_223454_(position).join();
						// A chunk that has never been saved is treated as free.
						if (data.isEmpty()) continue;
						CompoundTag tag = data.get();
						// Chunks that are not fully generated are skipped. The status is accepted
						// with or without the namespace.
						if (!tag.m_128461_("Status").equals("minecraft:full") && !tag.m_128461_("Status").equals("full")) continue;
						CompoundTag structures = tag.m_128469_("structures");
						CompoundTag actual = structures.m_128469_("starts").m_128469_(SET.m_135782_().toString());
						// The chunk owns this start when the stored entry's id and chunk
						// coordinates match the start.
						boolean own = actual.m_128461_("id").equals(SET.m_135782_().toString()) && actual.m_128451_("ChunkX") == start.f_45578_ && actual.m_128451_("ChunkZ") == start.f_45579_;
						boolean referenced = Arrays.stream(structures.m_128469_("References").m_128467_(SET.m_135782_().toString()))
								.anyMatch(value -> value == start.m_45588_());
						if (!own && !referenced) return false;
					} catch (RuntimeException unreadable) {
						return false;
					}
				} else if (!loaded.contains(start.m_45588_())) {
					return false;
				}
			}
		}
		return true;
	}

	public record Candidate(BlockPos anchor, int entranceY) {
	}

	/**
	 * The radius is in chunks and is clamped to 1–512. With radius 100 and spacing 32, rings is 5,
	 * so 11×11 regions are scanned.
	 */
	public static Candidate find(ServerLevel level, BlockPos origin, int radius) {
		if (!level.m_46472_().equals(SlimicWorld.DIMENSION)) return null;
		RandomSpreadStructurePlacement placement = placement(level);
		if (placement == null) return null;
		radius = Math.max(1, Math.min(512, radius));
		int spacing = placement.m_205003_();
		int cx = origin.m_123341_() >> 4;
		int cz = origin.m_123343_() >> 4;
		int rx = Math.floorDiv(cx, spacing);
		int rz = Math.floorDiv(cz, spacing);
		int rings = radius / spacing + 2;
		List<ChunkPos> candidates = new ArrayList<>();
		for (int dx = -rings; dx <= rings; dx++) {
			for (int dz = -rings; dz <= rings; dz++) {
				ChunkPos chunk = placement.m_227008_(level.m_7328_(), (rx + dx) * spacing, (rz + dz) * spacing);
				if (Math.abs((long) chunk.f_45578_ - cx) <= radius && Math.abs((long) chunk.f_45579_ - cz) <= radius) candidates.add(chunk);
			}
		}
		// Candidates are sorted by squared distance from the origin to each chunk's middle block,
		// taken at the origin's height.
		candidates.sort(Comparator.comparingDouble(chunk -> origin.m_123331_(chunk.m_151394_(origin.m_123342_()))));
		ChunkGenerator generator = level.m_7726_().m_8481_();
		RandomState random = level.m_7726_().m_214994_();
		// At most the 128 nearest candidates are tested.
		for (ChunkPos chunk : candidates.subList(0, Math.min(128, candidates.size()))) {
			int x = chunk.m_151390_();
			int z = chunk.m_151393_();
			if (!level.m_6857_().m_61937_(new BlockPos(x - 24, 64, z - 65))
					|| !level.m_6857_().m_61937_(new BlockPos(x + 24, 64, z + 24))) continue;
			int y = AssemblyChamberStructure.floor(generator, random, level, x, z);
			if (y == Integer.MIN_VALUE || !allowed(level, chunk)) continue;
			// The biome is sampled in quart coordinates at the floor position and must be
			// DAMP_PLAINS.
			if (!generator.m_62218_().m_203407_(QuartPos.m_175400_(x), QuartPos.m_175400_(y), QuartPos.m_175400_(z), random.m_224579_()).m_203565_(SlimicWorld.DAMP_PLAINS)) continue;
			int entrance = generator.m_214096_(x, z - 62, Heightmap.Types.WORLD_SURFACE_WG, level, random);
			// Uses the same 12–36 rise limits as the structure's own placement.
			if (entrance - y >= 12 && entrance - y <= 36) return new Candidate(new BlockPos(x, y, z), entrance);
		}
		return null;
	}
}
