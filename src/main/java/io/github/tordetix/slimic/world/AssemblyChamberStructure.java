/*
 * Decides whether a chunk becomes an assembly chamber start and, if it does, emits one
 * AssemblyChamberPiece. A site must lie in SlimicWorld.DIMENSION and inside the world border. It
 * needs dry ground above sea level, room below for the floor, approval from
 * AssemblyPlacement.allowed, and an entrance 12 to 36 blocks above the floor. floor is public so
 * that AssemblyPlacement.find applies the same terrain test.
 */
package io.github.tordetix.slimic.world;

import com.mojang.serialization.Codec;

import io.github.tordetix.slimic.registry.ModWorldgen;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;

public final class AssemblyChamberStructure extends Structure {
	/**
	 * A codec built from the settings-only constructor.
	 */
	public static final Codec<AssemblyChamberStructure> CODEC = m_226607_(AssemblyChamberStructure::new);

	public AssemblyChamberStructure(StructureSettings settings) {
		super(settings);
	}

	// Chamber floor 18 blocks below the lowest dry surface sample, or Integer.MIN_VALUE if the site is unsuitable
	public static int floor(ChunkGenerator generator, RandomState random, LevelHeightAccessor height, int x, int z) {
		int minimum = Integer.MAX_VALUE;
		// Samples a 3×3 grid at offsets of -22, 0 and +22, roughly the chamber's ±23 footprint.
		for (int dx : new int[]{-22, 0, 22}) {
			for (int dz : new int[]{-22, 0, 22}) {
				int y = generator.m_214096_(x + dx, z + dz, Heightmap.Types.WORLD_SURFACE_WG, height, random);
				// Any sample below sea level + 2 rejects the site.
				if (y < generator.m_6337_() + 2) return Integer.MIN_VALUE;
				// A fluid in the block under the surface sample also rejects the site.
				if (!generator.m_214184_(x + dx, z + dz, height, random).m_183556_(y - 1).m_60819_().m_76178_()) return Integer.MIN_VALUE;
				minimum = Math.min(minimum, y);
			}
		}
		// Example: a lowest sample of 70 puts the floor at 52. This is accepted only if 52 is
		// above the minimum build height plus 6.
		return minimum - 18 > height.m_141937_() + 6 ? minimum - 18 : Integer.MIN_VALUE;
	}

	@Override
	protected Optional<GenerationStub> m_214086_(GenerationContext context) {
		ServerLevel level = SanctumPlacement.level(context.f_226625_());
		if (level == null || !level.m_46472_().equals(SlimicWorld.DIMENSION)) return Optional.empty();
		int x = context.f_226628_().m_151390_();
		int z = context.f_226628_().m_151393_();
		// Both corners of the piece's x/z footprint must lie inside the world border.
		if (!level.m_6857_().m_61937_(new BlockPos(x - 23, 64, z - 64))
				|| !level.m_6857_().m_61937_(new BlockPos(x + 23, 64, z + 23))) return Optional.empty();
		int y = floor(context.f_226622_(), context.f_226624_(), context.f_226629_(), x, z);
		if (y == Integer.MIN_VALUE || !AssemblyPlacement.allowed(level, context.f_226628_())) return Optional.empty();
		// Measured at z - 62, the same spot where the piece places its entrance posts.
		int entrance = context.f_226622_().m_214096_(x, z - 62, Heightmap.Types.WORLD_SURFACE_WG, context.f_226629_(), context.f_226624_());
		if (entrance - y < 12 || entrance - y > 36) return Optional.empty();
		BlockPos anchor = new BlockPos(x, y, z);
		return Optional.of(new GenerationStub(anchor, builder -> builder.m_142679_(new AssemblyChamberPiece(anchor, entrance))));
	}

	@Override
	public StructureType<?> m_213658_() {
		return ModWorldgen.ASSEMBLY_CHAMBER.get();
	}
}
