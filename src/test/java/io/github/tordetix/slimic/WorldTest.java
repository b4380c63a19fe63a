/*
 * Checks the Slimic dimension and its generation code without natural world generation. Features
 * and structure pieces are called directly on terrain the test fills in, and their output is read
 * back block by block. Each feature check pairs a successful placement with a refusal on other
 * ground that must leave a whole chunk column unchanged. The structure tests post-process single
 * pieces, use the blocks they place, and check the saved site records and the kingdom map binding.
 */
package io.github.tordetix.slimic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.IntStream;

import io.github.tordetix.slimic.block.AssemblyCoreBlockEntity;
import io.github.tordetix.slimic.block.SanctumRelayBlockEntity;
import io.github.tordetix.slimic.item.KingdomMapItem;
import io.github.tordetix.slimic.registry.ModBlocks;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.registry.ModWorldBlocks;
import io.github.tordetix.slimic.registry.ModWorldgen;
import io.github.tordetix.slimic.world.AssemblyChamberPiece;
import io.github.tordetix.slimic.world.AssemblySites;
import io.github.tordetix.slimic.world.FallenSanctumPiece;
import io.github.tordetix.slimic.world.SanctumPlacement;
import io.github.tordetix.slimic.world.SanctumSites;
import io.github.tordetix.slimic.world.SlimicWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ChunkEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J26 dimension and biome, J27 features, J28 structures: generation steps run on terrain the test builds. */
class WorldTest {

    @Test
    void dimensionAndBiomeLoadAndTheExtraSlimeRuleAnswersOnlyThere(@TempDir Path dir) {
        TestWorld world = TestWorld.start(dir);
        ServerLevel slimic = world.slimic();
        assertNotNull(slimic);
        assertEquals("slimic:the_slimic", slimic.m_46472_().m_135782_().toString());
        // The biome at the dimension's origin must be damp plains, and the same key must resolve
        // in the registry of biomes.
        assertTrue(slimic.m_204166_(BlockPos.f_121853_).m_203565_(SlimicWorld.DAMP_PLAINS));
        assertEquals("slimic:damp_plains", SlimicWorld.DAMP_PLAINS.m_135782_().toString());
        assertNotNull(slimic.m_9598_().m_175515_(Registries.f_256952_).m_7745_(SlimicWorld.DAMP_PLAINS.m_135782_()));
        BlockPos pos = new BlockPos(0, 64, 0);
        // The same slimic stone goes under pos in both levels, so only the dimension differs
        // between the first two spawns calls.
        for (ServerLevel level : List.of(slimic, world.level)) level.m_7731_(pos.m_7495_(), block("slimic_stone").m_49966_(), 3);
        assertTrue(spawns(slimic, pos));
        assertFalse(spawns(world.level, pos));
        // Three blocks higher, away from the placed stone, the rule must not allow spawning even
        // in the Slimic world.
        assertFalse(spawns(slimic, pos.m_6630_(3)));
    }

    private static boolean spawns(ServerLevel level, BlockPos pos) {
        RandomSource random = RandomSource.m_216335_(7);
        // Up to 64 tries share one random source seeded with 7, so each try draws new values but a
        // run always repeats. One passing try for EntityType.f_20526_ is enough.
        return IntStream.range(0, 64).anyMatch(i -> SpawnPlacements.m_217074_(EntityType.f_20526_, level, MobSpawnType.NATURAL, pos, random));
    }

    @Test
    void eachFeaturePlacesOnDampTerrainAndNothingOffIt(@TempDir Path dir) {
        TestWorld world = TestWorld.start(dir);
        ServerLevel slimic = world.slimic();
        // gel patches replace the damp surface; a cobblestone surface stays
        BlockPos gel = new BlockPos(8, 64, 8);
        // Soil fills y 60..63 in a 9 by 9 square under the gel origin; the count below reads only
        // the top layer, y 63, within three blocks.
        world.fill(slimic, gel.m_7918_(-4, -4, -4), gel.m_7918_(4, -1, 4), block("slimic_soil").m_49966_());
        assertTrue(place(ModWorldgen.GEL_PATCHES.get(), slimic, gel));
        assertTrue(count(slimic, gel.m_7918_(-3, -1, -3), gel.m_7918_(3, -1, 3), "congealed_slime", "slime_mud", "luminous_slime") > 0);
        // Each section uses its own chunk: x 8, 40, 72, 104, 136, 168 and 200 fall in chunks 0, 2,
        // 4, 6, 8, 10 and 12. This way, the chunk-wide fill in assertUntouched never overwrites an
        // earlier placement.
        assertUntouched(world, slimic, ModWorldgen.GEL_PATCHES.get(), new BlockPos(40, 64, 8), Blocks.f_50652_.m_49966_());
        // damp vegetation grows on the grass surface the dimension generates, not on stone
        BlockPos plants = new BlockPos(72, 64, 8);
        world.fill(slimic, plants.m_7918_(-5, -4, -5), plants.m_7918_(5, -1, 5), Blocks.f_50440_.m_49966_());
        assertTrue(place(ModWorldgen.VEGETATION.get(), slimic, plants));
        assertTrue(count(slimic, plants.m_7918_(-4, 0, -4), plants.m_7918_(4, 0, 4), "slime_roots", "slime_tuft", "gel_cap", "glowing_bloom") > 0);
        assertUntouched(world, slimic, ModWorldgen.VEGETATION.get(), new BlockPos(104, 64, 8), Blocks.f_50069_.m_49966_());
        // a ruin stands on a level damp chunk of the Slimic world, not in the Overworld
        BlockPos ruin = new BlockPos(136, 64, 8);
        // Soil covers the whole of chunk 8, x and z 128..143, from y 58 to 63, giving the ruin the
        // level chunk it needs.
        world.fill(slimic, new BlockPos(128, 58, 0), new BlockPos(143, 63, 15), block("slimic_soil").m_49966_());
        assertTrue(place(ModWorldgen.RUINS.get(), slimic, ruin));
        assertTrue(count(slimic, new BlockPos(128, 63, 0), new BlockPos(143, 63, 15), "slimic_tiles", "mossy_slimic_cobblestone") > 0);
        // The same feature at the same spot in the overworld, on the same soil, must refuse.
        assertUntouched(world, world.level, ModWorldgen.RUINS.get(), ruin, block("slimic_soil").m_49966_());
        // a collapsed mine is dug into mine terrain, not into cobblestone
        BlockPos mine = new BlockPos(168, 65, 8);
        // Stone fills chunk 10 from y 40 to 64, and the mine origin sits one block above it at y
        // 65.
        world.fill(slimic, new BlockPos(160, 40, 0), new BlockPos(175, 64, 15), block("slimic_stone").m_49966_());
        assertTrue(place(ModWorldgen.COLLAPSED_MINE.get(), slimic, mine));
        // Exactly one slime chest must appear anywhere in the dug area, y 40..70.
        assertTrue(count(slimic, new BlockPos(160, 40, 0), new BlockPos(175, 70, 15), ModBlocks.SLIME_CHEST.get()) == 1);
        assertUntouched(world, slimic, ModWorldgen.COLLAPSED_MINE.get(), new BlockPos(200, 65, 8), Blocks.f_50652_.m_49966_());
    }

    @SuppressWarnings("unchecked")
    static boolean place(Feature<?> feature, ServerLevel level, BlockPos origin) {
        // The unchecked cast lets every feature take NoneFeatureConfiguration; a feature built for
        // another configuration would fail inside its place method. The seed of 3 keeps placement
        // repeatable.
        return ((Feature<NoneFeatureConfiguration>) feature).m_225028_(NoneFeatureConfiguration.f_67816_, level,
            level.m_7726_().m_8481_(), RandomSource.m_216335_(3), origin);
    }

    /** Fills the chunk of origin up to origin.y - 1 with ground, places the feature there and finds every block as it was. */
    private static void assertUntouched(TestWorld world, ServerLevel level, Feature<?> feature, BlockPos origin, BlockState ground) {
        ChunkPos chunk = new ChunkPos(origin);
        // The box spans the whole chunk in x and z, from origin.y - 25 up to origin.y + 6. For an
        // origin at y 64 that is y 39..70.
        BlockPos from = new BlockPos(chunk.m_45604_(), origin.m_123342_() - 25, chunk.m_45605_());
        BlockPos to = new BlockPos(chunk.m_45608_(), origin.m_123342_() + 6, chunk.m_45609_());
        // Only ground up to seven rows below the box top is filled, y 39..63 in that example.
        // Because the compared box still reaches y 70, anything the feature builds above the
        // surface also shows up as a difference.
        world.fill(level, from, to.m_6625_(7), ground);
        List<BlockState> before = states(level, from, to);
        assertFalse(place(feature, level, origin));
        assertEquals(before, states(level, from, to));
    }

    private static List<BlockState> states(ServerLevel level, BlockPos from, BlockPos to) {
        List<BlockState> out = new ArrayList<>();
        // States are collected in the iteration order of the box, so two lists from the same box
        // compare position by position.
        for (BlockPos pos : BlockPos.m_121940_(from, to)) out.add(level.m_8055_(pos));
        return out;
    }

    private static int count(ServerLevel level, BlockPos from, BlockPos to, String... ids) {
        return count(level, from, to, java.util.Arrays.stream(ids).map(WorldTest::block).toArray(Block[]::new));
    }

    private static int count(ServerLevel level, BlockPos from, BlockPos to, Block... blocks) {
        int n = 0;
        // Adds one for each block in the list that matches the state at a position, so with
        // distinct blocks a position counts at most once.
        for (BlockPos pos : BlockPos.m_121940_(from, to)) for (Block b : blocks) if (level.m_8055_(pos).m_60713_(b)) n++;
        return n;
    }

    private static Block block(String id) {
        return ModWorldBlocks.block(id);
    }

    @Test
    void sanctumAndChamberPiecesBuildTheSitesRecordThemAndTheMapFindsTheSanctum(@TempDir Path dir) {
        TestWorld world = TestWorld.start(dir);
        ServerLevel slimic = world.slimic();
        // Reads the sanctum's structure set from the registry; the cast holds only while that set
        // uses random-spread placement.
        RandomSpreadStructurePlacement placement = (RandomSpreadStructurePlacement) slimic.m_9598_()
            .m_175515_(Registries.f_256998_).m_7745_(SanctumPlacement.SET.m_135782_()).f_210004_();
        ChunkPos site = placement.m_227008_(slimic.m_7328_(), 0, 0);
        // The anchor sits at y 80, at the position given by the chunk the placement chose for 0,
        // 0.
        BlockPos anchor = new BlockPos(site.m_151390_(), 80, site.m_151393_());
        // the courtyard zone of a sanctum, built into slimic stone
        FallenSanctumPiece courtyard = new FallenSanctumPiece(anchor, 0, 1, 0);
        BoundingBox box = courtyard.m_73547_();
        // Stone fills the piece's horizontal extent from y 64 to 79, directly under the anchor
        // height.
        world.fill(slimic, new BlockPos(box.m_162395_(), 64, box.m_162398_()),
            new BlockPos(box.m_162399_(), 79, box.m_162401_()), block("slimic_stone").m_49966_());
        postProcess(slimic, courtyard, site, anchor);
        // The relay's place is computed by the same position helper the piece uses to build.
        BlockPos relay = FallenSanctumPiece.position(anchor, 0, 6, 0, -16);
        assertTrue(slimic.m_7702_(relay) instanceof SanctumRelayBlockEntity);
        ServerPlayer player = world.player("Surveyor", relay);
        // The player is put in the Slimic world 2.5 blocks off the relay in x, then uses the
        // relay; that use is what records the sanctum site near the anchor.
        player.m_8999_(slimic, relay.m_123341_() + 2.5, relay.m_123342_(), relay.m_123343_() + 0.5, 0, 0);
        use(slimic, player, relay);
        assertNotNull(SanctumSites.get(slimic).near(anchor, 0));

        // the generated start is in its chunk when the chunk loads; the kingdom map finds it
        Structure structure = slimic.m_9598_().m_175515_(Registries.f_256944_).m_7745_(SlimicWorld.id("fallen_sanctum"));
        LevelChunk chunk = slimic.m_6325_(site.f_45578_, site.f_45579_);
        // Attaching a start that holds the courtyard piece, then posting a chunk load event, gives
        // the map a generated sanctum to find.
        chunk.m_213792_(structure, new StructureStart(structure, site, 0, List.of(courtyard)));
        MinecraftForge.EVENT_BUS.post(new ChunkEvent.Load(chunk, slimic, false));
        ItemStack map = new ItemStack(ModItems.ANCIENT_KINGDOM_MAP.get());
        player.m_21008_(InteractionHand.MAIN_HAND, map);
        map.m_41720_().m_7203_(slimic, player, InteractionHand.MAIN_HAND);
        assertTrue(KingdomMapItem.bound(map));
        // The map's binding tag must store the sanctum anchor under "Anchor".
        assertEquals(anchor, NbtUtils.m_129239_(map.m_41783_().m_128469_(KingdomMapItem.BINDING).m_128469_("Anchor")));

        // an assembly chamber carved into slimic stone, its core bound to the chamber
        BlockPos chamber = anchor.m_7918_(400, -30, 400);
        // Stone spans 23 blocks each way horizontally and y 46..62, enclosing the chamber piece,
        // whose second argument puts its top at y 66.
        world.fill(slimic, chamber.m_7918_(-23, -4, -23), chamber.m_7918_(23, 12, 23), block("slimic_stone").m_49966_());
        postProcess(slimic, new AssemblyChamberPiece(chamber, chamber.m_123342_() + 16), new ChunkPos(chamber), chamber);
        // Inside the chamber, y 62 must be a brick ceiling and y 51 must be carved to air, with
        // the core placed 15 blocks north of the anchor.
        assertTrue(slimic.m_8055_(chamber.m_7918_(0, 12, 0)).m_60713_(block("slimic_stone_bricks")));
        assertTrue(slimic.m_8055_(chamber.m_7918_(0, 1, 0)).m_60795_());
        BlockPos core = chamber.m_7918_(0, 0, -15);
        assertTrue(slimic.m_7702_(core) instanceof AssemblyCoreBlockEntity);
        player.m_8999_(slimic, core.m_123341_() + 2.5, core.m_123342_(), core.m_123343_() + 0.5, 0, 0);
        use(slimic, player, core);
        // Using the core must record an assembly site whose anchor equals the chamber position.
        assertTrue(AssemblySites.get(slimic).sites().stream().anyMatch(s -> s.anchor.equals(chamber)));
    }

    /** Each gatehouse tower opens onto the platform between them through both layers of its inner wall. */
    @Test
    void sanctumGatehouseTowersOpenOntoTheirPlatformOnTheUpperFloor(@TempDir Path dir) {
        TestWorld world = TestWorld.start(dir);
        ServerLevel slimic = world.slimic();
        BlockPos anchor = new BlockPos(0, 80, 0);
        // The gatehouse variant is built at the world origin, with its stone base filled the same
        // way as the courtyard's.
        FallenSanctumPiece gatehouse = new FallenSanctumPiece(anchor, 0, 0, 0);
        BoundingBox box = gatehouse.m_73547_();
        world.fill(slimic, new BlockPos(box.m_162395_(), 64, box.m_162398_()),
            new BlockPos(box.m_162399_(), 79, box.m_162401_()), block("slimic_stone").m_49966_());
        postProcess(slimic, gatehouse, new ChunkPos(anchor), anchor);
        // Columns -7, -6 and 6, 7 are the two wall layers of each tower, mirrored about the
        // anchor, at y 90 and 48 blocks north.
        for (int x : new int[] { -7, -6, 6, 7 }) assertTrue(slimic.m_8055_(anchor.m_7918_(x, 10, -48)).m_60795_(), "x " + x);
    }

    private static void postProcess(ServerLevel level, StructurePiece piece, ChunkPos chunk, BlockPos pivot) {
        // The piece's own bounding box serves as the clip box, with a fixed seed of 5, so the
        // whole piece is built in one call.
        piece.m_213694_(level, level.m_215010_(), level.m_7726_().m_8481_(), RandomSource.m_216335_(5), piece.m_73547_(), chunk, pivot);
    }

    private static void use(ServerLevel level, ServerPlayer player, BlockPos pos) {
        // The interaction's result is ignored; callers check only what using the block leaves
        // behind.
        level.m_8055_(pos).m_60664_(level, player, InteractionHand.MAIN_HAND,
            new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }
}
