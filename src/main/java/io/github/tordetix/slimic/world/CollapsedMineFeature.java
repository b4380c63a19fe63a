/*
 * Generates a one-chunk abandoned dig site in the mod's dimension, either a deep open quarry or a
 * rotated tunnel that steps down to a mine face. The place method rejects reserved chunks, uneven
 * ground and any dig volume containing blocks it may not overwrite. It then has tunnel or quarry
 * fill a Layout with planned block states and key positions. Only after planning does it write the
 * blocks, give cores to the broken slime remains, stock the supply chest and spawn a worker and a
 * guardian slime. Quarry sites also register their plan with saved staircase data on the server
 * thread.
 */
package io.github.tordetix.slimic.world;

import io.github.tordetix.slimic.block.BrokenSlimeBlock;
import io.github.tordetix.slimic.block.BrokenSlimeBlockEntity;
import io.github.tordetix.slimic.block.SlimeChestBlockEntity;
import io.github.tordetix.slimic.entity.AncientSlime;
import io.github.tordetix.slimic.entity.QuarryPlan;
import io.github.tordetix.slimic.entity.QuarryStaircaseData;
import io.github.tordetix.slimic.item.AncientSlimeCoreItem;
import io.github.tordetix.slimic.registry.ModBlocks;
import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.registry.ModWorldBlocks;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraftforge.event.ForgeEventFactory;

public final class CollapsedMineFeature extends Feature<NoneFeatureConfiguration> {
    /**
     * Extra blocks the dig volume may overwrite, besides air and replaceable blocks; any other
     * solid block aborts placement.
     */
    private static final TagKey<Block> TERRAIN = TagKey.m_203882_(Registries.f_256747_, SlimicWorld.id("collapsed_mine_terrain"));

    public CollapsedMineFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> context) {
        // Chunks reserved by the sanctum or assembly structures are skipped, so the mine never
        // overlaps them.
        if (SanctumPlacement.reserved(context.m_159774_().m_6018_(), new ChunkPos(context.m_159777_()))
                || AssemblyPlacement.reserved(context.m_159774_().m_6018_(), new ChunkPos(context.m_159777_()))) return false;
        WorldGenLevel level = context.m_159774_();
        if (!level.m_6018_().m_46472_().equals(SlimicWorld.DIMENSION)) return false;
        ChunkPos chunk = new ChunkPos(context.m_159777_());
        // Lowest and highest surface over all 256 columns of the chunk; for example heights 70 to
        // 72 pass the flatness check below, 70 to 73 do not.
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            int y = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, chunk.m_45604_() + x, chunk.m_45605_() + z);
            min = Math.min(min, y);
            max = Math.max(max, y);
        }
        // The dig reaches up to top + 4, which is max + 3, so max + 4 must still be below the
        // build limit.
        if (min < level.m_5736_() + 2 || max - min > 2 || max + 4 >= level.m_151558_()) return false;
        RandomSource random = context.m_225041_();
        // Quarries are never rotated, since their ramp comes from QuarryPlan in world coordinates
        // rather than from Layout.
        boolean quarry = random.m_188499_();
        Rotation rotation = quarry ? Rotation.NONE : Rotation.values()[random.m_188503_(4)];
        int top = max - 1;
        if (!quarry) {
            // For tunnels the top is re-based on the surface at the rotated entrance column, local
            // (5, 0); if that column's height is 71, top becomes 70.
            BlockPos entrance = new Layout(chunk, top, rotation).position(5, 0, 0);
            int h = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, entrance.m_123341_(), entrance.m_123343_());
            top = h - 1;
        }
        // Tunnels go 6 below the top, quarries 12 to 18; with top 70 and a roll of 3 a quarry
        // floor is 55.
        int floor = top - (quarry ? 12 + random.m_188503_(7) : 6);
        if (floor <= level.m_141937_() + 3) return false;
        Layout layout = new Layout(chunk, top, rotation);
        // Every block of the whole chunk from floor to top + 4 must have no block entity, no fluid
        // and a non-negative destroy speed, and be air, replaceable or in TERRAIN; any failure
        // returns before a single block is written.
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) for (int y = floor; y <= top + 4; y++) {
            BlockPos p = new BlockPos(chunk.m_45604_() + x, y, chunk.m_45605_() + z);
            BlockState old = level.m_8055_(p);
            if (old.m_155947_() || level.m_7702_(p) != null || !old.m_60819_().m_76178_()
                    || old.m_60800_(level, p) < 0.0F) return false;
            if (!old.m_60795_() && !old.m_247087_() && !old.m_204336_(TERRAIN)) return false;
        }
        QuarryPlan plan = null;
        if (quarry) {
            // The plan must exist before quarry runs, because quarry asks it which positions
            // become ramp floor.
            plan = new QuarryPlan(chunk, top, floor + 2);
            quarry(layout, level, plan, floor);
        }
        else tunnel(layout);
        // Entries are written in insertion order; a later put at the same position has already
        // replaced the earlier state in the map, so decorations placed after carving win. Flag 2
        // sends the change to clients without neighbour updates.
        for (var e : layout.blocks.entrySet()) level.m_7731_(e.getKey(), e.getValue(), 2);
        // One ruin id shared by both spawned slimes.
        UUID ruin = new UUID(random.m_188505_(), random.m_188505_());
        for (var e : layout.remains.entrySet()) {
            // Each remains entry carries the role that was current when it was placed, and each
            // core gets its own random id.
            if (!(level.m_7702_(e.getKey()) instanceof BrokenSlimeBlockEntity be)) continue;
            be.setAncientCore(AncientSlimeCoreItem.fromRemains(e.getValue(), new UUID(random.m_188505_(),
                    random.m_188505_()), 2));
        }
        if (level.m_7702_(layout.supplies) instanceof SlimeChestBlockEntity chest) {
            // Counts follow the number of remains: three for a tunnel, two for a quarry.
            chest.m_6836_(0, new ItemStack(ModItems.OLD_COMMAND_FRAGMENT.get(), layout.remains.size()));
            chest.m_6836_(1, new ItemStack(Items.f_42518_, layout.remains.size()));
            chest.m_6836_(2, new ItemStack(Items.f_42594_, 32));
            chest.m_6836_(3, new ItemStack(Items.f_42385_));
            chest.m_6836_(4, new ItemStack(ModItems.KINGDOM_MAP_FRAGMENT.get()));
            // The assembly clue is added to slot 5 with a 35% chance.
            if (random.m_188501_() < 0.35F) {
                chest.m_6836_(5, new ItemStack(ModItems.ASSEMBLY_CLUE.get()));
            }
        }
        // The tunnel descends along local +z, so its worker faces south rotated by the layout;
        // quarry workers face east.
        spawn(level, layout.worker, ruin, layout.workRole, layout.face,
                quarry ? Direction.EAST : rotation.m_55954_(Direction.SOUTH));
        spawn(level, layout.guardian, ruin, AncientSlime.Role.MINE_GUARD, null, Direction.NORTH);
        if (plan != null) {
            // plan is reassigned above, so the lambda needs this effectively final copy.
            QuarryPlan profile = plan;
            ServerLevel server = level.m_6018_();
            // Registration is handed to the server executor instead of running inside feature
            // placement.
            server.m_7654_().execute(() -> QuarryStaircaseData.get(server).register(chunk, profile));
        }
        return true;
    }

    private static void spawn(WorldGenLevel level, BlockPos pos, UUID ruin, AncientSlime.Role role,
                              BlockPos face, Direction direction) {
        // Any role other than MINING or TUNNEL, such as MINE_GUARD, gets the guardian entity type.
        EntityType<AncientSlime> type = role == AncientSlime.Role.MINING
                ? ModEntities.FORGOTTEN_MINING_SLIME.get()
                : role == AncientSlime.Role.TUNNEL ? ModEntities.FORGOTTEN_TUNNEL_SLIME.get()
                : ModEntities.MINE_GUARDIAN_SLIME.get();
        AncientSlime slime = type.m_20615_(level.m_6018_());
        if (slime == null) return;
        // Centred on the block so the position check below still finds the same block.
        slime.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, 0.0F, 0.0F);
        slime.bindToRuin(pos, ruin, null, null, 2);
        // Only the worker receives a face; the guardian is passed null.
        if (face != null) slime.bindMineFace(face, direction);
        ForgeEventFactory.onFinalizeSpawn(
                slime, level, level.m_6436_(pos), MobSpawnType.STRUCTURE, null, null);
        // The slime is added only if the finalize event did not cancel it, it is still alive, in
        // the same level and on the same block, and the level reports it unobstructed.
        if (!slime.isSpawnCancelled() && slime.m_6084_() && slime.m_9236_() == level.m_6018_()
                && slime.m_20183_().equals(pos) && level.m_45786_(slime)) level.m_7967_(slime);
    }

    private static void tunnel(Layout layout) {
        layout.workRole = AncientSlime.Role.TUNNEL;
        // A 13 by 6 surface yard: three cobblestone layers topped at the top level, with four air
        // layers cleared above.
        for (int x = 1; x <= 13; x++) for (int z = 0; z <= 5; z++) {
            for (int y = layout.top - 2; y <= layout.top; y++) layout.put(x, y, z, state("slimic_cobblestone"));
            for (int y = layout.top + 1; y <= layout.top + 4; y++) layout.air(x, y, z);
        }
        for (int z = 2; z <= 13; z++) {
            // The passage floor drops one block per step from z 3 and levels off at top - 6 from z
            // 8: z 2 gives top, z 5 gives top - 3.
            int floor = layout.top - Math.min(6, z - 2);
            for (int x = 4; x <= 6; x++) {
                layout.put(x, floor, z, state("slimic_cobblestone"));
                for (int y = 1; y <= 3; y++) layout.air(x, floor + y, z);
            }
            // Plank frames of two posts and a lintel stand at z 2, 6, 10 and 13.
            if (z == 2 || z == 6 || z == 10 || z == 13) {
                for (int y = 1; y <= 3; y++) {
                    layout.put(3, floor + y, z, state("slime_infused_planks"));
                    layout.put(7, floor + y, z, state("slime_infused_planks"));
                }
                for (int x = 3; x <= 7; x++) layout.put(x, floor + 4, z, state("slime_infused_planks"));
            }
        }
        int floor = layout.top - 6;
        // A stone wall at z 14 closes the passage and is the worker's mine face.
        for (int x = 4; x <= 6; x++) for (int y = 1; y <= 3; y++) layout.put(x, floor + y, 14, state("slimic_stone"));
        // Widens the bottom at z 11 and 12 to x 3 through 7, making room for the two broken
        // remains placed on its edges.
        for (int x = 3; x <= 7; x++) for (int z = 11; z <= 12; z++) {
            layout.put(x, floor, z, state("slimic_cobblestone"));
            for (int y = 1; y <= 3; y++) layout.air(x, floor + y, z);
        }
        layout.broken(3, floor + 1, 11);
        layout.broken(7, floor + 1, 12);
        layout.worker = layout.position(5, floor + 1, 11);
        layout.guardian = layout.position(5, floor + 1, 9);
        layout.face = layout.position(5, floor + 1, 14);
        // Kept so the chest's block entity can be looked up after the blocks are written.
        layout.supplies = layout.position(8, layout.top + 1, 2);
        layout.put(8, layout.top + 1, 2, ModBlocks.SLIME_CHEST.get().m_49966_());
        layout.broken(9, layout.top + 1, 4);
        layout.put(4, floor + 2, 8, Blocks.f_50033_.m_49966_());
        layout.put(6, floor + 3, 11, Blocks.f_50033_.m_49966_());
        layout.put(4, floor + 1, 13, state("slimic_cobblestone"));
        layout.put(6, floor + 1, 13, state("slimic_cobblestone"));
        layout.put(6, floor + 2, 13, Blocks.f_49994_.m_49966_());
        layout.put(10, layout.top + 1, 3, state("broken_workbench"));
        layout.put(2, layout.top + 1, 1, state("weathered_waymarker"));
        layout.put(5, layout.top + 3, 2, Blocks.f_50033_.m_49966_());
    }

    private static void quarry(Layout layout, WorldGenLevel level, QuarryPlan plan, int floor) {
        layout.workRole = AncientSlime.Role.MINING;
        // Every column is cleared from floor + 1 to top + 4, except positions the plan marks as
        // ramp floor, which become cobblestone.
        for (int x = 0; x < 16; x++) for (int z = 0; z < 16; z++) {
            BlockPos below = new BlockPos(layout.chunk.m_45604_() + x, floor,
                    layout.chunk.m_45605_() + z);
            // Reads the live level, so only holes in the existing floor are filled with stone.
            if (level.m_8055_(below).m_60795_()) layout.put(x, floor, z, state("slimic_stone"));
            for (int y = floor + 1; y <= layout.top + 4; y++) {
                BlockPos pos = new BlockPos(layout.chunk.m_45604_() + x, y, layout.chunk.m_45605_() + z);
                if (plan.isRampFloor(pos)) layout.put(x, y, z, state("slimic_cobblestone"));
                else layout.air(x, y, z);
            }
        }
        // A raised stone platform; the face, guardian and one remains stand on it, hence their
        // floor + 2 heights.
        for (int x = 10; x <= 13; x++) for (int z = 6; z <= 10; z++) layout.put(x, floor + 1, z, state("slimic_stone"));
        layout.worker = layout.position(5, floor + 1, 8);
        layout.guardian = layout.position(12, floor + 2, 6);
        layout.face = layout.position(10, floor + 1, 8);
        layout.supplies = layout.position(4, floor + 1, 6);
        layout.put(4, floor + 1, 6, ModBlocks.SLIME_CHEST.get().m_49966_());
        layout.broken(7, floor + 1, 8);
        layout.broken(11, floor + 2, 8);
        layout.put(8, floor + 1, 9, state("slimic_cobblestone"));
        layout.put(8, floor + 2, 9, Blocks.f_49994_.m_49966_());
        for (int x : new int[]{3, 12}) {
            layout.put(x, floor + 1, 2, Blocks.f_50033_.m_49966_());
            layout.put(x, floor + 2, 13, Blocks.f_50033_.m_49966_());
        }
        // A plank post and lintel at the chunk corner mark the quarry's surface edge.
        for (int y = 1; y <= 4; y++) layout.put(0, layout.top + y, 0, state("slime_infused_planks"));
        for (int x = 1; x <= 4; x++) layout.put(x, layout.top + 4, 0, state("slime_infused_planks"));
        layout.put(1, layout.top + 3, 0, Blocks.f_50033_.m_49966_());
    }

    /**
     * Default state of a block registered by the mod under this id.
     */
    private static BlockState state(String id) {
        return ModWorldBlocks.block(id).m_49966_();
    }

    /**
     * Plans writes in local chunk coordinates and records key positions; both maps are keyed by
     * rotated world positions, and a repeated put replaces the earlier state.
     */
    private static final class Layout {
        final ChunkPos chunk;
        final int top;
        final Rotation rotation;
        final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
        final Map<BlockPos, AncientSlime.Role> remains = new LinkedHashMap<>();
        BlockPos supplies;
        BlockPos worker;
        BlockPos guardian;
        BlockPos face;
        AncientSlime.Role workRole;

        Layout(ChunkPos chunk, int top, Rotation rotation) {
            this.chunk = chunk;
            this.top = top;
            this.rotation = rotation;
        }

        // Maps local chunk coordinates to world coordinates, rotated within the 16x16 chunk.
        BlockPos position(int x, int y, int z) {
            // For CLOCKWISE_90, local (5, 0) maps to rx 15, rz 5.
            int rx = x;
            int rz = z;
            switch (rotation) {
                case CLOCKWISE_90 -> {
                    rx = 15 - z;
                    rz = x;
                }
                case CLOCKWISE_180 -> {
                    rx = 15 - x;
                    rz = 15 - z;
                }
                case COUNTERCLOCKWISE_90 -> {
                    rx = z;
                    rz = 15 - x;
                }
                default -> {
                }
            }
            return new BlockPos(chunk.m_45604_() + rx, y, chunk.m_45605_() + rz);
        }

        void put(int x, int y, int z, BlockState state) {
            // The state is rotated too, so directional blocks keep facing the same way relative to
            // the layout.
            blocks.put(position(x, y, z), state.m_60717_(rotation));
        }

        void broken(int x, int y, int z) {
            // Remains are placed in their mineralized state.
            put(x, y, z, ModBlocks.BROKEN_SLIME.get().m_49966_()
                    .m_61124_(BrokenSlimeBlock.MINERALIZED, true));
            // Records workRole at call time, so tunnel and quarry set it before any broken call.
            remains.put(position(x, y, z), workRole);
        }

        void air(int x, int y, int z) {
            put(x, y, z, Blocks.f_50016_.m_49966_());
        }
    }
}
