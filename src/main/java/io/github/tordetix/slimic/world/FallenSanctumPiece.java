/*
 * Builds one of five zones of the sanctum ruin, each a z band of a shared layout centered on an
 * anchor and turned by one of four quarter rotations. Every relative coordinate passes through
 * position: zone 0 covers z -56..-25, zones 1 to 3 take 16-block bands from -24 to 23, and zone 4
 * runs 24..55. The stored architecture version picks the builder: 4 hands the box to the labyrinth
 * architecture, 1 to 3 to the older architecture, and 0 carves and fills the legacy layout in this
 * class. The constructors always store 4, while saved pieces keep their tag value. Zones 1 to 4
 * then get furnishings, a relay bound to the anchor and a loot chest, all written through put.
 */
package io.github.tordetix.slimic.world;

import io.github.tordetix.slimic.block.BrokenSlimeBlock;
import io.github.tordetix.slimic.block.BrokenSlimeBlockEntity;
import io.github.tordetix.slimic.block.RoyalSynthesisStationBlock;
import io.github.tordetix.slimic.block.SanctumRelayBlock;
import io.github.tordetix.slimic.block.SanctumRelayBlockEntity;
import io.github.tordetix.slimic.entity.AncientSlime;
import io.github.tordetix.slimic.item.AncientSlimeCoreItem;
import io.github.tordetix.slimic.registry.ModBlocks;
import io.github.tordetix.slimic.registry.ModWorldBlocks;
import io.github.tordetix.slimic.registry.ModWorldgen;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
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
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/** One zone of the fallen sanctum ruin, placed around a shared anchor and rotation. */
public final class FallenSanctumPiece extends StructurePiece {
    /**
     * Blocks in this tag may be carved away: the legacy pre-check accepts them, and both
     * architecture builders receive the tag.
     */
    private static final TagKey<Block> TERRAIN = TagKey.m_203882_(Registries.f_256747_, SlimicWorld.id("fallen_sanctum_terrain"));
    private final BlockPos anchor;
    private final int rotation;
    private final int zone;
    /**
     * Ground height at the entrance relative to the anchor, clamped to -7..7 for zone 0 and forced
     * to 0 for other zones; floor ramps from it toward the anchor height.
     */
    private final int approachOffset;
    /**
     * 0 selects the legacy layout built here, 1 to 3 the older architecture and 4 the labyrinth.
     */
    private final int architectureVersion;

    public FallenSanctumPiece(final BlockPos anchor, final int rotation, final int zone) {
        this(anchor, rotation, zone, 0);
    }

    public FallenSanctumPiece(final BlockPos anchor, final int rotation, final int zone, final int approachOffset) {
        // The zone doubles as the second super argument, and the box comes from the anchor before
        // it is stored.
        super(ModWorldgen.SANCTUM_PIECE.get(), zone, box(anchor, rotation, zone));
        this.anchor = anchor.m_7949_();
        // floorMod keeps the value in 0..3, so -1 becomes 3; put later uses it as an index into
        // Rotation.values().
        this.rotation = Math.floorMod(rotation, 4);
        this.zone = zone;
        this.approachOffset = zone == 0 ? Math.max(-7, Math.min(7, approachOffset)) : 0;
        this.architectureVersion = 4;
    }

    public FallenSanctumPiece(final StructurePieceSerializationContext context, final CompoundTag tag) {
        super(ModWorldgen.SANCTUM_PIECE.get(), tag);
        this.anchor = NbtUtils.m_129239_(tag.m_128469_("Anchor"));
        this.rotation = Math.floorMod(tag.m_128451_("RoyalRotation"), 4);
        // Clamping keeps a damaged tag from naming a band outside the five-zone layout.
        this.zone = Math.max(0, Math.min(4, tag.m_128451_("Zone")));
        this.approachOffset = this.zone == 0 ? Math.max(-7, Math.min(7, tag.m_128451_("ApproachOffset"))) : 0;
        // Pieces saved without a version keep the original layout.
        this.architectureVersion = Math.max(0, Math.min(4, tag.m_128451_("ArchitectureVersion")));
    }

    /** Rotates relative coordinates exactly like the structure's stored quarter-turn rotation. */
    public static BlockPos position(final BlockPos anchor, final int rotation, final int x, final int y, final int z) {
        // Quarter turns map (x, z) to (-z, x), (-x, -z) and (z, -x); for example, the entrance
        // point (0, 0, -56) at rotation 1 lands at x +56, z 0 from the anchor.
        return switch (Math.floorMod(rotation, 4)) {
            case 1 -> anchor.m_7918_(-z, y, x);
            case 2 -> anchor.m_7918_(-x, y, -z);
            case 3 -> anchor.m_7918_(z, y, -x);
            default -> anchor.m_7918_(x, y, z);
        };
    }

    /**
     * Every zone spans x -56..55 and y -16..48 but only its own z band; zone 2, for instance, gets
     * start -8 and end 7.
     */
    private static BoundingBox box(final BlockPos anchor, final int rotation, final int zone) {
        final int start = zone == 0 ? -56 : -40 + zone * 16;
        final int end = zone == 4 ? 55 : -25 + zone * 16;
        final BlockPos a = position(anchor, rotation, -56, -16, start);
        final BlockPos b = position(anchor, rotation, 55, 48, end);
        // Corners are re-sorted with min and max because after a quarter turn the first corner may
        // no longer be the smaller one; y needs no sorting since rotation leaves it alone.
        return new BoundingBox(
            Math.min(a.m_123341_(), b.m_123341_()), anchor.m_123342_() - 16, Math.min(a.m_123343_(), b.m_123343_()),
            Math.max(a.m_123341_(), b.m_123341_()), anchor.m_123342_() + 48, Math.max(a.m_123343_(), b.m_123343_()));
    }

    /**
     * Every zone of one sanctum yields the same anchor and rotation here.
     */
    SanctumPlacement.Candidate candidate() {
        return new SanctumPlacement.Candidate(this.anchor, this.rotation);
    }

    @Override
    protected void m_183620_(final StructurePieceSerializationContext context, final CompoundTag tag) {
        // Key names must match those read by the tag constructor.
        tag.m_128365_("Anchor", NbtUtils.m_129224_(this.anchor));
        tag.m_128405_("RoyalRotation", this.rotation);
        tag.m_128405_("Zone", this.zone);
        tag.m_128405_("ApproachOffset", this.approachOffset);
        tag.m_128405_("ArchitectureVersion", this.architectureVersion);
    }

    private BlockPos at(final int x, final int y, final int z) {
        return position(this.anchor, this.rotation, x, y, z);
    }

    private static BlockState material(final String id) {
        return ModWorldBlocks.block(id).m_49966_();
    }

    /**
     * Writes only inside the current box and never over a position that already holds a block
     * entity, so an earlier chest, relay or corpse survives later passes.
     */
    private void put(
        final WorldGenLevel level,
        final BoundingBox box,
        final int x,
        final int y,
        final int z,
        final BlockState state
    ) {
        final BlockPos pos = this.at(x, y, z);
        if (box.m_71051_(pos) && level.m_7702_(pos) == null) {
            // The state is turned by the same quarter rotation as the coordinates, so directional
            // blocks such as the south-facing chest follow the layout.
            level.m_7731_(pos, state.m_60717_(Rotation.values()[this.rotation]), 2);
        }
    }

    /**
     * The architecture builders receive this as this::floorLevel, so they see the same ground
     * heights as the legacy code.
     */
    public int floorLevel(final int z) {
        return this.floor(z);
    }

    private int floor(final int z) {
        // Approach ramp, one block per two z steps: in version 4 with offset 6, z -56 gives 6, z
        // -50 gives 3 and z -44 gives 0; a negative offset ramps the same way from below. Older
        // versions start the ramp at z -40.
        if (z < -24) {
            final int progress = this.architectureVersion >= 4
                ? Math.max(0, (z + 56) / 2)
                : (z + 40) / 2;
            return Integer.signum(this.approachOffset)
                * Math.max(0, Math.abs(this.approachOffset) - progress);
        }
        // Past z 20 the floor steps down one block per two z to at most -4, so z 24 gives -2, and
        // z 28 or later gives -4.
        return z < 20 ? 0 : -Math.min(4, (z - 20) / 2);
    }

    /**
     * Lists the columns the legacy layout writes: room interiors out to |x| 25 past the entrance,
     * the road strip, rubble columns where (x*31 + z*7) % 9 is 0 within |x| 28, the lantern
     * pillars at x ±12, and the zone 0 waymarker, banner and crest columns.
     */
    private boolean modifies(final int x, final int z, final int start) {
        return (this.zone > 0 && Math.abs(x) <= 25)
            || Math.abs(x) <= 4
            || (Math.abs(x) <= 28 && ((x * 31 + z * 7) % 9 == 0))
            || (Math.abs(x) == 12 && (z == start + 3 || z == start + 11))
            || (this.zone == 0 && (Math.abs(x) == 5 && (z == -37 || z == -28) || Math.abs(x) == 18 && z == -25));
    }

    @Override
    public void m_213694_(
        final WorldGenLevel level,
        final StructureManager structures,
        final ChunkGenerator generator,
        final RandomSource random,
        final BoundingBox box,
        final ChunkPos chunk,
        final BlockPos pivot
    ) {
        // For zone 0 this gives -40, so the legacy approach covers z -40..-25 rather than the
        // whole -56 band.
        final int start = -40 + this.zone * 16;
        if (this.architectureVersion >= 4) {
            // A false result ends the call before any furnishing, relay or chest is placed.
            if (!new SanctumLabyrinthArchitecture(
                this.anchor, this.rotation, this.zone, box, this::floorLevel
            ).generate(level, TERRAIN)) {
                return;
            }
        } else if (this.architectureVersion > 0) {
            if (!new SanctumArchitecture(
                this.anchor, this.rotation, this.zone, box, this::floorLevel, this.architectureVersion
            ).generate(level, TERRAIN)) {
                return;
            }
        } else {
            // The first pass only inspects columns inside this box and returns at the first
            // blocker, so no legacy block is written in this call. A blocker is a block entity, a
            // negative destroy speed, fluid at or above the floor, or a solid block outside the
            // terrain tag and the two vanilla tags. Below the floor, a solid block that holds
            // fluid is accepted.
            for (int x = -32; x <= 31; x++) for (int z = start; z < start + 16; z++) {
                if (!this.modifies(x, z, start) || !box.m_71051_(this.at(x, 0, z))) continue;
                final int floor = this.floor(z);
                for (int y = floor - 7; y <= 11; y++) {
                    final BlockPos pos = this.at(x, y, z);
                    final BlockState old = level.m_8055_(pos);
                    if (level.m_7702_(pos) != null
                        || old.m_60800_(level, pos) < 0.0f
                        || !old.m_60819_().m_76178_() && y >= floor
                        || !old.m_60795_() && !old.m_247087_() && !old.m_204336_(TERRAIN)
                        && (y >= floor || old.m_60819_().m_76178_())
                        && !old.m_204336_(BlockTags.f_13106_)
                        && !old.m_204336_(BlockTags.f_13035_)) return;
                }
            }

            for (int x = -32; x <= 31; x++) for (int z = start; z < start + 16; z++) {
                final int floor = this.floor(z);
                final boolean road = Math.abs(x) <= 4;
                final boolean room = this.zone > 0 && Math.abs(x) <= 25;
                if (!room && !road && (Math.abs(x) > 28 || (x * 31 + z * 7) % 9 != 0)) continue;
                // Six foundation layers sit under a tile layer at floor - 1; tiles where (x*3 + z)
                // % 7 is 0 are cracked.
                for (int y = floor - 7; y < floor; y++) {
                    this.put(level, box, x, y, z, material(y < floor - 1
                        ? "ancient_foundation"
                        : (x * 3 + z) % 7 == 0 ? "cracked_slimic_tiles" : "slimic_tiles"));
                }
                // The overwrite stops at y 11 above the anchor, not above the floor, so headroom
                // changes wherever the floor is raised or lowered.
                for (int y = floor; y <= 11; y++) {
                    this.put(level, box, x, y, z, Blocks.f_50016_.m_49966_());
                }
                // Side and dividing walls with scattered gaps.
                final boolean side = room && Math.abs(x) == 25;
                // Dividers leave |x| <= 3 open so the road passes through.
                final boolean divider = room && (z == start || z == start + 15) && Math.abs(x) > 3;
                // Height 5..8 comes from a column hash; at x 25, z -24 the sum is 113, floorMod 4
                // gives 1, and the wall is 6 tall.
                final int h = side || divider ? 5 + Math.floorMod(x * 17 + z * 13, 4) : 0;
                for (int y = 0; y < h; y++) {
                    // Skips about one cell in 17 to leave holes in the wall.
                    if (Math.floorMod(x * 11 + y * 19 + z, 17) == 0) continue;
                    this.put(level, box, x, floor + y, z, material(Math.floorMod(x + z + y, 5) == 0
                        ? "ruined_bricks" : "slimic_stone_bricks"));
                }
                if (room && Math.abs(x) > 4 && Math.floorMod(x * 37 + z * 13, 131) == 0) {
                    this.put(level, box, x, floor, z, Blocks.f_50033_.m_49966_());
                }
                if (room && Math.abs(x) > 4 && Math.floorMod(x * 7 + z * 11, 89) == 0) {
                    this.put(level, box, x, floor, z, material("fallen_masonry_pile"));
                }
            }

            // Central road with lantern pillars on both sides.
            for (int z = start; z < start + 16; z++) {
                // Runs after the walls and rubble, reopening a passage 5 wide and 4 high along the
                // axis.
                for (int x = -2; x <= 2; x++) for (int y = this.floor(z); y < this.floor(z) + 4; y++) {
                    this.put(level, box, x, y, z, Blocks.f_50016_.m_49966_());
                }
                // Pillars stand at start+3 and start+11, matching modifies; they are 7 tall with a
                // lantern on top, or 3 tall in zone 0.
                for (final int x : new int[] {-12, 12}) if ((z - start) % 8 == 3) {
                    for (int y = 0; y < 7 + (this.zone == 0 ? -4 : 0); y++) {
                        this.put(level, box, x, this.floor(z) + y, z,
                            material(y == 0 ? "chiseled_slimic_stone_bricks" : "ancient_foundation_bricks"));
                    }
                    this.put(level, box, x, this.floor(z) + 7 + (this.zone == 0 ? -4 : 0), z,
                        material("gel_lantern"));
                }
            }
        }

        if (this.zone == 0) {
            // A broken bridge over a carved gap on the approach.
            if (this.architectureVersion > 0) return;
            // Cuts a gap five deep at x ±3 and ±4 over z -36..-33 and lays a plank deck one below
            // the floor across x -2..2.
            for (int z = -36; z <= -33; z++) {
                for (int x : new int[] {-4, -3, 3, 4}) for (int y = this.floor(z) - 5; y < this.floor(z); y++) {
                    this.put(level, box, x, y, z, Blocks.f_50016_.m_49966_());
                }
                for (int x = -2; x <= 2; x++) this.put(level, box, x, this.floor(z) - 1, z, material("slime_infused_planks"));
            }
            for (final int x : new int[] {-5, 5}) {
                this.put(level, box, x, this.floor(-37), -37, material("royal_waymarker"));
                this.put(level, box, x, this.floor(-28), -28, material("old_slime_banner"));
            }
            // Crest columns rise from the anchor height rather than the floor, with crests at y 0,
            // 4 and 8.
            for (final int x : new int[] {-18, 18}) for (int y = 0; y < 11; y++) {
                this.put(level, box, x, y, -25, material(y % 4 == 0 ? "royal_crest" : "slimic_stone_bricks"));
            }
            // The entrance zone ends here, with no furnishings, relay or chest.
            return;
        }

        // The zone middles are -16, 0, 16 and 32, so ground is 0 for zones 1 to 3 and -4 for zone
        // 4, since floor(32) = -min(4, 6).
        final int centerZ = start + 8;
        final int ground = this.floor(centerZ);
        if (this.zone == 1 && this.architectureVersion == 0) {
            // x steps through -20..20 by 4 and skips the road, which leaves eight positions.
            for (int x = -20; x <= 20; x += 4) if (Math.abs(x) > 4) {
                this.put(level, box, x, ground, centerZ - 4, material("fallen_masonry_pile"));
                this.put(level, box, x, ground, centerZ + 4, material("fallen_pillar"));
            }
        }
        if (this.zone == 2 && this.architectureVersion == 0) {
            // Command pedestals and two raised, broken walkways.
            for (final int x : new int[] {-16, -8, 8, 16}) {
                this.put(level, box, x, ground, centerZ + 3, material("cracked_command_pedestal"));
            }
            // Skipping multiples of 7 leaves seven breaks in each walkway.
            for (int x = -22; x <= 22; x++) if (Math.floorMod(x, 7) != 0) {
                this.put(level, box, x, ground + 7, centerZ - 4, material("ancient_foundation_bricks"));
                this.put(level, box, x, ground + 7, centerZ + 4, material("cracked_slimic_tiles"));
            }
        }
        if (this.zone == 1) {
            // A mineralized miner's corpse in the courtyard holds an ancient core.
            final BlockPos pos = this.at(-16, ground, centerZ + 3);
            this.put(level, box, -16, ground, centerZ + 3, ModBlocks.BROKEN_SLIME.get()
                .m_49966_().m_61124_(BrokenSlimeBlock.MINERALIZED, true));
            // The core id is a name-based UUID built from the anchor's long form and a fixed
            // suffix, so the same sanctum always produces the same id.
            if (box.m_71051_(pos) && level.m_7702_(pos) instanceof BrokenSlimeBlockEntity corpse) {
                corpse.setAncientCore(AncientSlimeCoreItem.fromRemains(
                    AncientSlime.Role.MINING,
                    UUID.nameUUIDFromBytes((this.anchor.m_121878_() + ":courtyard_miner").getBytes(StandardCharsets.UTF_8)),
                    2));
            }
        }

        // Furnishings shared by every zone past the entrance.
        this.put(level, box, -20, ground, centerZ, material("old_slime_banner"));
        this.put(level, box, -18, ground, centerZ + 2, material("broken_workbench"));
        this.put(level, box, 18, ground, centerZ - 2, material("tool_rack"));
        if (this.zone == 3) {
            for (final int x : new int[] {-17, -14}) {
                this.put(level, box, x, ground, centerZ + 4, ModBlocks.BROKEN_SLIME.get().m_49966_()
                    .m_61124_(BrokenSlimeBlock.MINERALIZED, true));
            }
            for (final int x : new int[] {-8, 8}) {
                // Newer versions push the crystals two blocks outward, to x -10 and 10.
                final int crystalX = this.architectureVersion > 0 ? x + Integer.signum(x) * 2 : x;
                this.put(level, box, crystalX, ground, centerZ, material("gel_crystal_cluster"));
                this.put(level, box, x, ground, centerZ + 3, material("gel_basin"));
            }
            this.put(level, box, 12, ground, centerZ, ModBlocks.ROYAL_SYNTHESIS_STATION.get()
                .m_49966_()
                .m_61124_(RoyalSynthesisStationBlock.RUINED, true));
        }
        this.device(level, box, this.zone, 6, ground, centerZ);
        this.chest(level, box, -8, ground, centerZ - 2, this.zone);
    }
    private void device(
        final WorldGenLevel level,
        final BoundingBox box,
        final int zone,
        final int x,
        final int y,
        final int z
    ) {
        // Returning outside the box means only the call that places the relay also binds it.
        final BlockPos pos = this.at(x, y, z);
        if (!box.m_71051_(pos)) return;
        this.put(level, box, x, y, z, ModBlocks.SANCTUM_RELAY.get()
            .m_49966_()
            .m_61124_(SanctumRelayBlock.ZONE, zone));
        // The relay block carries the zone as a state, and its block entity gets the anchor,
        // rotation and zone.
        if (level.m_7702_(pos) instanceof SanctumRelayBlockEntity relay) {
            relay.bind(this.anchor, this.rotation, zone);
        }
    }

    private void chest(
        final WorldGenLevel level,
        final BoundingBox box,
        final int x,
        final int y,
        final int z,
        final int zone
    ) {
        final BlockPos pos = this.at(x, y, z);
        if (!box.m_71051_(pos)) return;
        this.put(level, box, x, y, z, Blocks.f_50087_.m_49966_()
            .m_61124_(ChestBlock.f_51478_, Direction.SOUTH));
        if (level.m_7702_(pos) instanceof ChestBlockEntity chest) {
            // Zone 1 maps to courtyard, 2 to gallery, 3 to laboratory and anything else to core,
            // which here means zone 4.
            final String room = zone == 1 ? "courtyard" : zone == 2 ? "gallery"
                : zone == 3 ? "laboratory" : "core";
            // The seed XORs the long forms of the chest position and the anchor, so it stays the
            // same for a given sanctum.
            chest.m_59626_(SlimicWorld.id("chests/sanctum_" + room), pos.m_121878_() ^ this.anchor.m_121878_());
        }
    }
}
