/*
 * Lays out a walled sanctum in a local frame and writes one slice of it into the world: curtain
 * walls, eight towers, a twin-towered gatehouse, an outer ward, a three-storey keep with side
 * wings, a sunken vault and a ditched approach. The constructor fixes the anchor, a quarter-turn
 * and a window made from a clip box, a z band chosen by zone and a height range. Every stage draws
 * whole shapes through put, which keeps only positions inside that window. All stages share one
 * ordered plan map in which later writes replace earlier ones, so generate calls them in a fixed
 * order, checks every planned position and only then sets blocks.
 */
package io.github.tordetix.slimic.world;

import io.github.tordetix.slimic.registry.ModWorldBlocks;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.IntUnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.WallSide;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Holds the layout in local coordinates: the approach and gatehouse sit at negative z and the
 * keep's sunken rear at positive z. Each stage is a private method writing into plan, and only
 * generate touches the world.
 */
final class SanctumLabyrinthArchitecture {
    /**
     * Local footprint limits, inclusive, so x and z each span -56..55, which is 112 blocks; HEIGHT
     * caps the top of the window and is where foundation's vertical clearing stops.
     */
    static final int MIN_X = -56;
    static final int MAX_X = 55;
    static final int MIN_Z = -56;
    static final int MAX_Z = 55;
    static final int HEIGHT = 48;

    private final BlockPos anchor;
    private final Rotation rotation;
    private final int turn;
    private final int minX;
    private final int maxX;
    private final int minZ;
    private final int maxZ;
    private final int minY;
    private final int maxY;
    /**
     * Called with a local z, it returns the local floor height of the approach path; ground and
     * approach consult it only for z <= -40.
     */
    private final IntUnaryOperator approachFloor;
    /**
     * Planned state per world position. A later put for the same position replaces the state but
     * keeps its first-insertion slot, so the last stage to touch a block decides it while
     * placement order stays fixed.
     */
    private final Map<BlockPos, BlockState> plan = new LinkedHashMap<>();

    SanctumLabyrinthArchitecture(
            BlockPos anchor,
            int turn,
            int zone,
            BoundingBox clip,
            IntUnaryOperator floor
    ) {
        this.anchor = anchor;
        // floorMod keeps turn in 0..3 even for negative input (-1 becomes 3), so it can index
        // Rotation.values(), which is NONE, CLOCKWISE_90, CLOCKWISE_180, COUNTERCLOCKWISE_90, and
        // block states turn by the same number of quarter turns as positions.
        this.turn = Math.floorMod(turn, 4);
        this.rotation = Rotation.values()[this.turn];
        this.approachFloor = floor;

        // Two opposite clip corners, taken relative to the anchor, are turned by -turn back into
        // the local frame; after turning, either one may hold the smaller coordinate, hence the
        // min and max below.
        BlockPos corner1 = FallenSanctumPiece.position(
                BlockPos.f_121853_,
                -turn,
                clip.m_162395_() - anchor.m_123341_(),
                0,
                clip.m_162398_() - anchor.m_123343_()
        );
        BlockPos corner2 = FallenSanctumPiece.position(
                BlockPos.f_121853_,
                -turn,
                clip.m_162399_() - anchor.m_123341_(),
                0,
                clip.m_162401_() - anchor.m_123343_()
        );

        minX = Math.max(MIN_X, Math.min(corner1.m_123341_(), corner2.m_123341_()));
        maxX = Math.min(MAX_X, Math.max(corner1.m_123341_(), corner2.m_123341_()));
        // zone picks a z band: 0 gives -56..-25, 1 gives -24..-9, 2 gives -8..7, 3 gives 8..23 and
        // 4 gives 24..55, so zones 0 to 4 tile -56..55 with no gap or overlap; each band is then
        // trimmed to the clip.
        minZ = Math.max(zone == 0 ? MIN_Z : -40 + zone * 16, Math.min(corner1.m_123343_(), corner2.m_123343_()));
        maxZ = Math.min(zone == 4 ? MAX_Z : -25 + zone * 16, Math.max(corner1.m_123343_(), corner2.m_123343_()));
        // The vertical window reaches at most 16 below the anchor and at most HEIGHT above it,
        // trimmed further to the clip.
        minY = Math.max(-16, clip.m_162396_() - anchor.m_123342_());
        maxY = Math.min(HEIGHT, clip.m_162400_() - anchor.m_123342_());
    }

    private static BlockState material(String id) {
        return ModWorldBlocks.block(id).m_49966_();
    }

    private static BlockState masonry(int x, int y, int z) {
        // Weathering is hashed from the position, so the same coordinate always gets the same
        // brick. Residues 0..3 of 41 give mossy, 4..7 cracked and the rest plain: (1,1,0) gives
        // 31+17=48, and 48 mod 41 = 7, so cracked; (0,0,0) gives 0, so mossy.
        int age = Math.floorMod(x * 31 + y * 17 + z * 13, 41);
        return material(age < 4 ? "mossy_slimic_stone_bricks"
                : age < 8 ? "cracked_slimic_stone_bricks" : "slimic_stone_bricks");
    }

    private static BlockState stairs(Direction direction) {
        // StairBlock.f_56841_ is set to the given direction here; put then rotates the state along
        // with the rest of the layout.
        return material("slimic_stone_bricks_stairs").m_61124_(StairBlock.f_56841_, direction);
    }

    /**
     * The single way into the plan: positions outside the window are dropped silently, so stages
     * can draw complete shapes whatever slice is being built. A kept position is mapped to the
     * world through the anchor and turn, and its state is rotated so facings follow the turn.
     */
    private void put(int x, int y, int z, BlockState state) {
        if (x >= minX && x <= maxX && z >= minZ && z <= maxZ && y >= minY && y <= maxY) {
            plan.put(FallenSanctumPiece.position(anchor, turn, x, y, z), state.m_60717_(rotation));
        }
    }

    private void fill(int x1, int y1, int z1, int x2, int y2, int z2, BlockState state) {
        // Loop ranges are clamped to the window first, so large boxes such as columns reaching
        // HEIGHT cost nothing outside the slice; reversed bounds (x1 > x2) draw nothing.
        for (int x = Math.max(minX, x1); x <= Math.min(maxX, x2); x++) {
            for (int z = Math.max(minZ, z1); z <= Math.min(maxZ, z2); z++) {
                for (int y = Math.max(minY, y1); y <= Math.min(maxY, y2); y++) {
                    put(x, y, z, state);
                }
            }
        }
    }

    private void stone(int x1, int y1, int z1, int x2, int y2, int z2) {
        for (int x = Math.max(minX, x1); x <= Math.min(maxX, x2); x++) {
            for (int z = Math.max(minZ, z1); z <= Math.min(maxZ, z2); z++) {
                for (int y = Math.max(minY, y1); y <= Math.min(maxY, y2); y++) {
                    // Same walk as fill, but each block takes its own masonry variant from its
                    // coordinates.
                    put(x, y, z, masonry(x, y, z));
                }
            }
        }
    }

    private void air(int x1, int y1, int z1, int x2, int y2, int z2) {
        // Fills the box with one fixed vanilla default state; callers run it after stone or fill
        // so it overwrites those entries to open passages and rooms.
        fill(x1, y1, z1, x2, y2, z2, Blocks.f_50016_.m_49966_());
    }

    /**
     * Floor height of local column (x,z). The approach strip (|x| <= 3, z <= -40) asks
     * approachFloor. The keep's rear (|x| <= 29, z 24..44) drops one per row: z 24 gives 0, z 26
     * gives -2 and z 28 onward -4. Everything else is 0. generate reuses this function when it
     * judges the old states.
     */
    private int ground(int x, int z) {
        if (Math.abs(x) <= 3 && z <= -40) {
            return approachFloor.applyAsInt(z);
        }
        return Math.abs(x) <= 29 && z >= 24 && z <= 44 ? -Math.min(4, z - 24) : 0;
    }

    private void foundation() {
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                // Castle columns span -54..53 on both axes; the approach strip here is wider (|x|
                // <= 5) than ground's approach test, so its columns at x ±4 and ±5 sit at height
                // 0.
                boolean castle = x >= -54 && x <= 53 && z >= -54 && z <= 53;
                if (castle || Math.abs(x) <= 5 && z <= -40) {
                    int y = ground(x, z);
                    // Each column gets foundation from y-7 to y-2, a tile at y-1 (cracked where
                    // (3x+z) mod 17 is 0, e.g. x 0, z 17), then air up to HEIGHT. At x 0, z 30
                    // ground is -4: foundation -11..-6, tile -5, opened -4..48.
                    fill(x, y - 7, z, x, y - 2, z, material("ancient_foundation"));
                    put(x, y - 1, z, material(Math.floorMod(x * 3 + z, 17) == 0 ? "cracked_slimic_tiles" : "slimic_tiles"));
                    air(x, y, z, x, HEIGHT, z);
                }
            }
        }
    }

    private void curtain() {
        // Side walls run the full depth at x -54..-51 and 50..53; outer is the outward-facing
        // column, and only it carries the y 10 parapet and the y 11 merlons.
        for (int side : new int[]{-1, 1}) {
            int lo = side < 0 ? -54 : 50;
            int hi = lo + 3;
            int outer = side < 0 ? lo : hi;
            stone(lo, 0, -53, hi, 8, 52);
            fill(lo, 9, -53, hi, 9, 52, material("ancient_foundation_bricks"));
            stone(outer, 10, -53, outer, 10, 52);
            for (int z = -53; z <= 52; z++) {
                // Merlons go two on, two off; floorMod keeps the pattern regular across negative
                // z, so z -4 and -3 are solid while -2 and -1 stay open.
                if (Math.floorMod(z, 4) < 2) {
                    put(outer, 11, z, masonry(outer, 11, z));
                }
            }
            // Seven buttresses at z -36, -24, ..., 36, each two blocks wide, stand one block
            // outside the wall (outer + side) with marble capping only their first row.
            for (int z = -36; z <= 36; z += 12) {
                stone(outer + side, 0, z, outer + side, 7, z + 1);
                put(outer + side, 8, z, material("chiseled_slime_marble"));
            }
        }
        // Front and rear walls at z -54..-51 and 50..53 span every x and overlap the side walls at
        // the corners; masonry is hashed by coordinate, so the overlapping stone matches.
        for (int z : new int[]{-54, 50}) {
            stone(-54, 0, z, 53, 8, z + 3);
            fill(-54, 9, z, 53, 9, z + 3, material("ancient_foundation_bricks"));
            int outer = z < 0 ? z : z + 3;
            stone(-54, 10, outer, 53, 10, outer);
            for (int x = -54; x <= 53; x++) {
                if (Math.floorMod(x, 4) < 2) {
                    put(x, 11, outer, masonry(x, 11, outer));
                }
            }
        }
    }

    /**
     * Runs after the keep and wings. It lays y 9 walkway strips at z -25..-23 and 23..25 beside
     * each side wall, then a ten-step flight at x ±48 rising from ground to each strip. The flight
     * from z -35 going toward +z ends in a landing at z -25..-24, and the one from 35 going toward
     * -z ends at 24..25.
     */
    private void curtainAccess() {
        for (int x : new int[]{-48, 48}) {
            fill(
                    x < 0 ? -51 : 46, 9, -25,
                    x < 0 ? -46 : 51, 9, -23,
                    material("ancient_foundation_bricks")
            );
            fill(
                    x < 0 ? -51 : 46, 9, 23,
                    x < 0 ? -46 : 51, 9, 25,
                    material("ancient_foundation_bricks")
            );
            stairFlight(x, -35, 0, 1);
            stairFlight(x, 35, 0, -1);
        }
    }

    /**
     * Footprint of an 11-by-11 square with cut corners: a column is inside when both offsets are
     * at most 5 and their sum at most 8, so (5,3) is in and (5,4) is out.
     */
    private static boolean towerColumn(int x, int z, int cx, int cz) {
        int dx = Math.abs(x - cx);
        int dz = Math.abs(z - cz);
        return Math.max(dx, dz) <= 5 && dx + dz <= 8;
    }

    /**
     * Builds one tower column by column. Boundary columns (an offset of 5 or a sum of 8) become
     * walls and the rest becomes a hollow interior; height is the roof apex. broken leaves the
     * roof out over the x > cx, z > cz quarter and adds one block inside.
     */
    private void tower(int cx, int cz, int height, boolean broken) {
        for (int x = cx - 5; x <= cx + 5; x++) {
            for (int z = cz - 5; z <= cz + 5; z++) {
                if (!towerColumn(x, z, cx, cz)) continue;
                int dx = Math.abs(x - cx);
                int dz = Math.abs(z - cz);
                boolean edge = Math.max(dx, dz) == 5 || dx + dz == 8;
                if (edge) {
                    // Walls rise to height-6 while the interior opens only to height-7; marble
                    // bands at 1, 9, 19 and height-7 replace the masonry at those rows.
                    stone(x, 0, z, x, height - 6, z);
                    for (int y : new int[]{1, 9, 19, height - 7}) {
                        put(x, y, z, material("chiseled_slime_marble"));
                    }
                    // Windows go only on the four mid-face columns, three high from 3, 13 and 23,
                    // and are skipped when y+2 reaches the wall top; for the shortest tower
                    // (height 32) the top window 23..25 still fits under 26.
                    if ((dx == 5 && dz == 0) || (dz == 5 && dx == 0)) {
                        for (int y : new int[]{3, 13, 23}) {
                            if (y + 2 < height - 6) fill(x, y, z, x, y + 2, z, material("gel_glass"));
                        }
                    }
                } else {
                    air(x, 0, z, x, height - 7, z);
                    for (int y : new int[]{9, 19}) put(x, y, z, material("slime_infused_planks"));
                }
                // Pyramid roof: the centre sits at height and each ring outward sits one lower, so
                // the edge ring (offset 5) lands at height-5, just above the wall top at height-6.
                int roof = height - 5 + (5 - Math.max(dx, dz));
                boolean hole = broken && x > cx && z > cz;
                if (!hole) put(x, roof, z, material("slimic_slate_bricks"));
            }
        }
        // Three-wide, four-high openings through all four faces, at ground level and at the y 10
        // floor.
        for (int y : new int[]{0, 10}) {
            for (int dx : new int[]{-5, 5}) air(cx + dx, y, cz - 1, cx + dx, y + 3, cz + 1);
            for (int dz : new int[]{-5, 5}) air(cx - 1, y, cz + dz, cx + 1, y + 3, cz + dz);
        }
        // The ladder at (cx-4, cz+2) is interior by towerColumn (max 4, sum 6); it is written
        // after the plank floors at 9 and 19, so it replaces them and passes through.
        air(cx - 4, 1, cz + 2, cx - 4, 21, cz + 2);
        fill(cx - 4, 1, cz + 2, cx - 4, 21, cz + 2,
                Blocks.f_50155_.m_49966_().m_61124_(LadderBlock.f_54337_, Direction.EAST));
        put(cx + 2, 0, cz - 2, material("tool_rack"));
        put(cx + 2, 10, cz + 2, material("stone_bench"));
        put(cx + 2, 20, cz - 2, material("cracked_supply_urn"));
        // These two stack on the apex, replacing the roof's centre block at height.
        put(cx, height, cz, Blocks.f_50074_.m_49966_());
        put(cx, height + 1, cz, material("royal_crest"));
        if (broken) put(cx + 2, 23, cz + 2, Blocks.f_50033_.m_49966_());
    }

    /**
     * Twin gate towers at x ±11 straddle the front wall. Each is a solid 11-by-12 block hollowed
     * to 7 by 8, with plank floors, a slate roof, rear openings, a ladder and a y 10 side opening
     * toward the deck between them.
     */
    private void gatehouse() {
        for (int cx : new int[]{-11, 11}) {
            stone(cx - 5, 0, -54, cx + 5, 23, -43);
            air(cx - 3, 0, -52, cx + 3, 22, -45);
            for (int y : new int[]{9, 19}) fill(cx - 3, y, -52, cx + 3, y, -45, material("slime_infused_planks"));
            for (int x = cx - 6; x <= cx + 6; x++) {
                for (int z = -55; z <= -42; z++) {
                    // Gable over x cx-6..cx+6: integer halving of (6 - offset) puts the ridge at
                    // 27, offset 3 at 25 and offset 6 at 24.
                    put(x, 24 + (6 - Math.abs(x - cx)) / 2, z, material("slimic_slate_bricks"));
                }
            }
            for (int y : new int[]{0, 10, 20}) air(cx - 2, y, -44, cx + 2, y + 3, -43);
            // These openings at x -7..-6 and 6..7 join each tower's second storey to the y 9 deck
            // laid between the towers.
            air(cx < 0 ? -7 : 6, 10, -50, cx < 0 ? -6 : 7, 13, -46);
            fill(cx - 3, 1, -50, cx - 3, 21, -50,
                    Blocks.f_50155_.m_49966_().m_61124_(LadderBlock.f_54337_, Direction.EAST));
            standard(cx, 23, -55, cx > 0);
            put(cx, 28, -48, Blocks.f_50074_.m_49966_());
            put(cx, 29, -48, material("royal_crest"));
        }
        // Deck between the towers, with a three-high parapet on its front edge and a one-high lip
        // at the back.
        fill(-6, 9, -52, 6, 9, -45, material("ancient_foundation_bricks"));
        stone(-6, 10, -52, 6, 12, -52);
        stone(-6, 10, -45, 6, 10, -45);
        // Opens the gate passage seven wide from y -7 to 6 through the whole gatehouse depth;
        // approach and dryDitch run later and lay the floor inside it again.
        air(-3, -7, -55, 3, 6, -43);
        for (int side : new int[]{-1, 1}) {
            // Jambs at x ±4 and upside-down stairs at x ±3 facing the centre form the arch corners
            // under the marble lintel at y 7.
            stone(side * 4, 0, -55, side * 4, 5, -54);
            put(side * 3, 6, -55, stairs(side < 0 ? Direction.EAST : Direction.WEST)
                    .m_61124_(StairBlock.f_56842_, Half.TOP));
        }
        fill(-2, 7, -55, 2, 7, -54, material("chiseled_slime_marble"));
        put(0, 12, -53, material("royal_crest"));
    }

    /**
     * Hanging banner under a three-wide marble bar at top. The side columns hang 5 blocks and the
     * centre 6, giving a pointed tail; row 2 and the centre of row 3 use a second block. Untorn it
     * hangs 16 blocks; torn skips rows 4 and 5 of the dx +1 column, leaving 14.
     */
    private void standard(int cx, int top, int z, boolean torn) {
        fill(cx - 1, top, z, cx + 1, top, z, material("chiseled_slime_marble"));
        for (int dx = -1; dx <= 1; dx++) {
            for (int down = 1; down <= 6; down++) {
                if (down == 6 && dx != 0) continue;
                if (torn && dx == 1 && down >= 4) continue;
                put(cx + dx, top - down, z,
                        (down == 2 || (down == 3 && dx == 0)
                                ? Blocks.f_50098_ : Blocks.f_50107_).m_49966_());
            }
        }
    }

    /**
     * Outer bailey between the gatehouse and the keep: a cross wall at z -29..-28 with one gate at
     * x -36, two walled buildings behind the front wall, canopies, two wells, braziers and marble
     * floor strips.
     */
    private void ward() {
        stone(-51, 0, -29, 50, 7, -28);
        fill(-51, 8, -29, 50, 8, -28, material("chiseled_slime_marble"));
        doorwayZ(-36, 0, -29, -28, Blocks.f_50291_.m_49966_());
        // Merlons stand every 7 blocks from x -49 to 49, 15 in all; x % 2 is Java's signed
        // remainder, so only the even ones (-42, -28, -14, 0, 14, 28, 42) get lanterns.
        for (int x = -49; x <= 49; x += 7) {
            put(x, 9, -29, masonry(x, 9, -29));
            if (x % 2 == 0) put(x, 10, -29, material("gel_lantern"));
        }

        for (int side : new int[]{-1, 1}) {
            // Buildings span x -31..-17 and 17..31 over z -41..-32; a doorway at x ±23 opens their
            // rear wall, and the slate roof overhangs the walls by one.
            int x1 = side < 0 ? -31 : 17;
            int x2 = x1 + 14;
            shell(x1, -41, x2, -32, 0, 6);
            doorwayZ(side * 23, 0, -32, -32, Blocks.f_50291_.m_49966_());
            fill(x1 - 1, 7, -42, x2 + 1, 7, -31, material("slimic_slate_bricks"));
            for (int z : new int[]{-39, -36}) {
                put(x1 + 2, 0, z, material("stone_bench"));
                put(x2 - 2, 0, z, material(side < 0 ? "tool_rack" : "supply_urn"));
            }
            put(x1 + 3, 0, -34, material("low_stone_table"));
            put(x1 + 3, 1, -34, material("cracked_stone_tablet"));
            put(x2 - 2, 4, -39, material("gel_lantern"));

            // Open canopies: planks at y 7 over x -31..-24 or 24..31, z -24..-10, carried by three
            // posts at x ±24 whose top block becomes marble.
            int lo = side < 0 ? -31 : 24;
            int hi = lo + 7;
            fill(lo, 7, -24, hi, 7, -10, material("slime_infused_planks"));
            for (int z : new int[]{-24, -17, -10}) {
                stone(side * 24, 0, z, side * 24, 6, z);
                put(side * 24, 6, z, material("chiseled_slime_marble"));
                put(side * 25, 6, z, material("gel_lantern"));
            }
        }

        for (int cx : new int[]{-27, 27}) {
            // Each well has a 5-by-5 cobblestone bed at y -2 and a 3-by-3 opening at -1..0 inside
            // a slab rim, with two posts and a crossbar at z -18 around a three-block centre
            // column.
            fill(cx - 2, -2, -20, cx + 2, -2, -16, material("mossy_slimic_cobblestone"));
            air(cx - 1, -1, -19, cx + 1, 0, -17);
            for (int x = cx - 2; x <= cx + 2; x++) {
                for (int z = -20; z <= -16; z++) {
                    if (Math.abs(x - cx) == 2 || z == -20 || z == -16) {
                        put(x, 0, z, material("mossy_slimic_stone_bricks_slab"));
                    }
                }
            }
            for (int x : new int[]{cx - 2, cx + 2}) fill(x, 1, -18, x, 3, -18, material("slime_infused_planks"));
            fill(cx - 2, 4, -18, cx + 2, 4, -18, material("slime_infused_planks"));
            fill(cx, 1, -18, cx, 3, -18, Blocks.f_50184_.m_49966_());
        }

        for (int x : new int[]{-12, 12}) {
            stone(x, 0, -22, x, 1, -22);
            put(x, 2, -22, material("ancient_brazier"));
        }
        // These strips replace the tile row at y -1, the floor under ground 0, across x -13..13.
        for (int z : new int[]{-22, -11}) fill(-13, -1, z, 13, -1, z, material("chiseled_slime_marble"));
    }

    /**
     * Four walls of the rectangle from bottom to top inclusive; shared corners are written twice
     * with the same hashed masonry, and the inside is left as it is.
     */
    private void shell(int x1, int z1, int x2, int z2, int bottom, int top) {
        stone(x1, bottom, z1, x2, top, z1);
        stone(x1, bottom, z2, x2, top, z2);
        stone(x1, bottom, z1, x1, top, z2);
        stone(x2, bottom, z1, x2, top, z2);
    }

    /**
     * Opens a five-wide, four-high doorway centred on cx through the wall slab z1..z2, under a
     * marble lintel; clue marks the lintel centre on the z1 face and a lantern goes into the wall
     * at cx-3. It must run after its wall is built.
     */
    private void doorwayZ(int cx, int y, int z1, int z2, BlockState clue) {
        air(cx - 2, y, z1, cx + 2, y + 3, z2);
        fill(cx - 2, y + 4, z1, cx + 2, y + 4, z2, material("chiseled_slime_marble"));
        put(cx, y + 4, z1, clue);
        put(cx - 3, y + 2, z1, material("gel_lantern"));
    }

    /**
     * Same doorway for a one-thick wall at x, centred on cz, without the lantern.
     */
    private void doorwayX(int x, int y, int cz, BlockState clue) {
        air(x, y, cz - 2, x, y + 3, cz + 2);
        fill(x, y + 4, cz - 2, x, y + 4, cz + 2, material("chiseled_slime_marble"));
        put(x, y + 4, cz, clue);
    }

    private void keep() {
        // Grand hall shell: a three-storey hall banded with marble at each floor.
        shell(-29, -8, 29, 44, -4, 29);
        // Marble bands at the floor rows 9 and 19 and at the wall top 29 replace the masonry
        // around the whole shell.
        for (int y : new int[]{9, 19, 29}) {
            fill(-29, y, -8, 29, y, -8, material("chiseled_slime_marble"));
            fill(-29, y, 44, 29, y, 44, material("chiseled_slime_marble"));
            fill(-29, y, -8, -29, y, 44, material("chiseled_slime_marble"));
            fill(29, y, -8, 29, y, 44, material("chiseled_slime_marble"));
        }
        // Buttresses alternate with window ranks along both long walls.
        for (int side : new int[]{-1, 1}) {
            // Six buttresses per side at z -4, 4, ..., 36, two wide, stand at x ±30 just outside
            // the wall; the windows are cut into the wall at z+3..z+4, between buttresses.
            for (int z = -4; z <= 40; z += 8) {
                stone(side * 30, 0, z, side * 30, 27, z + 1);
                for (int y : new int[]{3, 13, 23}) {
                    fill(side * 29, y, z + 3, side * 29, y + 3, z + 4, material("gel_glass"));
                }
                put(side * 30, 28, z, material("slime_marble_slab"));
            }
            // Crest-bearing piers on the front wall, with hanging standards.
            for (int x : new int[]{side * 8, side * 16, side * 26}) {
                stone(x, 0, -9, x, 27, -9);
                for (int y : new int[]{6, 16, 26}) put(x, y, -9, material("royal_crest"));
            }
            standard(side * 8, 27, -10, side < 0);
            standard(side * 16, 17, -10, side > 0);
        }

        // Upper floors with railed openings over the central hall.
        for (int y : new int[]{9, 19}) {
            // Each floor covers the whole interior, then atrium opens three 21-by-11 wells in it.
            fill(-28, y, -7, 28, y, 43, material("slime_infused_planks"));
            atrium(-10, -5, 10, 5, y);
            atrium(-10, 11, 10, 21, y);
            atrium(-10, 29, 10, 39, y);
        }
        // Bridges span the openings: three across on the first floor,
        // two lengthwise and one across on the second.
        bridge(-12, -1, 12, 1, 9);
        bridge(-12, 15, 12, 17, 9);
        bridge(-12, 31, 12, 33, 9);
        bridge(-1, -7, 1, 7, 19);
        bridge(-1, 9, 1, 23, 19);
        bridge(-12, 35, 12, 37, 19);

        for (int level = 0; level < 3; level++) {
            int y = level * 10;
            for (int z : new int[]{8, 24}) {
                stone(-28, y, z, 28, y + 8, z);
                // Doorways zig-zag: through z 8 the gate is at x -22 on storeys 0 and 2 and at 20
                // on storey 1; through z 24 it is at 22 and -22 the other way round. Each clue
                // matches the side-chamber doors of the section beyond (section 1 for z 8, section
                // 2 for z 24).
                int gate = z == 8 ? (level == 1 ? 20 : -22) : (level == 1 ? -22 : 22);
                doorwayZ(gate, y, z, z, (z == 8 ? Blocks.f_50296_ : Blocks.f_50297_).m_49966_());
            }
            for (int side : new int[]{-1, 1}) {
                for (int section = 0; section < 3; section++) {
                    int z1 = -7 + section * 16;
                    int z2 = section == 2 ? 43 : z1 + 14;
                    // On the ground storey the rear section (z 25..43) starts at -4, following
                    // ground's sunken floor.
                    int bottom = level == 0 && section == 2 ? -4 : y;
                    stone(side * 14, bottom, z1, side * 14, y + 8, z2);
                    // The first door of each section lands at z -1 or 1, 15 or 17, 31 or 33 by
                    // side; sections 1 and 2 also get a second door at z 22 and 38 with another
                    // clue.
                    int door = section * 16 + (side < 0 ? -1 : 1);
                    doorwayX(side * 14, bottom, door, (section == 0 ? Blocks.f_50291_ :
                            section == 1 ? Blocks.f_50296_ : Blocks.f_50297_).m_49966_());
                    if (section > 0) doorwayX(side * 14, bottom, section * 16 + 6,
                            Blocks.f_50295_.m_49966_());
                }
            }
        }
        // Front entrance at x 20 through both the front wall and the pier line at z -9.
        doorwayZ(20, 0, -9, -8, Blocks.f_50291_.m_49966_());

        // Stepped roof with a ridge; two holes are left open in it.
        for (int x = -31; x <= 31; x++) {
            for (int z = -10; z <= 46; z++) {
                // Height 30 + (31-|x|)/2 is 45 at x 0 and ±1 and drops one every two columns to 30
                // at ±31. Above it goes a stair facing the ridge, or a full block along the
                // three-wide ridge.
                int roof = 30 + (31 - Math.abs(x)) / 2;
                // The first hole is the triangle of x 18..24, z 12..18 with x+z > 33, so (18,16)
                // is open while (18,15) is roofed; the second is a plain rectangle.
                boolean hole = (x >= 18 && x <= 24 && z >= 12 && z <= 18 && x + z > 33)
                        || (x <= -20 && x >= -24 && z >= 34 && z <= 37);
                if (!hole) {
                    put(x, roof, z, material("slimic_slate_bricks"));
                    if (Math.abs(x) > 1) {
                        put(x, roof + 1, z, material("black_slime_stone_stairs")
                                .m_61124_(StairBlock.f_56841_, x < 0 ? Direction.EAST : Direction.WEST));
                    } else {
                        put(x, roof + 1, z, material("black_slime_stone"));
                    }
                }
            }
        }

        // Gables at both ends with a diamond window and a crest on top.
        for (int z : new int[]{-8, 44}) {
            for (int x = -29; x <= 29; x++) {
                // The gable wall rises to 30 + (29-|x|)/2, which is 44 at the centre, beneath the
                // stepped roof.
                stone(x, 30, z, x, 30 + (29 - Math.abs(x)) / 2, z);
            }
            for (int x = -4; x <= 4; x++) {
                for (int dy = -4; dy <= 4; dy++) {
                    // A diamond of Manhattan radius 4 centred at y 36, rimmed with marble where
                    // the distance is exactly 4.
                    int distance = Math.abs(x) + Math.abs(dy);
                    if (distance <= 4) put(x, 36 + dy, z,
                            material(distance == 4 ? "chiseled_slime_marble" : "gel_glass"));
                }
            }
            // y 47 sits just above the ridge block at 46 (roof 45 plus one).
            put(0, 47, z, Blocks.f_50074_.m_49966_());
            put(0, 48, z, material("royal_crest"));
        }

        // Three hanging fixtures over the central hall at z 0, 16 and 34: a column from 37 down to
        // 25, a slab bar at 24 and lanterns below it at 23.
        for (int z : new int[]{0, 16, 34}) {
            fill(5, 25, z, 5, 37, z, Blocks.f_50184_.m_49966_());
            fill(3, 24, z, 7, 24, z, material("slime_marble_slab"));
            for (int x : new int[]{3, 5, 7}) put(x, 23, z, material("gel_lantern"));
        }
    }

    /**
     * Opens the floor at y over the box and rings it with low walls at y+1 one block outside;
     * later bridges cut those rails wherever their headroom crosses.
     */
    private void atrium(int x1, int z1, int x2, int z2, int y) {
        air(x1, y, z1, x2, y, z2);
        for (int x : new int[]{x1 - 1, x2 + 1}) fill(x, y + 1, z1, x, y + 1, z2, rail(false));
        for (int z : new int[]{z1 - 1, z2 + 1}) fill(x1 - 1, y + 1, z, x2 + 1, y + 1, z, rail(true));
    }

    /**
     * The flag chooses which pair of BlockStateProperties wall sides is set to LOW: true for rows
     * along x, false for columns along z.
     */
    private static BlockState rail(boolean eastWest) {
        return material("slime_marble_bricks_wall")
                .m_61124_(eastWest ? BlockStateProperties.f_61378_ : BlockStateProperties.f_61379_, WallSide.LOW)
                .m_61124_(eastWest ? BlockStateProperties.f_61381_ : BlockStateProperties.f_61380_, WallSide.LOW);
    }

    /**
     * A deck at y, four blocks of headroom and marble edges with rails along the long sides, the
     * axis picked by comparing spans. bridge(-12,-1,12,1,9) compares 24 with 2, so its edges run
     * at z -2 and 2; rails stop one short of each end, leaving the ends open.
     */
    private void bridge(int x1, int z1, int x2, int z2, int y) {
        fill(x1, y, z1, x2, y, z2, material("ancient_foundation_bricks"));
        air(x1, y + 1, z1, x2, y + 4, z2);
        if (x2 - x1 > z2 - z1) {
            for (int z : new int[]{z1 - 1, z2 + 1}) {
                fill(x1, y, z, x2, y, z, material("slime_marble"));
                fill(x1 + 1, y + 1, z, x2 - 1, y + 1, z, rail(true));
            }
        } else {
            for (int x : new int[]{x1 - 1, x2 + 1}) {
                fill(x, y, z1, x, y, z2, material("slime_marble"));
                fill(x, y + 1, z1 + 1, x, y + 1, z2 - 1, rail(false));
            }
        }
    }

    /**
     * Two long halls at x -46..-33 and 33..46, z -24..40, flank the keep with three storeys, cross
     * walls, shelves, windows, a front door and stairs, joined to the keep on each storey.
     */
    private void wings() {
        for (int side : new int[]{-1, 1}) {
            int x1 = side < 0 ? -46 : 33;
            int x2 = x1 + 13;
            int cx = side * 39;
            shell(x1, -24, x2, 40, 0, 29);
            for (int y : new int[]{9, 19}) fill(x1 + 1, y, -23, x2 - 1, y, 39, material("slime_infused_planks"));

            // Cross walls with doorways on each storey, and shelving with
            // relics and lanterns along the outer wall.
            for (int y : new int[]{0, 10, 20}) {
                for (int z : new int[]{-8, 8, 24}) {
                    stone(x1 + 1, y, z, x2 - 1, y + 8, z);
                    // Gates zig-zag two blocks either side of cx ±39: through z 8 at cx - 2*side,
                    // through -8 and 24 at cx + 2*side, giving -37 and -41 for the west hall.
                    int gate = cx + (z == 8 ? -side * 2 : side * 2);
                    doorwayZ(gate, y, z, z, Blocks.f_50290_.m_49966_());
                }
                for (int z : new int[]{-17, -2, 14, 35}) {
                    // Shelves sit against the outer wall: one block in from x1 in the west hall
                    // and from x2 in the east.
                    int wallX = side < 0 ? x1 + 1 : x2 - 1;
                    fill(wallX, y, z - 2, wallX, y, z + 2, material("slime_infused_planks"));
                    fill(wallX, y + 3, z - 2, wallX, y + 3, z + 2,
                            material("slime_infused_planks_slab"));
                    for (int dz : new int[]{-2, 0, 2}) {
                        put(wallX, y + 1, z + dz, material(side < 0 ? "stone_tablet"
                                : dz == 0 ? "tool_rack" : "supply_urn"));
                    }
                    put(wallX, y + 5, z, material("gel_lantern"));
                }
            }
            doorwayZ(cx, 0, -24, -24, Blocks.f_50290_.m_49966_());
            // Bridges link the wing floors to the keep floors.
            for (int y : new int[]{9, 19}) {
                for (int z : new int[]{0, 16, 36}) {
                    bridge(side < 0 ? -34 : 28, z - 2, side < 0 ? -28 : 34, z + 2, y);
                    doorwayX(side * 33, y + 1, z, Blocks.f_50290_.m_49966_());
                    doorwayX(side * 29, y + 1, z, Blocks.f_50290_.m_49966_());
                }
            }
            // Ground-level links at z -2 and 16 pierce the same two walls without a bridge.
            for (int z : new int[]{-2, 16}) {
                doorwayX(side * 33, 0, z, Blocks.f_50295_.m_49966_());
                doorwayX(side * 29, 0, z, Blocks.f_50295_.m_49966_());
            }
            for (int x = x1 - 1; x <= x2 + 1; x++) {
                // Height 30 + (7-|x-cx|)/2 puts the ridge at 33; Java division truncates toward
                // zero, so at the outermost offset 8, (7-8)/2 is 0 and the eave stays at 30.
                for (int z = -25; z <= 41; z++) put(x, 30 + (7 - Math.abs(x - cx)) / 2, z, material("slimic_slate_bricks"));
            }
            for (int z = -20; z <= 36; z += 8) {
                for (int y : new int[]{3, 13, 23}) {
                    fill(x1, y, z, x1, y + 3, z + 1, material("gel_glass"));
                    fill(x2, y, z, x2, y + 3, z + 1, material("gel_glass"));
                }
            }
            standard(cx, 28, -25, side < 0);
            // The first flight climbs z -20..-11 from 0 to 9 and the second z 20..29 from 10 to
            // 19, each reaching the next floor.
            stairFlight(cx, -20, 0, 1);
            stairFlight(cx, 20, 10, 1);
        }
    }

    /**
     * Ten steps along z, five wide on cx: step k sits at z = zStart + direction*k and y = yStart +
     * k, with solid fill under it down to yStart and four blocks of headroom, then a two-row
     * marble landing at yStart+9. stairFlight(-22,-6,0,1) puts steps at z -6..3, y 0..9, and the
     * landing at z 4..5.
     */
    private void stairFlight(int cx, int zStart, int yStart, int direction) {
        for (int step = 0; step < 10; step++) {
            int z = zStart + direction * step;
            int y = yStart + step;
            // For step 0 this range runs from yStart to yStart-1 and draws nothing.
            fill(cx - 2, yStart, z, cx + 2, y - 1, z, material("ancient_foundation_bricks"));
            fill(cx - 2, y, z, cx + 2, y, z, stairs(direction > 0 ? Direction.SOUTH : Direction.NORTH));
            air(cx - 2, y + 1, z, cx + 2, y + 4, z);
        }
        int lastZ = zStart + direction * 10;
        // Taking min and max of lastZ and lastZ+direction keeps the landing box ordered, since
        // fill's loops only count upward.
        fill(cx - 2, yStart + 9, Math.min(lastZ, lastZ + direction), cx + 2, yStart + 9,
                Math.max(lastZ, lastZ + direction), material("slime_marble"));
        air(cx - 2, yStart + 10, Math.min(lastZ, lastZ + direction), cx + 2, yStart + 13,
                Math.max(lastZ, lastZ + direction));
    }

    private void staircasesAndVault() {
        // Flights in the side chambers at x ±22: ground to 9 over z -6..3, then 10 to 19 over z
        // 24..33.
        for (int cx : new int[]{-22, 22}) {
            stairFlight(cx, -6, 0, 1);
            stairFlight(cx, 24, 10, 1);
        }

        // Ramps down into the sunken rear of the keep.
        for (int z = 25; z <= 28; z++) {
            // y = 24 - z runs from -1 at z 25 to -4 at z 28, meeting ground's sunken floor.
            int y = 24 - z;
            fill(20, y - 1, z, 24, y - 1, z, material("ancient_foundation_bricks"));
            air(20, y, z, 24, y + 4, z);
        }
        for (int z = 39; z <= 43; z++) {
            // y = z - 43 climbs from -4 at z 39 to 0 at z 43, with solid fill from -5 under each
            // step, up to the rear door through the back wall at z 44.
            int y = z - 43;
            fill(-24, -5, z, -20, y - 1, z, material("ancient_foundation_bricks"));
            air(-24, y, z, -20, y + 4, z);
        }
        doorwayZ(-22, 0, 44, 44, Blocks.f_50297_.m_49966_());
        fill(-24, -1, 44, -20, -1, 45, material("ancient_foundation_bricks"));

        // Vault pillars and lanterns around the dormant beacons.
        for (int side : new int[]{-1, 1}) {
            for (int z : new int[]{29, 40}) {
                // Pillars at x ±12, z 29 and 40 rise from the sunken floor at -4; a three-block
                // pedestal at z 35 carries the beacon at -1.
                stone(side * 12, -4, z, side * 12, 4, z);
                put(side * 12, 5, z, material("chiseled_slime_marble"));
                put(side * 11, 4, z, material("gel_lantern"));
            }
            fill(side * 12, -4, 35, side * 12, -2, 35, material("chiseled_slimic_stone_bricks"));
            put(side * 12, -1, 35, material("dormant_beacon"));
            put(side * 11, -4, 38, material("cracked_supply_urn"));
        }
    }

    private void roomDetails() {
        // Partition walls with doorways and furniture in each side chamber.
        for (int level = 0; level < 3; level++) {
            int y = level * 10;
            for (int section = 0; section < 3; section++) {
                int cz = section * 16;
                int base = level == 0 && section == 2 ? -4 : y;
                for (int side : new int[]{-1, 1}) {
                    int x = side * 27;
                    // Partitions at z = cz+5 (5, 21, 37) cross the side chamber from x ±18 to ±28
                    // and rise only to y+5; the three-wide, four-high opening sits at ±18..±20,
                    // beside the wall at ±14.
                    stone(side < 0 ? -28 : 18, base, cz + 5, side < 0 ? -18 : 28, y + 5, cz + 5);
                    air(side < 0 ? -20 : 18, base, cz + 5, side < 0 ? -18 : 20, base + 3, cz + 5);
                    put(x, base, cz + 3, material(section == 0 ? "stone_bench"
                            : section == 1 ? "broken_workbench" : "relic_shard_pile"));
                    put(x, base, cz + 4, material(side < 0 ? "cracked_stone_tablet" : "abandoned_crate"));
                    put(x, base + 4, cz + 3, material("gel_lantern"));
                    // Only the middle section of the top storey gets this extra block.
                    if (level == 2 && section == 1) put(x, y + 6, cz + 4, Blocks.f_50033_.m_49966_());
                }
                // Tables, basins and benches at x ±16 go on the upper storeys only.
                if (level != 0) {
                    for (int side : new int[]{-1, 1}) {
                        int x = side * 16;
                        put(x, y, cz + 2, material(section == 1 ? "gel_basin" : "low_stone_table"));
                        put(x, y, cz + 3, material(section == 1 ? "small_gel_crystal_cluster" : "stone_bench"));
                    }
                }
            }
        }

        // Dais with a step and crest, and basins on the opposite side.
        fill(-11, 0, 4, -7, 0, 5, material("slime_marble"));
        // The backing row at z 5 stands three high, with the step in front of it at z 4 and the
        // crest on top at y 4.
        stone(-11, 1, 5, -7, 3, 5);
        put(-9, 1, 4, material("slime_marble_stairs").m_61124_(StairBlock.f_56841_, Direction.SOUTH));
        put(-9, 4, 5, material("royal_crest"));
        for (int z : new int[]{11, 21}) {
            fill(15, 0, z, 18, 0, z, material("slime_marble_slab"));
            put(16, 1, z, material("gel_basin"));
            put(18, 1, z, material("small_gel_crystal_cluster"));
        }
        // Marker strips across the central hall floor.
        for (int z : new int[]{-16, 0, 16, 32}) {
            // Strips replace the tile rows at z -15, 1, 17 and 33; the last lies where ground is
            // -4, so its tile is at -5 instead of -1. Rows 17 and 33 use the same blocks as the
            // section 1 and 2 door clues.
            int y = z == 32 ? -5 : -1;
            for (int x = -10; x <= 10; x++) {
                put(x, y, z + 1, (z < 0 ? Blocks.f_50291_
                        : z == 0 ? Blocks.f_50295_ : z == 16 ? Blocks.f_50296_ : Blocks.f_50297_).m_49966_());
            }
        }
    }

    private void approach() {
        // For each z from -56 to -40 approachFloor gives the path height: foundation from y-7 to
        // y-2, planks at y-1 and three blocks opened above, over the same |x| <= 3 columns that
        // ground resolves through approachFloor.
        for (int z = MIN_Z; z <= -40; z++) {
            int y = approachFloor.applyAsInt(z);
            fill(-3, y - 7, z, 3, y - 2, z, material("ancient_foundation"));
            fill(-3, y - 1, z, 3, y - 1, z, material("slime_infused_planks"));
            air(-3, y, z, 3, y + 2, z);
        }
        for (int x : new int[]{-5, 5}) {
            // Waymarkers flank the path at z -40, inside the ditch span; banners stand at the
            // front end, z -55.
            put(x, 0, -40, material("royal_waymarker"));
            put(x, 1, -55, material("old_slime_banner"));
        }
    }

    private void dryDitch() {
        // The ditch crosses x -45..45 at z -42..-39 but skips 17 <= |x| <= 31, under the front
        // buildings; its bed is at -5 and it is opened from -4 to 0.
        for (int x = -45; x <= 45; x++) {
            if (Math.abs(x) < 17 || Math.abs(x) > 31) {
                fill(x, -5, -42, x, -5, -39, material("mossy_slimic_cobblestone"));
                air(x, -4, -42, x, 0, -39);
                // This runs after approach, so the plank crossing at y -1 over |x| <= 3 replaces
                // the path laid across the ditch.
                if (Math.abs(x) <= 3) fill(x, -1, -42, x, -1, -39, material("slime_infused_planks"));
            }
        }
        // Low rails line both sides of the crossing at x ±4.
        for (int x : new int[]{-4, 4}) fill(x, 0, -42, x, 0, -39, rail(false));
    }

    /**
     * Runs every stage into plan, then checks each position before any block is set; false means
     * nothing was placed. terrain names the extra blocks the structure may replace.
     */
    boolean generate(WorldGenLevel world, TagKey<Block> terrain) {
        // Order matters because later writes win: foundation prepares every column first, towers
        // follow the curtain so they cut into its corners, and curtainAccess, approach and
        // dryDitch come last so their steps, path and crossing override what is beneath them.
        foundation();
        curtain();
        // Eight towers in all: three per side wall at z -48, 0 and 48, plus two at x ±16 on the
        // rear wall; broken holds for (48, 0) and (-16, 48).
        for (int x : new int[]{-48, 48}) {
            tower(x, -48, 34, false);
            tower(x, 0, 32, x > 0);
            tower(x, 48, 38, false);
        }
        for (int x : new int[]{-16, 16}) tower(x, 48, 40, x < 0);
        gatehouse();
        ward();
        keep();
        wings();
        roomDetails();
        staircasesAndVault();
        curtainAccess();
        approach();
        dryDitch();

        // Validate every position first, so nothing is placed unless the whole
        // plan fits.
        for (Map.Entry<BlockPos, BlockState> entry : plan.entrySet()) {
            BlockPos pos = entry.getKey();
            // x>>4 and z>>4 are the 16-wide chunk coordinates; if m_7232_ is false for that chunk,
            // the whole plan is abandoned rather than placed in part.
            if (!world.m_7232_(pos.m_123341_() >> 4, pos.m_123343_() >> 4)) return false;
            BlockState old = world.m_8055_(pos);
            // Undoes the rotation as the constructor does, recovering local x and z so ground can
            // give this column's floor in world y.
            BlockPos local = FallenSanctumPiece.position(
                    BlockPos.f_121853_, -turn, pos.m_123341_() - anchor.m_123341_(), 0, pos.m_123343_() - anchor.m_123343_());
            int ground = anchor.m_123342_() + ground(local.m_123341_(), local.m_123343_());
            // A position fails if world.m_7702_ is non-null, if the old state's m_60800_ is
            // negative, or if its m_60819_ is not m_76178_ at or above the floor. Otherwise the
            // old state must be m_60795_, m_247087_, in terrain or in either BlockTags tag, or
            // hold that m_60819_ below the floor. With ground -4 at local z 30, such a state at
            // anchor y-5 passes and at y-4 fails.
            if (world.m_7702_(pos) != null
                    || old.m_60800_(world, pos) < 0
                    || (!old.m_60819_().m_76178_() && pos.m_123342_() >= ground)
                    || !(old.m_60795_() || old.m_247087_() || old.m_204336_(terrain)
                    || pos.m_123342_() < ground && !old.m_60819_().m_76178_()
                    || old.m_204336_(BlockTags.f_13106_)
                    || old.m_204336_(BlockTags.f_13035_))) {
                return false;
            }
        }
        // Blocks are set in the plan's first-insertion order, all with the same flag value.
        plan.forEach((position, state) -> world.m_7731_(position, state, 18));
        return true;
    }
}
