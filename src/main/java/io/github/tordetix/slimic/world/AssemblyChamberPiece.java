/*
 * Builds one underground chamber as a single structure piece. The chamber is 47 by 47 blocks
 * around an anchor, with a three-wide ramp running towards negative z that climbs to a stored
 * entrance height. Generation runs against the clip box of the chunk being built. A first pass
 * scans that chunk's columns and gives up on the whole piece if anything there is not air,
 * replaceable or allowed terrain. A second pass writes the shell and the air, then the pillars and
 * lanterns, the entrance posts, the assembly core bound to the anchor, and a loot chest. The
 * anchor and entrance height are saved to NBT and read back by the load constructor.
 */
package io.github.tordetix.slimic.world;

import io.github.tordetix.slimic.block.AssemblyCoreBlockEntity;
import io.github.tordetix.slimic.registry.ModBlocks;
import io.github.tordetix.slimic.registry.ModWorldBlocks;
import io.github.tordetix.slimic.registry.ModWorldgen;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;

public final class AssemblyChamberPiece extends StructurePiece {
	/**
	 * Blocks in this tag count as terrain the chamber may overwrite during the pre-scan.
	 */
	private static final TagKey<Block> TERRAIN = TagKey.m_203882_(Registries.f_256747_, SlimicWorld.id("fallen_sanctum_terrain"));
	/**
	 * Chamber floor centre. Every local coordinate passed to at() is an offset from it.
	 */
	private final BlockPos anchor;
	/**
	 * Absolute Y of the surface entrance, not an offset, so code subtracts the anchor's Y before
	 * using it locally.
	 */
	private final int entrance;

	public AssemblyChamberPiece(BlockPos anchor, int entrance) {
		// x spans ±23 and z spans -64 to +23 around the anchor. The top uses the absolute entrance
		// Y plus 7, so the box also reaches the ramp's upper end and the posts.
		super(ModWorldgen.ASSEMBLY_PIECE.get(), 0, new BoundingBox(anchor.m_123341_() - 23, anchor.m_123342_() - 4, anchor.m_123343_() - 64, anchor.m_123341_() + 23, entrance + 7, anchor.m_123343_() + 23));
		this.anchor = anchor.m_7949_();
		this.entrance = entrance;
	}

	public AssemblyChamberPiece(StructurePieceSerializationContext context, CompoundTag tag) {
		super(ModWorldgen.ASSEMBLY_PIECE.get(), tag);
		this.anchor = NbtUtils.m_129239_(tag.m_128469_("Anchor"));
		this.entrance = tag.m_128451_("Entrance");
	}

	@Override
	protected void m_183620_(StructurePieceSerializationContext context, CompoundTag tag) {
		// Writes the same two keys that the load constructor reads back.
		tag.m_128365_("Anchor", NbtUtils.m_129224_(anchor));
		tag.m_128405_("Entrance", entrance);
	}

	private BlockPos at(int x, int y, int z) {
		return anchor.m_7918_(x, y, z);
	}

	private static BlockState material(String name) {
		return ModWorldBlocks.block(name).m_49966_();
	}

	/**
	 * Writes only inside the clip box and never over a block entity. Flag 2 sends the change to
	 * clients without neighbour updates.
	 */
	private void put(WorldGenLevel world, BoundingBox clip, int x, int y, int z, BlockState state) {
		BlockPos pos = at(x, y, z);
		if (clip.m_71051_(pos) && world.m_7702_(pos) == null) {
			world.m_7731_(pos, state, 2);
		}
	}

	// Floor height of the entrance ramp, rising from the chamber towards the surface entrance
	private int pathFloor(int z) {
		// Rises linearly from 0 at z = -22 to the full rise (entrance minus anchor Y) at z = -62,
		// then clamps. Example: anchor Y 40 and entrance 64 give a rise of 24; z = -42 gives
		// 20*24/40 = 12; z = -64 gives 25, which clamps to 24.
		return Math.max(0, Math.min(entrance - anchor.m_123342_(), (-z - 22) * (entrance - anchor.m_123342_()) / 40));
	}

	@Override
	public void m_213694_(WorldGenLevel world, StructureManager manager, ChunkGenerator generator, RandomSource random, BoundingBox clip, ChunkPos chunk, BlockPos pivot) {
		// Skip the whole piece if it would cut into block entities, unbreakable blocks or anything that isn't plain terrain
		for (int x = -23; x <= 23; x++) {
			for (int z = -64; z <= 23; z++) {
				// Chamber columns cover the full width; beyond z = -23 only the ramp's |x| ≤ 3
				// strip is checked.
				if (z >= -23 || Math.abs(x) <= 3) {
					if (!clip.m_71051_(at(x, 0, z))) continue;
					// The scan reaches from 4 below the floor to 6 above it on the ramp and to 12
					// in the chamber, one block past each part's built shell.
					int floor = z < -22 ? pathFloor(z) : 0;
					int roof = z < -22 ? floor + 6 : 12;
					for (int y = floor - 4; y <= roof; y++) {
						BlockPos pos = at(x, y, z);
						BlockState old = world.m_8055_(pos);
						if (world.m_7702_(pos) != null || old.m_60800_(world, pos) < 0 || !old.m_60795_() && !old.m_247087_()
								&& !old.m_204336_(TERRAIN) && !old.m_204336_(BlockTags.f_13106_) && !old.m_204336_(BlockTags.f_13035_)) {
							// Returning here leaves this chunk's share of the piece entirely
							// unbuilt. Only columns inside the clip box were scanned, so each
							// chunk decides on its own.
							return;
						}
					}
				}
			}
		}
		for (int x = -23; x <= 23; x++) {
			for (int z = -64; z <= 23; z++) {
				if (z < -23 && Math.abs(x) > 3) continue;
				int floor = z < -22 ? pathFloor(z) : 0;
				// The roof sits at 12 over the central |x| < 12 band, at 10 over the sides, and 5
				// above the ramp floor.
				int roof = z < -22 ? floor + 5 : 10 + (Math.abs(x) < 12 ? 2 : 0);
				for (int y = floor - 3; y <= roof; y++) {
					// Shell blocks are: everything below the floor, the roof layer, the outer
					// walls at |x| ≥ 21 or z ≥ 21, the wall at z ≤ -21 except the |x| ≤ 2 opening
					// into the ramp, and ramp walls at |x| ≥ 2, leaving a three-wide passage.
					boolean shell = y < floor || y == roof
							|| (z >= -23 && (Math.abs(x) >= 21 || z >= 21 || z <= -21 && Math.abs(x) > 2))
							|| (z < -23 && Math.abs(x) >= 2);
					// Only the layer just under the floor gets tiles, cracked where (13x + 7z) mod
					// 11 < 2. For example, (0,0) gives 0 and is cracked, while (1,0) gives 2 and
					// is plain. Other shell blocks are stone bricks; everything else becomes air.
					BlockState state = shell
							? material(y == floor - 1 ? (Math.floorMod(x * 13 + z * 7, 11) < 2 ? "cracked_slimic_tiles" : "slimic_tiles")
							: "slimic_stone_bricks") : Blocks.f_50016_.m_49966_();
					put(world, clip, x, y, z, state);
				}
				// z runs -18, -9, 0, 9 and 18. Pillars stand at |x| = 20, just inside the wall at
				// 21, and lanterns sit one block further in at y 5.
				if (z >= -18 && z <= 18 && z % 9 == 0) {
					if (Math.abs(x) == 20) {
						for (int y = 0; y < 10; y++) put(world, clip, x, y, z, material("ancient_foundation"));
					}
					if (Math.abs(x) == 19) put(world, clip, x, 5, z, ModWorldBlocks.block("gel_lantern").m_49966_());
				}
				// At the far ramp end the roof layer at floor+5 is cleared as well, opening the
				// passage upward at entrance height.
				if (Math.abs(x) <= 1 && z == -64) {
					for (int y = floor; y < floor + 6; y++) put(world, clip, x, y, z, Blocks.f_50016_.m_49966_());
				}
			}
		}
		// The two posts stand just outside the ramp at z = -62, where pathFloor reaches entrance
		// height. Each is four foundation blocks topped by a lantern.
		for (int x : new int[]{-3, 3}) {
			for (int y = entrance - anchor.m_123342_(); y <= entrance - anchor.m_123342_() + 4; y++) {
				put(world, clip, x, y, -62, material(y == entrance - anchor.m_123342_() + 4 ? "gel_lantern" : "ancient_foundation"));
			}
		}
		// Set directly rather than through put, then bound to the anchor so the core knows which
		// chamber it belongs to.
		BlockPos altar = at(0, 0, -15);
		if (clip.m_71051_(altar)) {
			world.m_7731_(altar, ModBlocks.ASSEMBLY_CORE.get().m_49966_(), 2);
			if (world.m_7702_(altar) instanceof AssemblyCoreBlockEntity core) {
				core.bind(anchor);
			}
		}
		BlockPos chest = at(18, 0, -17);
		if (clip.m_71051_(chest)) {
			world.m_7731_(chest, Blocks.f_50087_.m_49966_(), 2);
			if (world.m_7702_(chest) instanceof ChestBlockEntity entity) {
				// The loot seed comes from the generation random.
				entity.m_59626_(SlimicWorld.id("chests/assembly_chamber"), random.m_188505_());
			}
		}
	}
}
