/*
 * Places a random ruin in the Slimic dimension during world generation, anchored to the middle of
 * the origin's chunk at surface height. The place method picks one of five layouts and checks that
 * the ground is flat and free of block entities. It then lays the floor, clears space above it and
 * raises broken walls. It finishes with decorations, a loot chest, two linked slime-chest depots
 * and bound ancient slimes. The helpers state, decoration and spawn serve only that method, and
 * the depot UUID, center and depot positions passed to spawn tie each slime to the same ruin.
 */
package io.github.tordetix.slimic.world;

import io.github.tordetix.slimic.block.SlimeChestBlockEntity;
import io.github.tordetix.slimic.entity.AncientSlime;
import io.github.tordetix.slimic.registry.ModBlocks;
import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.registry.ModWorldBlocks;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.event.ForgeEventFactory;

public final class SlimicRuinFeature
        extends Feature<NoneFeatureConfiguration> {
    public SlimicRuinFeature() {
        // Uses the empty configuration codec, so the feature reads no settings.
        super(NoneFeatureConfiguration.f_67815_);
    }
    /**
     * Looks up a mod world block by id and returns its default state; floor, wall and decoration
     * blocks all go through this.
     */
    private static BlockState state(String id) {
        return ModWorldBlocks.block(id)
                .m_49966_();
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        WorldGenLevel level = context.m_159774_();
        RandomSource random = context.m_225041_();
        // Refuses placement outside the Slimic dimension and in chunks reserved by the sanctum or
        // assembly placements; returning false tells the generator nothing was placed.
        if (!level.m_6018_().m_46472_().equals(SlimicWorld.DIMENSION) ||
                SanctumPlacement.reserved(level.m_6018_(), new ChunkPos(context.m_159777_())) ||
                AssemblyPlacement.reserved(level.m_6018_(), new ChunkPos(context.m_159777_()))) return false;
        // Clearing the low four bits snaps to the chunk corner so the center sits at offset 8;
        // origin x 37 gives 32 and center 40, and x -5 gives -16 and center -8.
        int x = context.m_159777_().m_123341_() & ~15,
                z = context.m_159777_().m_123343_() & ~15,
                y = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x + 8, z + 8);
        // Needs ground above sea level and at least five free blocks below the build limit, since
        // cleared space reaches three blocks above y.
        if (y < level.m_5736_() + 1 || y + 5 >= level.m_151558_()) return false;
        // The roll of 12 below maps 0-3 to type 0, 4-7 to type 1, 8 to type 2, 9-10 to type 3 and
        // 11 to type 4; types 3 and 4 use half sizes 7 and 7 (a 15 by 15 footprint), the rest 5
        // and 4 (11 by 9).
        BlockPos center = new BlockPos(x + 8, y, z + 8);
        // Variants 3 and 4 are the larger ruins; variant 2 is only a narrow strip of floor
        int choice = random.m_188503_(12), type = choice < 4 ? 0 : choice < 8 ? 1 : choice == 8 ? 2 : choice < 11 ? 3 : 4,
                width = type >= 3 ? 7 : 5,
                depth = type >= 3 ? 7 : 4;
        // Reject uneven ground or areas that already contain block entities
        for (int dx = -width; dx <= width; dx++) for (int dz = -depth; dz <= depth; dz++) {
            // Any column more than two blocks above or below y rejects the whole ruin, even for
            // type 2, which builds only a narrow strip.
            if (Math.abs(level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG,
                    center.m_123341_() + dx,
                    center.m_123343_() + dz) - y) > 2) return false;
            // Scans from the floor layer to four blocks above y, covering the range the ruin
            // overwrites, so existing block entities are not replaced.
            for (int dy = -1; dy <= 4; dy++)
                if (level.m_7702_(center.m_7918_(dx, dy, dz)) != null) return false;
        }
        // Second pass works column by column: floor block, then cleared space, then an optional
        // wall.
        for (int dx = -width; dx <= width; dx++) for (int dz = -depth; dz <= depth; dz++) {
            BlockPos pos = center.m_7918_(dx, -1, dz);
            // Type 2 keeps only rows with dz between -1 and 1, an 11 by 3 floor strip with no
            // walls.
            if (type == 2 && Math.abs(dz) > 1) continue;
            // The floor sits one below y; one block in five is mossy cobblestone.
            m_5974_(level,
                    pos,
                    state(
                            random.m_188503_(5) == 0
                                    ? "mossy_slimic_cobblestone"
                                    : "slimic_tiles"
                    )
            );
            // Clears the four blocks above the floor only where they are exit terrain or
            // replaceable; other blocks stay.
            for (int dy = 0; dy <= 3; dy++) {
                BlockPos above = pos.m_6630_(dy + 1);
                BlockState old = level.m_8055_(above);
                if (old.m_204336_(SlimicPortalTravel.EXIT_TERRAIN) || old.m_247087_()) {
                    m_5974_(level, above, Blocks.f_50016_.m_49966_());
                }
            }
            // Broken walls along the border, leaving an entrance gap on the north side
            if (type == 2 || (Math.abs(dx) != width && Math.abs(dz) != depth) ||
                    (dz == -depth && Math.abs(dx) <= 1)) continue;
            // Wall height is 0 to 3, each block has a one in five chance of being left out, and
            // one placed brick in three is cracked.
            int height = random.m_188503_(4);
            for (int dy = 0; dy < height; dy++) {
                if (random.m_188503_(5) == 0) continue;
                m_5974_(
                        level, center.m_7918_(dx, dy, dz),
                        state(
                                random.m_188503_(3) == 0
                                        ? "cracked_slimic_stone_bricks"
                                        : "slimic_stone_bricks"
                        )
                );
            }
        }
        // Type 2 gets just two markers at the ends of its strip; the other types get furnishings,
        // chests and slimes.
        if (type == 2) {
            decoration(level, center.m_7918_(-4, 0, 1), "weathered_waymarker");
            decoration(level, center.m_7918_(4, 0, -1), "fallen_masonry_pile");
        } else {
            // Type 0 gets a workbench and command pedestal, the other types a crate and supply
            // urn.
            decoration(level, center.m_7918_(-3, 0, 2), type == 0 ? "broken_workbench" : "abandoned_crate");
            decoration(level, center.m_7918_(0, 0, 1), type == 0 ? "cracked_command_pedestal" : "cracked_supply_urn");
            decoration(level, center.m_7918_(3, 0, -2), "gel_lantern");
            decoration(level, center.m_7918_(-3, 0, -2), "broken_pillar");
            BlockPos chest = center.m_7918_(3, 0, 2);
            // This slime chest is the source depot used below, at the same offset.
            m_5974_(level, center.m_7918_(1, 0, -2),
                    ModBlocks.SLIME_CHEST.get().m_49966_());
            m_5974_(level, chest, Blocks.f_50087_.m_49966_());
            // Assigns the base ruin loot table with a random seed; for types 3 and 4 it is set
            // again at the end, and that later call replaces this table.
            if (level.m_7702_(chest) instanceof RandomizableContainerBlockEntity container)
                container.m_59626_(SlimicWorld.id("chests/slimic_ruins"), random.m_188505_());
            decoration(level, center.m_7918_(0, 0, -2), "command_pedestal");
            BlockPos source = center.m_7918_(1, 0, -2), destination = center.m_7918_(-1, 0, 2);
            m_5974_(level, destination,
                    ModBlocks.SLIME_CHEST.get().m_49966_());
            // Both depots share the ruin id so the ancient slimes can link them
            UUID ruin = new UUID(random.m_188505_(), random.m_188505_());
            // Tags each depot's persistent data and marks the block entity changed so the new data
            // is saved.
            for (BlockPos depot : new BlockPos[]{source, destination}) if (level.m_7702_(depot) instanceof SlimeChestBlockEntity box) {
                box.getPersistentData().m_128362_("SlimicAncientDepot", ruin);
                box.m_6596_();
            }
            // Only the source depot starts stocked, with a stack of eight items in slot 0; the
            // destination starts empty.
            if (level.m_7702_(source) instanceof SlimeChestBlockEntity box)
                box.m_6836_(0,
                        new ItemStack(Items.f_42594_, 8));
            if (type == 3) {
                // Type 3 adds five blocks at z offset 5 (dx -4, -2, 0, 2, 4), each topped by a
                // stone tablet.
                for (int dx = -4; dx <= 4; dx += 2) {
                    m_5974_(level, center.m_7918_(dx, 0, 5), Blocks.f_50078_.m_49966_());
                    decoration(level, center.m_7918_(dx, 1, 5), "stone_tablet");
                }
                decoration(level, center.m_7918_(0, 0, 4), "low_stone_table");
            } else if (type == 4) {
                decoration(level, center.m_7918_(0, 0, 5), "royal_crest");
                // Type 4 mirrors its waymarkers, pillars and banners on both sides at dx -5 and 5.
                for (int dx : new int[]{-5, 5}) {
                    decoration(level, center.m_7918_(dx, 0, -4), "royal_waymarker");
                    decoration(level, center.m_7918_(dx, 0, 4), "broken_pillar");
                    decoration(level, center.m_7918_(dx, 0, 0), "old_slime_banner");
                }
            }
            // Each non-strip ruin gets a guard and a transport slime, with the guard at tier 2 in
            // large ruins and tier 1 otherwise; types 3 and 4 add a tier 3 command slime, and type
            // 4 adds a second tier 3 guard.
            spawn(level, center.m_7918_(-2, 0, 0), center, ruin, source, destination, ModEntities.ANCIENT_GUARD_SLIME.get(), type >= 3 ? 2 : 1);
            spawn(level, center.m_7918_(2, 0, 0), center, ruin, source, destination, ModEntities.FORGOTTEN_TRANSPORT_SLIME.get(), 1);
            if (type >= 3) spawn(level, center.m_7918_(0, 0, 2), center, ruin, source, destination, ModEntities.ANCIENT_COMMAND_SLIME.get(), 3);
            if (type == 4) spawn(level, center.m_7918_(2, 0, 3), center, ruin, source, destination, ModEntities.ANCIENT_GUARD_SLIME.get(), 3);
            if (type >= 3 && level.m_7702_(chest) instanceof RandomizableContainerBlockEntity container)
                container.m_59626_(SlimicWorld.id(type == 3 ? "chests/slimic_archive" : "chests/slimic_royal_ward"), random.m_188505_());
        }
        // Reaching here means the ruin was placed.
        return true;
    }

    /**
     * Creates one ancient slime centred on pos, binds it to the ruin's center, id and depots, then
     * runs Forge's finalize-spawn hook as a structure spawn.
     */
    private void spawn(WorldGenLevel level, BlockPos pos, BlockPos center, UUID ruin, BlockPos source, BlockPos destination, EntityType<AncientSlime> type, int tier) {
        AncientSlime slime = type.m_20615_(level.m_6018_());
        // Creation can return null, in which case nothing spawns.
        if (slime == null) return;
        slime.m_7678_(pos.m_123341_() + .5, pos.m_123342_(), pos.m_123343_() + .5, 0, 0);
        slime.bindToRuin(center, ruin, source, destination, tier);
        ForgeEventFactory.onFinalizeSpawn(slime, level, level.m_6436_(pos), MobSpawnType.STRUCTURE, null, null);
        // Event handlers may have changed the slime, so it is added only if not cancelled, still
        // alive, in the same level and at pos, and the level's placement check passes.
        if (!slime.isSpawnCancelled() && slime.m_6084_() && slime.m_9236_() == level.m_6018_() &&
                slime.m_20183_().equals(pos) && level.m_45786_(slime)) level.m_7967_(slime);
    }

    /**
     * Places a decoration only on air and only where the block can survive, so it does not
     * overwrite floor, walls or chests and may be skipped without notice.
     */
    private void decoration(WorldGenLevel level, BlockPos pos, String id) {
        BlockState block = state(id);
        if (level.m_8055_(pos).m_60795_() && block.m_60710_(level, pos))
            m_5974_(level, pos, block);
    }
}
