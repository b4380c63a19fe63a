/*
 * Plans a walled building complex in local coordinates around an anchor, records every block in an
 * insertion-ordered map, and writes that map to the world only if every target position passes a
 * set of checks. Each construction method calls put, fill, stone or air with local x, y, z. put
 * drops points outside the bounds derived from the clip box and zone, then maps the rest to world
 * space through FallenSanctumPiece.position with the turn. A later write to the same position
 * replaces an earlier one, so the fixed call order in generate decides which block wins at each
 * cell. The architecture version switches on the detail stages, and floor gives the local ground
 * height for each local z.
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
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

final class SanctumArchitecture {
  /**
   * Upper limit of local y: maxY never exceeds it, and foundation clears each platform column from
   * its ground level up to it.
   */
  static final int HEIGHT = 28;
  private final BlockPos anchor;
  private final Rotation rotation;
  /**
   * Quarter-turn index, used both to pick rotation from Rotation.values(), so it must lie in 0..3,
   * and as the argument to FallenSanctumPiece.position; its negation maps world offsets back to
   * local ones.
   */
  private final int turn;
  /**
   * Inclusive local bounds. put discards anything outside them, and fill and stone also clamp
   * their loops to them so they skip cells that would be discarded anyway.
   */
  private final int minX;
  private final int maxX;
  private final int minZ;
  private final int maxZ;
  private final int minY;
  private final int maxY;
  /**
   * Local ground y for a local z, so ground height varies only along z; generate adds anchor y to
   * it when it checks world blocks.
   */
  private final IntUnaryOperator floor;
  private final boolean furnished;
  private final boolean expanded;
  /**
   * Pending writes keyed by world position. A LinkedHashMap keeps a position's first insertion
   * order while a later put replaces its state, so the last stage to touch a cell decides its
   * block.
   */
  private final Map<BlockPos, BlockState> plan = new LinkedHashMap<>();

  SanctumArchitecture(
      BlockPos anchor,
      int turn,
      int zone,
      BoundingBox clip,
      IntUnaryOperator floor,
      int architectureVersion
  ) {
    this.anchor = anchor;
    this.turn = turn;
    // Rotation.values() has four entries, so a turn outside 0..3 throws here.
    this.rotation = Rotation.values()[turn];
    this.floor = floor;
    // Version 2 adds the three detail stages, and version 3 also adds the inner rooms and bridges;
    // lower versions build only the shell.
    this.furnished = architectureVersion >= 2;
    this.expanded = architectureVersion >= 3;
    // Both clip corners, taken relative to the anchor, are passed with the negated turn so they
    // come out in local coordinates. A turn can swap or flip axes, so below each axis takes the
    // min and max across both corners.
    var a = FallenSanctumPiece.position(BlockPos.f_121853_, -turn, clip.m_162395_() - anchor.m_123341_(), 0, clip.m_162398_() - anchor.m_123343_());
    var b = FallenSanctumPiece.position(BlockPos.f_121853_, -turn, clip.m_162399_() - anchor.m_123341_(), 0, clip.m_162401_() - anchor.m_123343_());
    // X is capped to -32..31 whatever the clip box covers.
    minX = Math.max(-32, Math.min(a.m_123341_(), b.m_123341_()));
    maxX = Math.min(31, Math.max(a.m_123341_(), b.m_123341_()));
    // Each zone selects a 16-deep band of local z: zone 0 gives -40..-25, zone 1 gives -24..-9,
    // zone 2 gives -8..7, and the clip box can narrow it further. If the clip misses the band, min
    // exceeds max and nothing is recorded.
    minZ = Math.max(-40 + zone * 16, Math.min(a.m_123343_(), b.m_123343_()));
    maxZ = Math.min(-25 + zone * 16, Math.max(a.m_123343_(), b.m_123343_()));
    // Y comes straight from the clip box relative to the anchor, because a turn leaves height
    // unchanged, and is capped to -16..HEIGHT.
    minY = Math.max(-16, clip.m_162396_() - anchor.m_123342_());
    maxY = Math.min(HEIGHT, clip.m_162400_() - anchor.m_123342_());
  }

  /**
   * Looks a block up by id through ModWorldBlocks and returns its m_49966_ state; every named
   * block in the layout goes through here.
   */
  private static BlockState material(String id) { return ModWorldBlocks.block(id).m_49966_(); }
  /**
   * Chooses a brick variant from a hash of the local position, so a given cell always gets the
   * same variant whatever the clip or zone.
   */
  private static BlockState masonry(int x, int y, int z) {
    // Residues 0..2 of 29 give mossy, 3..5 cracked, the rest plain. For example, (1, 0, 0) gives
    // 31 mod 29 = 2, so mossy, while (0, 1, 0) gives 17, so plain.
    var weathering = Math.floorMod(x * 31 + y * 17 + z * 13, 29);
    return material(weathering < 3 ? "mossy_slimic_stone_bricks"
      : weathering < 6 ? "cracked_slimic_stone_bricks" : "slimic_stone_bricks");
  }
  /**
   * The single entry point for recording a block. It drops out-of-bounds local points, maps the
   * others to the world through FallenSanctumPiece.position, and stores the state after m_60717_
   * with rotation, replacing any earlier state there.
   */
  private void put(int x, int y, int z, BlockState state) {
    if (x < minX || x > maxX || z < minZ || z > maxZ || y < minY || y > maxY) return;
    plan.put(FallenSanctumPiece.position(anchor, turn, x, y, z), state.m_60717_(rotation));
  }
  /**
   * Fills an inclusive box with one state. The loops start and stop at the clamped bounds, so a
   * box with x1 > x2, or one lying wholly outside the bounds, records nothing.
   */
  private void fill(int x1, int y1, int z1, int x2, int y2, int z2, BlockState state) {
    for (int x = Math.max(minX, x1); x <= Math.min(maxX, x2); x++)
      for (int z = Math.max(minZ, z1); z <= Math.min(maxZ, z2); z++)
        for (int y = Math.max(minY, y1); y <= Math.min(maxY, y2); y++) put(x, y, z, state);
  }
  /**
   * Works like fill, except that each cell gets its own masonry variant.
   */
  private void stone(int x1, int y1, int z1, int x2, int y2, int z2) {
    for (int x = Math.max(minX, x1); x <= Math.min(maxX, x2); x++)
      for (int z = Math.max(minZ, z1); z <= Math.min(maxZ, z2); z++)
        for (int y = Math.max(minY, y1); y <= Math.min(maxY, y2); y++)
          put(x, y, z, masonry(x, y, z));
  }
  /**
   * Shorthand for fill with Blocks.f_50016_. The stages use it to carve openings by overwriting
   * earlier entries in plan.
   */
  private void air(int x1, int y1, int z1, int x2, int y2, int z2) {
    fill(x1, y1, z1, x2, y2, z2, Blocks.f_50016_.m_49966_());
  }
  /**
   * Tests the tower footprint: within 5 of the centre on both axes and at most 8 by Manhattan
   * distance, which cuts the corners off an 11 by 11 square. Offsets (5, 3) sum to 8 and lie
   * inside; (5, 4) sum to 9 and lie outside.
   */
  private static boolean towerColumn(int x, int z, int cx, int cz) {
    int dx = Math.abs(x - cx), dz = Math.abs(z - cz);
    return Math.max(dx, dz) <= 5 && dx + dz <= 8;
  }

  /**
   * Lays the base under every platform column and clears everything above its ground level, so it
   * has to run before any stage that builds upward.
   */
  private void foundation() {
    for (int x = minX; x <= maxX; x++) for (int z = minZ; z <= maxZ; z++) {
      // Platform cells are the court (z -28..38 with |x| at most 28), the strip |x| at most 4
      // along the whole z range, and the four tower footprints; && binds tighter than ||.
      boolean platform = z >= -28 && z <= 38 && Math.abs(x) <= 28 || Math.abs(x) <= 4;
      for (int cx : new int[]{-25, 25}) for (int cz : new int[]{-23, 33})
        platform |= towerColumn(x, z, cx, cz);
      if (!platform) continue;
      int ground = floor.applyAsInt(z);
      // Six layers from ground-7 to ground-2, then the surface layer at ground-1.
      fill(x, ground - 7, z, x, ground - 2, z, material("ancient_foundation"));
      // The surface gets tiles on the middle five columns and cracked tiles where (3x + z) mod 11
      // is 0, for example at x 3, z 2; everywhere else gets cobblestone.
      put(x, ground - 1, z, material(Math.abs(x) <= 2 ? "slimic_tiles"
        : Math.floorMod(x * 3 + z, 11) == 0 ? "cracked_slimic_tiles" : "slimic_cobblestone"));
      air(x, ground, z, x, HEIGHT, z);
    }
  }

  /**
   * Builds the entry road over z -35..-30 in front of the front wall, following floor at each z.
   */
  private void approach() {
    for (int z = -35; z <= -30; z++) {
      int ground = floor.applyAsInt(z);
      // Outside the middle seven columns, this lays a cobblestone bed at ground-5 and clears from
      // ground-4 to ground+4, cutting the terrain to either side down to that bed.
      for (int x = -26; x <= 26; x++) if (Math.abs(x) > 3) {
        put(x, ground - 5, z, material("mossy_slimic_cobblestone"));
        air(x, ground - 4, z, x, ground + 4, z);
      }
      // The road surface is planks at ground-1 across x -3..3, with wall posts at its edges on
      // even z: -34, -32 and -30.
      fill(-3, ground - 1, z, 3, ground - 1, z, material("slime_infused_planks"));
      for (int x : new int[]{-3, 3}) if (z % 2 == 0) put(x, ground, z, material("slimic_stone_bricks_wall"));
    }
    // The markers at z -38 and banners at z -29 each sit on the ground of their own z.
    for (int x : new int[]{-5, 5}) {
      put(x, floor.applyAsInt(-38), -38, material("royal_waymarker"));
      put(x, floor.applyAsInt(-29), -29, material("old_slime_banner"));
    }
  }

  /**
   * Builds the outer walls: two side walls, front and back walls, ramps up to the wall-walk, and a
   * breach in the east wall that overwrites what came before it.
   */
  private void curtain() {
    for (int side : new int[]{-1, 1}) {
      // Side walls are three thick around x ±27, rising from ground to y 8 with a band at y 9; if
      // ground is above 8, no stone is placed.
      int x = side * 27;
      for (int z = -25; z <= 35; z++) {
        stone(x - 1, floor.applyAsInt(z), z, x + 1, 8, z);
        fill(x - 1, 9, z, x + 1, 9, z, material("ancient_foundation_bricks"));
        // The parapet sits on the outer row at y 10, with merlons at y 11 where z mod 4 is 0 or 1,
        // giving two raised cells, then two lowered ones.
        put(x + side, 10, z, masonry(x, 10, z));
        if (Math.floorMod(z, 4) < 2) put(x + side, 11, z, masonry(x, 11, z));
      }
      // Buttresses stand every 8 from z -18: -18, -10, -2, 6, 14 and 22. Each is five wide and two
      // deep and carries a lantern on a raised merlon.
      for (int z = -18; z <= 29; z += 8) {
        stone(x - 2, 0, z, x + 2, 6, z + 1);
        stone(x + side, 10, z, x + side, 11, z); put(x + side, 12, z, material("gel_lantern"));
      }
      // The ramp runs inside the wall at x -25..-23 or 23..25 and climbs one block per z: z -16
      // has its stair at y 0 and z -7 at y 9. A landing at y 9 over z -6..-5 then meets the
      // wall-walk.
      int a = side < 0 ? -25 : 23, b = side < 0 ? -23 : 25;
      for (int z = -16; z <= -7; z++) {
        int y = z + 16;
        stone(a, 0, z, b, y - 1, z);
        fill(a, y, z, b, y, z, stairs("slimic_stone_bricks_stairs", Direction.SOUTH));
      }
      fill(a, 9, -6, b, 9, -5, material("slimic_stone_bricks"));
    }
    // The front wall sits at z -25 and the back wall at z 36, each three deep; the parapet goes on
    // the outer row, z -26 at the front and z 37 at the back.
    for (int z : new int[]{-25, 36}) {
      stone(-26, floor.applyAsInt(z), z - 1, 26, 8, z + 1);
      fill(-26, 9, z - 1, 26, 9, z + 1, material("ancient_foundation_bricks"));
      for (int x = -26; x <= 26; x++) {
        put(x, 10, z == -25 ? z - 1 : z + 1, masonry(x, 10, z));
        if (Math.floorMod(x, 4) < 2) put(x, 11, z == -25 ? z - 1 : z + 1, masonry(x, 11, z));
      }
    }
    // A collapsed stretch of the eastern wall with rubble at its foot.
    for (int z = 0; z <= 7; z++) {
      // Wall top left per z, for z 0..7: 1, 2, 3, 4, 3, 3, 2, 2. Everything from there up to y 13
      // is cleared across x 25..29.
      int brokenTop = z < 3 ? 1 + z : 2 + (7 - z) / 2;
      air(25, brokenTop, z, 29, 13, z);
      if (z % 2 == 0) put(29, 0, z, material("fallen_masonry_pile"));
    }
  }

  /**
   * Builds a Blocks.f_50183_ state with four IronBarsBlock properties set from the four flags, in
   * the order given.
   */
  private static BlockState bars(boolean north, boolean east, boolean south, boolean west) {
    return Blocks.f_50183_.m_49966_()
      .m_61124_(IronBarsBlock.f_52309_, north).m_61124_(IronBarsBlock.f_52310_, east)
      .m_61124_(IronBarsBlock.f_52311_, south).m_61124_(IronBarsBlock.f_52312_, west);
  }
  /**
   * Stair block by id with StairBlock.f_56841_ set to facing; callers also set f_56842_ to
   * Half.TOP where they want top-half pieces.
   */
  private static BlockState stairs(String id, Direction facing) {
    return material(id).m_61124_(StairBlock.f_56841_, facing);
  }

  /**
   * Builds an octagonal tower on the towerColumn footprint, with walls on the rim, floors inside,
   * doorways, a ladder and a roof piece. A broken tower gets a ragged top and has no ceiling,
   * crenels, slits or brazier.
   */
  private void tower(int cx, int cz, int height, boolean broken) {
    for (int x = cx - 5; x <= cx + 5; x++)
      for (int z = cz - 5; z <= cz + 5; z++) {
        if (!towerColumn(x, z, cx, cz)) continue;
        int dx = Math.abs(x - cx), dz = Math.abs(z - cz);
        // Rim cells are those on the square edge or on a cut corner.
        boolean edge = Math.max(dx, dz) == 5 || dx + dz == 8;
        // A broken rim column tops out between height-7 and height-5; height 22 gives tops of 15,
        // 16 or 17.
        int top = broken ? height - 7 + Math.floorMod(x * 3 + z, 3) : height;
        // In an intact tower, the middle of an east or west face gets bars with the first and
        // third flags set, and the middle of a north or south face gets the second and fourth;
        // each slit fills y 4..6.
        if (edge) {
          stone(x, floor.applyAsInt(z), z, x, top - 2, z);
          // Crenels go on alternate rim cells by the parity of x + z. For an odd negative sum Java
          // gives a remainder of -1, so those cells are skipped as well and the pattern holds on
          // both sides of zero.
          if (!broken && (x + z) % 2 == 0) put(x, top, z, masonry(x, top, z));
          put(x, top - 1, z, material("chiseled_slimic_stone_bricks"));
          // A band is skipped where it would reach the capital at top-1 or above.
          for (int band : new int[]{1, 8, 14}) if (band < top - 1)
            put(x, band, z, material("ancient_foundation_bricks"));
          // Barred slits in the middle of each straight face of an intact tower.
          if (!broken && (dx == 5 && dz == 0 || dz == 5 && dx == 0))
            fill(x, 4, z, x, 6, z, bars(dx == 5, dx != 5, dx == 5, dx != 5));
        } else {
          // Only furnished versions clear the interior from ground to y 8, which removes curtain
          // wall laid inside the footprint earlier. The interior is floored at y 9 and capped at
          // height-2 when intact.
          if (furnished) air(x, floor.applyAsInt(z), z, x, 8, z);
          put(x, 9, z, material("slime_infused_planks"));
          if (!broken) put(x, height - 2, z, material("slimic_stone_bricks"));
        }
      }
    // inside and entranceZ pick the x face and the z face that point toward local x 0 and z 0.
    // Each of those faces gets a doorway from base to base+3 and another at y 10..12.
    int inside = cx < 0 ? cx + 5 : cx - 5;
    int base = floor.applyAsInt(cz);
    air(inside - 1, base, cz - 1, inside + 1, base + 3, cz + 1);
    air(inside - 1, 10, cz - 1, inside + 1, 12, cz + 1);
    int entranceZ = cz < 0 ? cz + 5 : cz - 5;
    air(cx - 1, base, entranceZ, cx + 1, base + 3, entranceZ);
    air(cx - 1, 10, entranceZ, cx + 1, 12, entranceZ);
    // The ladder column at (cx-4, cz+2) reaches y 9 in a broken tower and height-1 otherwise.
    int ladderX = cx - 4, ladderZ = cz + 2, top = broken ? 9 : height - 1;
    air(ladderX, base + 1, ladderZ, ladderX, top, ladderZ);
    fill(ladderX, base + 1, ladderZ, ladderX, top, ladderZ,
      Blocks.f_50155_.m_49966_().m_61124_(LadderBlock.f_54337_, Direction.EAST));
    if (!broken) put(cx, height - 1, cz, material("ancient_brazier"));
    else {
      put(cx + 1, 10, cz - 1, material("broken_pillar"));
      put(cx - 1, 8, cz + 2, Blocks.f_50033_.m_49966_());
    }
  }

  /**
   * Builds gate towers at x ±8 over z -28..-21, the bridge and wall joining them over the passage,
   * and the portcullis and arch of the entrance.
   */
  private void gatehouse() {
    for (int cx : new int[]{-8, 8}) {
      stone(cx - 4, 0, -28, cx + 4, 15, -21);
      // Each tower interior spans x cx-2..cx+2 and z -26..-23, with a plank floor at y 7 and a
      // roof layer at y 14 inside a shell whose rim rises to y 15.
      air(cx - 2, 0, -26, cx + 2, 13, -23);
      fill(cx - 2, 7, -26, cx + 2, 7, -23, material("slime_infused_planks"));
      fill(cx - 3, 14, -27, cx + 3, 14, -22, material("slimic_stone_bricks"));
      // Merlons at y 16 stand on the tower rim where (x + z) mod 4 is 0 or 1.
      for (int x = cx - 4; x <= cx + 4; x++) for (int z = -28; z <= -21; z++)
        if ((x == cx - 4 || x == cx + 4 || z == -28 || z == -21)
          && Math.floorMod(x + z, 4) < 2) put(x, 16, z, masonry(x, 16, z));
      // Barred window in the outer face.
      fill(cx, 3, -28, cx, 5, -28, bars(false, true, false, true));
      // Adds a ground doorway in the inner face at z -21 and a ladder inside at x cx-2 up to y 15.
      air(cx - 1, 0, -21, cx + 1, 3, -21);
      fill(cx - 2, 1, -25, cx - 2, 15, -25,
        Blocks.f_50155_.m_49966_().m_61124_(LadderBlock.f_54337_, Direction.EAST));
      // Upper doorway in the inner wall of each gate tower.
      air(cx > 0 ? 4 : -5, 8, -25, cx > 0 ? 5 : -4, 10, -23);
      put(cx, 15, -25, material("royal_crest"));
    }
    // The bridge floor at y 7 joins the towers, and the outer face above it gets a wall at y 8..10
    // with a marble course at y 11.
    fill(-4, 7, -27, 4, 7, -22, material("ancient_foundation_bricks"));
    stone(-4, 8, -27, 4, 10, -27);
    fill(-3, 11, -27, 3, 11, -27, material("chiseled_slime_marble"));
    // The passage spans x -3..3 up to y 5 through z -29..-21, cutting through the front curtain
    // wall that curtain laid earlier at z -26..-24.
    air(-3, 0, -29, 3, 5, -21);
    // The portcullis at y 6 spans x -2..2 in two rows. Per cell, the first flag is set only on row
    // -27, the second everywhere except x 2, the third always, and the fourth everywhere except x
    // -2.
    for (int x = -2; x <= 2; x++) for (int z = -28; z <= -27; z++)
      put(x, 6, z, bars(z == -27, x < 2, true, x > -2));
    // Posts at x ±4 stand in front of the passage. Top-half stairs at (±3, 5) and (±2, 6) and a
    // chiseled block over x -2..2 at y 7..8 form the arch.
    for (int x : new int[]{-4, 4}) {
      stone(x, 0, -29, x, 5, -28);
      put(x, 6, -29, stairs("slimic_stone_bricks_stairs", x < 0 ? Direction.EAST : Direction.WEST));
    }
    for (int side : new int[]{-1, 1}) {
      put(side * 3, 5, -29, stairs("slimic_stone_bricks_stairs", side < 0 ? Direction.EAST : Direction.WEST).m_61124_(StairBlock.f_56842_, Half.TOP));
      put(side * 2, 6, -29, stairs("slimic_stone_bricks_stairs", side < 0 ? Direction.EAST : Direction.WEST).m_61124_(StairBlock.f_56842_, Half.TOP));
    }
    fill(-2, 7, -29, 2, 8, -28, material("chiseled_slimic_stone_bricks"));
    put(0, 12, -27, material("royal_crest"));
    // Braziers stand at x ±14 on the ground behind the gate, and banners sit on raised merlons in
    // the front parapet row at z -26.
    for (int x : new int[]{-14, 14}) { put(x, 0, -24, material("ancient_brazier"));
      stone(x, 10, -26, x, 11, -26); put(x, 12, -26, material("old_slime_banner")); }
  }

  /**
   * West building: x -22..-14, z -20..-10, walls up to y 4, hollow inside, a doorway in the east
   * wall at z -17..-14, and a plank roof at y 5.
   */
  private void ward() {
    stone(-22, 0, -20, -14, 4, -10); air(-21, 0, -19, -15, 3, -11); air(-14, 0, -17, -14, 3, -14);
    fill(-22, 5, -20, -14, 5, -10, material("slime_infused_planks"));
    // This clearing removes the roof and wall top over the corner at x -22..-18, z -13..-10.
    air(-22, 4, -13, -18, 6, -10);
    // Bars go in the west wall at z -18..-17 and -12..-11, at y 1..2.
    for (int z : new int[]{-18, -12}) fill(-22, 1, z, -22, 2, z + 1, bars(true, false, true, false));
    // East shelter roof follows y = 4 + (21 - x) / 3: y 4 at x 21, y 5 at x 18, y 6 at x 15. Stair
    // edges at z -18 and -10 rest on four corner posts, with black_slime_stone between them.
    for (int x = 15; x <= 21; x++) {
      put(x, 4 + (21 - x) / 3, -18, stairs("black_slime_stone_stairs", Direction.EAST));
      put(x, 4 + (21 - x) / 3, -10, stairs("black_slime_stone_stairs", Direction.EAST));
    }
    for (int x : new int[]{15, 21}) for (int z : new int[]{-18, -10}) stone(x, 0, z, x, 3, z);
    for (int x = 15; x <= 21; x++) for (int z = -17; z < -10; z++)
      put(x, 4 + (21 - x) / 3, z, material("black_slime_stone"));
    // Slabs ring the rim of x 14..18, z -16..-12 at y 0, around a pit two deep at its centre.
    for (int x = 14; x <= 18; x++) for (int z = -16; z <= -12; z++)
      if (x == 14 || x == 18 || z == -16 || z == -12)
        put(x, 0, z, material("mossy_slimic_stone_bricks_slab"));
    // Sunken pit with a broken pillar inside the slab ring.
    fill(15, -2, -15, 17, -2, -13, material("mossy_slimic_cobblestone"));
    air(15, -1, -15, 17, 0, -13);
    put(16, -1, -14, material("broken_pillar"));
    for (int x : new int[]{-5, 5}) put(x, 0, -20, material("gel_lantern"));
  }

  /**
   * Builds the main hall: side walls at x ±19, end walls at z -8 and 35, a front screen at z -9, a
   * pitched roof, inner arches, galleries, and fixtures built into the structure.
   */
  private void keep() {
    for (int side : new int[]{-1, 1}) {
      int x = side * 19;
      // Side walls reach down to y -4, with bands at y 0 and y 10.
      stone(x, -4, -8, x, 12, 35);
      fill(x, 0, -8, x, 0, 35, material("ancient_foundation_bricks"));
      fill(x, 10, -8, x, 10, 35, material("chiseled_slimic_stone_bricks"));
      // Buttresses stand every 7 from z -5: -5, 2, 9, 16, 23 and 30. After each comes a window at
      // z+3..z+4, y 3..6, with a stair over it on the outer face.
      for (int z = -5; z <= 31; z += 7) {
        stone(x - 1, 0, z, x + 1, 9, z + 1);
        fill(x, 3, z + 3, x, 6, z + 4, material("gel_glass"));
        put(x + side, 7, z + 3, stairs("slimic_stone_bricks_stairs", side < 0 ? Direction.EAST : Direction.WEST));
      }
      // The inner stair at x -17..-15 or 15..17 climbs from y 0 at z -5 to y 7 at z 2. It meets a
      // gallery floor at y 7 that runs over z 3..32, with a slab rail at x ±14.
      int a = side < 0 ? -17 : 15, b = side < 0 ? -15 : 17;
      for (int z = -5; z <= 2; z++) {
        int y = z + 5;
        stone(a, 0, z, b, y - 1, z);
        fill(a, y, z, b, y, z, stairs("slimic_stone_bricks_stairs", Direction.SOUTH));
      }
      fill(side < 0 ? -18 : 15, 7, 3, side < 0 ? -15 : 18, 7, 32, material("slime_infused_planks"));
      for (int z = 3; z <= 32; z++) put(side * 14, 8, z, material("slimic_stone_bricks_slab"));
    }
    for (int z : new int[]{-8, 35}) {
      stone(-18, -4, z, 18, 12, z);
      // The gable top is 22 - |x|/2, which is 22 at the centre and 13 at |x| 18.
      for (int x = -18; x <= 18; x++) stone(x, 13, z, x, 22 - Math.abs(x) / 2, z);
      // Each end wall gets a doorway over x -3..3 up to y 5 and a window above it at y 9..11.
      air(-3, 0, z, 3, 5, z);
      fill(-2, 9, z, 2, 11, z, material("gel_glass"));
    }
    // Pilasters stand at x ±13 and ±7, one row in front of the front wall, each capped at y 13.
    for (int x : new int[]{-13, -7, 7, 13}) { stone(x, 0, -9, x, 12, -9);
      put(x, 13, -9, material("chiseled_slimic_stone_bricks")); }
    for (int side : new int[]{-1, 1}) {
      fill(side * 10, 3, -8, side * 10, 6, -8, material("gel_glass"));
      int a = side < 0 ? -17 : 4, b = side < 0 ? -4 : 17;
      fill(a, 8, -8, b, 8, -8, material("chiseled_slime_marble"));
    }
    for (int x = -20; x <= 20; x++) for (int z = -9; z <= 36; z++) {
      // Roof height is 13 + (20 - |x|) / 2: 23 at the ridge and 13 at |x| 19..20. Covering z
      // -9..36, the roof extends one row past each end wall.
      int roof = 13 + (20 - Math.abs(x)) / 2;
      // Collapsed section of the roof.
      boolean breach = x >= 6 && x <= 16 && z >= 10 && z <= 21 && x + z >= 20 && x + z <= 33;
      if (breach) continue;
      put(x, roof, z, material("slimic_slate_bricks"));
      // Stairs face east where x < 0 and west where x > 0; the ridge column gets a full block at y
      // 24.
      if (x != 0) put(x, roof + 1, z, stairs("black_slime_stone_stairs", x < 0 ? Direction.EAST : Direction.WEST));
      else put(x, roof + 1, z, material("black_slime_stone"));
    }
    // The crest sits at y 25, one above the ridge block, over the front wall.
    put(0, 25, -8, material("royal_crest"));
    // Each of the six rows has posts at x ±12 that start at ground level, but never below y 0, and
    // rise to y 10 under a marble cap.
    for (int z : new int[]{-5, 3, 11, 19, 27, 33}) {
      for (int x : new int[]{-12, 12}) {
        stone(x, Math.max(0, floor.applyAsInt(z)), z, x, 10, z);
        put(x, 11, z, material("chiseled_slime_marble"));
        // Hangings run one column inside each post, from y 7 to 11, with a lantern below them at y
        // 6.
        int hangingX = x + (x < 0 ? 1 : -1);
        fill(hangingX, 7, z, hangingX, 11, z, Blocks.f_50184_.m_49966_());
        put(hangingX, 6, z, material("gel_lantern"));
      }
      // The arch height across the hall is 12 + (12 - |x|) / 3: 16 at x 0, 14 at |x| 6 and 12 at
      // the posts.
      for (int x = -12; x <= 12; x++) put(x, 12 + (12 - Math.abs(x)) / 3, z, material("ancient_foundation_bricks"));
    }
    // Throne dais with a crest above it.
    fill(-11, 0, 4, -8, 0, 6, material("slime_marble"));
    stone(-11, 1, 6, -8, 3, 6);
    put(-10, 1, 5, stairs("slime_marble_stairs", Direction.SOUTH));
    put(-10, 4, 6, material("royal_crest"));
    // Table legs stand at x 8 and 11, under a top-half slab top across x 8..11 at y 1 with a
    // tablet on it.
    for (int x : new int[]{8, 11}) stone(x, 0, 4, x, 0, 5);
    fill(8, 1, 4, 11, 1, 5, material("slime_infused_planks_slab").m_61124_(SlabBlock.f_56353_, SlabType.TOP));
    put(9, 2, 4, material("stone_tablet"));
    // Rubble lies under the roof opening, its two kinds alternating by the parity of x + z.
    for (int x = 14; x <= 17; x++) for (int z = 10; z <= 12; z++)
      put(x, 0, z, material((x + z) % 2 == 0 ? "fallen_masonry_pile" : "fallen_pillar"));
    for (int z : new int[]{13, 20}) put(18, 4, z, Blocks.f_50033_.m_49966_());
    // A floor at y 5 covers z 27..34. Under it at z 28 and 33, posts at x ±11 from y -4 carry
    // arches at 2 + (11 - |x|) / 3, which is 5 at x 0 and 2 at the posts.
    fill(-18, 5, 27, 18, 5, 34, material("ancient_foundation_bricks"));
    for (int z : new int[]{28, 33}) {
      for (int x : new int[]{-11, 11}) stone(x, -4, z, x, 1, z);
      for (int x = -11; x <= 11; x++) put(x, 2 + (11 - Math.abs(x)) / 3, z, material("chiseled_slimic_stone_bricks"));
      for (int x : new int[]{-10, 10}) { put(x, 1, z, Blocks.f_50184_.m_49966_());
        put(x, 0, z, material("gel_lantern")); }
    }
  }

  /**
   * Slab by id with SlabBlock.f_56353_ set to SlabType.TOP.
   */
  private static BlockState topSlab(String id) {
    return material(id).m_61124_(SlabBlock.f_56353_, SlabType.TOP);
  }

  /**
   * Hangs cloth under a slab cap at top; the cap covers z..z+1 and the cloth sits at z. Columns dx
   * -1..1 hang four rows and the middle one a fifth; row 2 and the middle of row 3 use
   * Blocks.f_50041_, the rest Blocks.f_50107_. A torn one drops the fifth row and ends the dx 1
   * column after row 2.
   */
  private void standard(int cx, int top, int z, boolean torn) {
    fill(cx - 1, top, z, cx + 1, top, z + 1, material("slime_marble_slab"));
    for (int dx = -1; dx <= 1; dx++) for (int down = 1; down <= 5; down++) {
      if (down == 5 && (dx != 0 || torn)) continue;
      if (torn && dx == 1 && down >= 3) continue;
      boolean mark = down == 2 || down == 3 && dx == 0;
      put(cx + dx, top - down, z, (mark ? Blocks.f_50041_
        : Blocks.f_50107_).m_49966_());
    }
  }

  /** Hangs standards on the gate and keep fronts, frames the keep portal and adds tower cornices. */
  private void facadeDetails() {
    // On the gate tower fronts, pilasters at cx ± 4 stand one row ahead of the outer wall at z
    // -29, with a standard hanging between them from y 13 and a slab cornice at y 14; the east
    // standard is torn.
    for (int side : new int[]{-1, 1}) {
      int cx = side * 8;
      standard(cx, 13, -29, side > 0);
      for (int x : new int[]{cx - 4, cx + 4}) {
        fill(x, 0, -29, x, 1, -29, material("ancient_foundation_bricks"));
        stone(x, 2, -29, x, 12, -29);
        put(x, 7, -29, material("chiseled_slime_marble"));
        put(x, 13, -29, stairs("slime_marble_stairs", Direction.SOUTH));
      }
      fill(cx - 4, 14, -29, cx + 4, 14, -29, topSlab("slime_marble_slab"));
      // On the keep front, standards at x ±10 hang from y 14 on the screen at z -9, with the west
      // one torn. Jambs at x ±4 and top-half stairs at (±3, 5) and (±2, 6) frame the doorway.
      standard(side * 10, 14, -9, side < 0);
      stone(side * 4, 0, -9, side * 4, 5, -9);
      put(side * 3, 5, -9, stairs("slime_marble_stairs", side < 0 ? Direction.EAST : Direction.WEST).m_61124_(StairBlock.f_56842_, Half.TOP));
      put(side * 2, 6, -9, stairs("slime_marble_stairs", side < 0 ? Direction.EAST : Direction.WEST).m_61124_(StairBlock.f_56842_, Half.TOP));
      put(side * 5, 3, -9, material("chiseled_slime_marble"));
      put(side * 5, 4, -9, material("gel_lantern"));
    }
    // Diamond-shaped rose window above the keep entrance.
    fill(-2, 7, -9, 2, 7, -9, material("chiseled_slime_marble"));
    // A diamond of radius 3 centred at (0, 17) is set into both z -9 and z -8. Manhattan distance
    // 3 gives the marble rim and 0 the centre, while the rest is glass; (1, 18) has distance 2 and
    // is glass.
    for (int x = -3; x <= 3; x++) for (int dy = -3; dy <= 3; dy++) {
      int distance = Math.abs(x) + Math.abs(dy);
      if (distance > 3) continue;
      var state = material(distance == 3 ? "chiseled_slime_marble"
        : distance == 0 ? "luminous_slime" : "gel_glass");
      put(x, 17 + dy, -9, state); put(x, 17 + dy, -8, state);
    }
    // This stage runs after keep, so this cornice replaces the chiseled caps that keep put on the
    // pilasters at y 13.
    for (int x = -17; x <= 17; x++) put(x, 13, -9, topSlab("slime_marble_slab"));

    for (int cx : new int[]{-25, 25}) for (int cz : new int[]{-23, 33}) {
      if (cx > 0 && cz > 0) continue; // The broken tower gets no cornice.
      // These heights match generate: 18 for the towers at cz -23 and 22 for those at cz 33.
      int height = cz < 0 ? 18 : 22;
      for (Direction direction : Direction.Plane.HORIZONTAL) {
        // Each cornice piece sits one cell past the middle of a face, six from the centre, with a
        // top-half stair at height-4 and a slab above it.
        int x = cx + direction.m_122429_() * 6, z = cz + direction.m_122431_() * 6;
        put(x, height - 4, z, stairs("slimic_stone_bricks_stairs", direction.m_122424_()).m_61124_(StairBlock.f_56842_, Half.TOP));
        put(x, height - 3, z, material("slime_marble_slab"));
      }
    }
  }

  /** Props in the ward rooms and floor inlays along the ward street. */
  private void wardDetails() {
    // West room.
    for (int x : new int[]{-20, -18}) put(x, 0, -18, material("ruined_bench"));
    // Apart from the benches and table along z -18, the west room props stand at y 0 in the room's
    // interior.
    put(-19, 0, -18, material("low_stone_table"));
    put(-21, 0, -14, material("supply_urn"));
    put(-20, 0, -12, material("cracked_stone_tablet"));
    put(-21, 0, -11, material("broken_crate"));
    put(-21, 3, -19, Blocks.f_50033_.m_49966_());
    // Plank beams at y 4 along z -19 and -15 replace wall-top stone laid by ward, and a lantern at
    // y 3 hangs under a Blocks.f_50184_ at y 4.
    for (int z : new int[]{-19, -15}) fill(-21, 4, z, -15, 4, z,
      material("slime_infused_planks"));
    put(-20, 3, -17, material("gel_lantern"));
    put(-20, 4, -17, Blocks.f_50184_.m_49966_());

    // East room: a workshop.
    put(20, 0, -17, material("tool_rack"));
    put(19, 0, -11, material("broken_workbench"));
    put(20, 0, -12, material("abandoned_crate"));
    put(20, 0, -13, material("broken_crate"));
    put(14, 0, -18, material("cracked_supply_urn"));
    // Plank posts at x 14 and 18 with a slab lintel at y 3 and Blocks.f_50184_ at x 16. Because
    // this runs after ward, they replace the slab-ring cells at z -14.
    for (int x : new int[]{14, 18}) fill(x, 0, -14, x, 2, -14, material("slime_infused_planks"));
    fill(14, 3, -14, 18, 3, -14, material("slime_infused_planks_slab"));
    fill(16, 1, -14, 16, 2, -14, Blocks.f_50184_.m_49966_());

    // Floor inlays along the ward street.
    for (int z = -21; z <= -10; z++) for (int x = -11; x <= 11; x++) {
      // Inlays at y -1 form lines at |x| 3 along the street, a cross line at z -19 for |x| up to
      // 10, and a marble patch at z -12 for |x| up to 2; && binds before ||.
      if (Math.abs(x) == 3 || z == -19 && Math.abs(x) <= 10) {
        put(x, -1, z, material("polished_slimic_stone"));
      } else if (z == -12 && Math.abs(x) <= 2) {
        put(x, -1, z, material("chiseled_slime_marble"));
      }
    }
  }

  /** Places furniture and props in the towers, the gatehouse and the keep. */
  private void furnishings() {
    // The same set of props in every corner tower.
    for (int cx : new int[]{-25, 25}) for (int cz : new int[]{-23, 33}) {
      // Props stand at each tower's ground level at cz, while the urn goes on the y 9 floor at y
      // 10; the broken tower gets the same set.
      int base = floor.applyAsInt(cz);
      put(cx + 2, base, cz + 2, material("abandoned_crate"));
      put(cx + 2, base, cz - 2, material("tool_rack"));
      put(cx - 2, base, cz - 2, material("stone_bench"));
      put(cx + 3, base, cz + 2, material("gel_lantern"));
      put(cx + 2, 10, cz - 2, material("cracked_supply_urn"));
    }
    // Gate tower props stand at y 0 and, on the y 7 floor, at y 8.
    for (int cx : new int[]{-8, 8}) {
      put(cx + 2, 0, -25, material("stone_bench"));
      put(cx + 2, 0, -23, material("supply_urn"));
      put(cx + 1, 8, -26, material("low_stone_table"));
      put(cx + 2, 8, -26, material("gel_lantern"));
    }

    // Tablet shelves on the keep galleries.
    for (int side : new int[]{-1, 1}) for (int z : new int[]{7, 15, 23}) {
      // Shelves stand inside the keep walls at x ±18 on the y 7 gallery. A plank base sits at y 8
      // and three tablets at y 9, the intact one in the middle, under a top-half slab at y 10.
      int x = side * 18;
      fill(x, 8, z, x, 8, z + 2, material("slime_infused_planks"));
      fill(x, 10, z, x, 10, z + 2, topSlab("slime_infused_planks_slab"));
      for (int offset = 0; offset < 3; offset++)
        put(x, 9, z + offset, material(offset == 1 ? "stone_tablet" : "cracked_stone_tablet"));
    }
    // On the ground floor at x -18, plank uprights at z 6 and 9 sit under a top-half slab across z
    // 6..9 at y 3, each with a crate and a tablet in front of it.
    for (int z : new int[]{6, 9}) {
      fill(-18, 0, z, -18, 2, z, material("slime_infused_planks"));
      put(-17, 0, z, material("abandoned_crate"));
      put(-17, 1, z, material("stone_tablet"));
    }
    fill(-18, 3, 6, -18, 3, 9, topSlab("slime_infused_planks_slab"));
    // At z 3 and 19, Blocks.f_50184_ runs from y 11 to 15 above a slab bar at y 10 with marble at
    // its centre, and lanterns hang below at x -2, 0 and 2.
    for (int z : new int[]{3, 19}) {
      fill(0, 11, z, 0, 15, z, Blocks.f_50184_.m_49966_());
      fill(-2, 10, z, 2, 10, z, material("slime_marble_slab"));
      put(0, 10, z, material("chiseled_slime_marble"));
      for (int x : new int[]{-2, 0, 2}) put(x, 9, z, material("gel_lantern"));
    }

    // Tables and benches in the hall.
    for (int x = 5; x <= 9; x++) {
      // Tables run along z 8, with benches on z 7 and ruined benches on z 10, leaving a gap at x
      // 8.
      put(x, 0, 8, material("low_stone_table"));
      put(x, 0, 7, material("stone_bench"));
      if (x != 8) put(x, 0, 10, material("ruined_bench"));
    }
    put(10, 0, 9, material("cracked_supply_urn"));
    fill(-17, 0, 12, -14, 0, 12, topSlab("slime_marble_slab"));
    put(-16, 1, 12, material("gel_basin"));
    put(-14, 1, 12, material("small_gel_crystal_cluster"));
    put(-17, 0, 15, material("broken_crate"));
    put(-16, 0, 15, material("relic_shard_pile"));

    // Side doorways through the keep walls.
    for (int side : new int[]{-1, 1}) {
      // The doorway through the keep wall at x ±19 spans z 12..14 up to y 3. Outside at x ±20 it
      // is framed by posts at z 11 and 15 and a slab lintel at y 4.
      air(side * 19, 0, 12, side * 19, 3, 14);
      for (int z : new int[]{11, 15}) {
        stone(side * 20, 0, z, side * 20, 3, z);
        put(side * 20, 4, z, material("chiseled_slime_marble"));
      }
      fill(side * 20, 4, 12, side * 20, 4, 14, material("slime_marble_slab"));

      // The pedestal and props sit at y -4..-1 at the back of the keep, within the depth the keep
      // walls reach below y 0.
      fill(side * 16, -4, 29, side * 16, -2, 29, material("chiseled_slimic_stone_bricks"));
      put(side * 16, -1, 29, material("dormant_beacon"));
      put(side * 15, -4, 31, material("cracked_supply_urn"));
      put(side * 14, -4, 34, material("relic_shard_pile"));
    }

    // Tile rosettes in the nave floor.
    for (int z : new int[]{0, 16, 32}) {
      // Each rosette lies one below the ground at its z: a diamond of radius 2 with tiles inside
      // and polished stone on the rim. For example, (1, z+1) is at distance 2 and gets polished
      // stone.
      int y = floor.applyAsInt(z) - 1;
      for (int x = -3; x <= 3; x++) for (int dz = -2; dz <= 2; dz++) {
        int distance = Math.abs(x) + Math.abs(dz);
        if (distance <= 2) put(x, y, z + dz, material(distance == 2 ? "polished_slimic_stone" : "slimic_tiles"));
      }
    }
  }

  /** Inner partition walls, side rooms and the two crossings over the nave. */
  private void roomsAndCrossings() {
    for (int side : new int[]{-1, 1}) {
      // Partition walls stand at x ±13 from z 4 to 20, up to y 6.
      int inner = side * 13;
      stone(inner, 0, 4, inner, 6, 20);
      // Arched doorways through the partition.
      for (int z : new int[]{7, 15}) {
        // Each doorway is three wide over z..z+2 and four high. Top-half stairs at y 3 in its two
        // outer cells, under a marble lintel at y 4, shape the arch.
        air(inner, 0, z, inner, 3, z + 2);
        fill(inner, 4, z, inner, 4, z + 2, material("chiseled_slime_marble"));
        put(inner, 3, z, stairs("slime_marble_stairs", Direction.SOUTH).m_61124_(StairBlock.f_56842_, Half.TOP));
        put(inner, 3, z + 2, stairs("slime_marble_stairs", Direction.NORTH).m_61124_(StairBlock.f_56842_, Half.TOP));
      }

      // Cross walls at z 4, 11 and 20 join the partition to the keep wall between x ±14 and ±18,
      // each with a three-wide opening up to y 3.
      int a = side < 0 ? -18 : 14, b = side < 0 ? -14 : 18;
      for (int z : new int[]{4, 11, 20}) {
        stone(a, 0, z, b, 6, z);
        air(side < 0 ? -17 : 15, 0, z, side < 0 ? -15 : 17, 3, z);
      }
      // A plank roof at y 5 covers x 21..24 or -24..-21 over z -7..25, between the keep and the
      // curtain wall. It rests on posts at x ±24 every 8 in z, with lanterns one column inside.
      fill(side < 0 ? -24 : 21, 5, -7, side < 0 ? -21 : 24, 5, 25, material("slime_infused_planks"));
      for (int z : new int[]{-7, 1, 9, 17, 25}) {
        stone(side * 24, 0, z, side * 24, 4, z);
        put(side * 24, 4, z, material("chiseled_slimic_stone_bricks"));
        put(side * 23, 4, z, material("gel_lantern"));
      }
      put(side * 17, 0, 18, material(side < 0 ? "stone_tablet" : "tool_rack"));
      put(side * 18, 0, 19, material(side < 0 ? "cracked_stone_tablet" : "broken_workbench"));
      put(side * 17, 0, 5, material(side < 0 ? "relic_shard_pile" : "supply_urn"));
    }

    // Bridges across the nave at gallery height, supported by inverted stairs.
    for (int z : new int[]{6, 24}) {
      // The deck at y 7 spans x -15..15 over z-1..z+1 and reaches the gallery floors at x ±15.
      fill(-15, 7, z - 1, 15, 7, z + 1, material("slime_infused_planks"));
      for (int edge : new int[]{z - 2, z + 2}) {
        fill(-14, 7, edge, 14, 7, edge, material("ancient_foundation_bricks"));
        fill(-14, 8, edge, 14, 8, edge, material("slimic_stone_bricks_slab"));
      }
      for (int x : new int[]{-10, -5, 5, 10}) {
        put(x, 6, z - 1, stairs("slimic_stone_bricks_stairs", Direction.SOUTH).m_61124_(StairBlock.f_56842_, Half.TOP));
        put(x, 6, z + 1, stairs("slimic_stone_bricks_stairs", Direction.NORTH).m_61124_(StairBlock.f_56842_, Half.TOP));
      }
      // This clears headroom at y 8..10 over the deck; it also opens the slab rail that keep laid
      // at x ±14 where the bridge lands.
      air(-14, 8, z - 1, 14, 10, z + 1);
    }
  }

  /**
   * Builds the plan and then writes it only if every position passes. It returns false and writes
   * nothing if any position fails; terrain is the block tag whose members may be replaced.
   */
  boolean generate(WorldGenLevel world, TagKey<Block> terrain) {
    foundation();
    approach();
    curtain();
    // Places four corner towers, 18 high at z -23 and 22 high at z 33; only the one at x 25, z 33
    // is broken.
    for (int x : new int[]{-25, 25}) { tower(x, -23, 18, false); tower(x, 33, 22, x > 0); }
    gatehouse();
    ward();
    keep();
    if (furnished) {
      facadeDetails();
      wardDetails();
      furnishings();
    }
    // Rooms and crossings are built only at version 3 and above. They run after the detail stages,
    // and the walkway clearing runs after them, so its air wins over anything in x -2..2 up to
    // three above ground.
    if (expanded) {
      roomsAndCrossings();
    }

    // Keep a clear walkway along the central axis.
    for (int z = minZ; z <= maxZ; z++) for (int x = -2; x <= 2; x++) air(x, floor.applyAsInt(z), z, x, floor.applyAsInt(z) + 3, z);

    // Validate the complete architectural plan before changing a single block.
    for (var entry : plan.entrySet()) {
      var pos = entry.getKey();
      var old = world.m_8055_(pos);
      // Inverts the mapping as the constructor does, to find this cell's local z so ground can be
      // read from floor and shifted by anchor y.
      int localZ = FallenSanctumPiece.position(BlockPos.f_121853_, -turn,
        pos.m_123341_() - anchor.m_123341_(), 0, pos.m_123343_() - anchor.m_123343_()).m_123343_();
      int ground = anchor.m_123342_() + floor.applyAsInt(localZ);
      // breakable is false only when m_60800_ returns a negative value.
      boolean breakable = !(old.m_60800_(world, pos) < 0.0F);
      // At or above ground, a cell whose fluid state fails m_76178_ rejects the plan. Below
      // ground, such a cell is accepted and also counts as replaceable.
      boolean dry = old.m_60819_().m_76178_() || pos.m_123342_() < ground;
      // Otherwise the existing block must pass m_60795_ or m_247087_, belong to terrain, or carry
      // one of the two BlockTags checked next.
      boolean replaceable = old.m_60795_() || old.m_247087_() || old.m_204336_(terrain)
        || pos.m_123342_() < ground && !old.m_60819_().m_76178_();
      boolean existingNaturalDecoration = old.m_204336_(BlockTags.f_13106_) || old.m_204336_(BlockTags.f_13035_);
      // A block entity from m_7702_, or any failed check, aborts before the first write, so this
      // instance either places its whole plan or nothing.
      if (world.m_7702_(pos) != null || !breakable || !dry || !(replaceable || existingNaturalDecoration)) return false;
    }
    // Flag 2: send the change to clients without neighbour updates.
    plan.forEach((pos, state) -> world.m_7731_(pos, state, 2));
    // This also returns true for an empty plan, when the bounds leave nothing to build.
    return true;
  }
}
