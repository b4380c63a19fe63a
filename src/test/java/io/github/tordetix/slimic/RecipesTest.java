/*
 * Loads every JSON recipe under data/slimic/recipes from the test classpath, builds each one with
 * the serializer that its type field names, and crafts with the results in a 3x3 grid. load runs
 * once before any test, after a test world starts, and fills two shared maps that are keyed by
 * file name; every test reads those maps and the kept level. The helpers base, crafts, craft,
 * matchesAny and grid build stacks, put them in a new grid and check two things. The named recipe
 * must match and give the expected item, and a grid missing its last stack must match no loaded
 * recipe at all.
 */
package io.github.tordetix.slimic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.github.tordetix.slimic.item.KingdomMapItem;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.registry.ModRecipes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J10: the recipe files read from the classpath, built by their serializers, crafting from a grid. */
class RecipesTest {
    @TempDir
    static Path world;
    /**
     * Set once in load and used by craft and matchesAny for every match check; it stays null until
     * load runs.
     */
    static ServerLevel level;
    /** file name (without .json) -> recipe built as the recipe manager builds it. */
    static final Map<String, CraftingRecipe> RECIPES = new TreeMap<>();
    /**
     * Has the same keys as RECIPES and holds the serializer each file's type names, kept so the
     * first test can compare it with the serializer the built recipe reports.
     */
    static final Map<String, RecipeSerializer<?>> SERIALIZERS = new TreeMap<>();

    /**
     * Runs before any test. If any file names no registered serializer, or builds something that
     * is not a crafting recipe, loading fails and so does every test.
     */
    @BeforeAll
    static void load() throws Exception {
        // The world is started before any recipe is read, and its level is kept for the match
        // checks in craft and matchesAny.
        level = TestWorld.start(world).level;
        // The folder is found through the class loader and turned into a Path, so the recipes must
        // sit in a directory on the test classpath.
        Path folder = Path.of(RecipesTest.class.getClassLoader().getResource("data/slimic/recipes").toURI());
        try (Stream<Path> files = Files.list(folder)) {
            for (Path file : files.toList()) {
                // The key is the file name with .json removed. For example, combat_slime.json
                // gives combat_slime, which also becomes the path of the recipe id below.
                String name = file.getFileName().toString().replace(".json", "");
                JsonObject json = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
                // The type string is read as a resource location and used to look up the
                // serializer; the next assertion names the file when that lookup gives null.
                RecipeSerializer<?> serializer = BuiltInRegistries.f_256769_.m_7745_(new ResourceLocation(json.get("type").getAsString()));
                assertNotNull(serializer, name + " names no registered serializer");
                SERIALIZERS.put(name, serializer);
                // The recipe is built under id slimic:<name>. The cast makes a recipe that is not
                // a crafting recipe fail the whole load with a ClassCastException.
                RECIPES.put(name, (CraftingRecipe) serializer.m_6729_(new ResourceLocation("slimic", name), json));
            }
        }
    }

    @Test
    void everyRecipeFileNamesARegisteredSerializerAndEverySerializerHasAFile() {
        // Each built recipe must report the very serializer instance its file named, checked by
        // identity and not by equality.
        RECIPES.forEach((name, recipe) -> assertSame(SERIALIZERS.get(name), recipe.m_7707_(), name));
        // Set equality holds both ways: every serializer registered by the mod must be named by at
        // least one file, and no file may name a serializer outside that register.
        assertEquals(ModRecipes.SERIALIZERS.getEntries().stream().map(RegistryObject::get).collect(Collectors.toSet()),
                Set.copyOf(SERIALIZERS.values()));
    }

    @Test
    void companionRecipeKindsKeepTheBaseSlimeData() {
        // This one base stack, with a single random UUID, feeds every companion recipe in this
        // test.
        ItemStack friendly = base(ModItems.FRIENDLY_SLIME.get());
        crafts("combat_slime", ModItems.COMBAT_SLIME.get(), friendly, new ItemStack(Items.f_42383_));
        crafts("cleaning_slime", ModItems.CLEANING_SLIME.get(), friendly, new ItemStack(Items.f_42583_));
        crafts("saddle_slime", ModItems.SADDLE_SLIME.get(), friendly, new ItemStack(Items.f_42450_));
        crafts("farmer_slime", ModItems.FARMING_SLIME.get(), friendly, new ItemStack(new HoeItem(Tiers.IRON, -2, -1.0F, new Item.Properties())));
        crafts("lumberjack_slime", ModItems.LOGGING_SLIME.get(), friendly, new ItemStack(new AxeItem(Tiers.IRON, 6.0F, -3.1F, new Item.Properties())));
        crafts("soggy_slime", ModItems.SOGGY_SLIME.get(), friendly, new ItemStack(Items.f_42518_));
        crafts("healing_slime", ModItems.HEALING_SLIME.get(), friendly, new ItemStack(Items.f_42677_));
        // slime armor has no base slime: an iron chestplate and a slimeball
        assertEquals(ModItems.SLIME_ARMOR.get(), craft("slime_armor", new ItemStack(Items.f_42469_), new ItemStack(Items.f_42518_)).m_41720_());
        // With only the first item of the slime armor grid left, no recipe may match.
        assertFalse(matchesAny(new ItemStack(Items.f_42469_)));
    }

    @Test
    void advancedCompanionRecipeKindsKeepTheBaseSlimeData() {
        ItemStack friendly = base(ModItems.FRIENDLY_SLIME.get());
        ItemStack combat = base(ModItems.COMBAT_SLIME.get());
        crafts("fishing_slime", ModItems.FISHING_SLIME.get(), friendly, new ItemStack(Items.f_42523_));
        // Abundance takes two items after the base. crafts drops only the last one, so the base
        // plus the first extra must still match nothing.
        crafts("abundance_slime", ModItems.ABUNDANCE_SLIME.get(), base(ModItems.HEALING_SLIME.get()), new ItemStack(Items.f_42686_), new ItemStack(Items.f_42499_));
        crafts("tunnel_slime", ModItems.TUNNEL_SLIME.get(), base(ModItems.MINING_SLIME.get()), new ItemStack(Items.f_42449_));
        crafts("dragon_slime", ModItems.DRAGON_SLIME.get(), combat, new ItemStack(Items.f_42683_));
        crafts("royal_guard_slime", ModItems.ROYAL_GUARD_SLIME.get(), combat, new ItemStack(ModItems.ANCIENT_COMMAND_SEAL.get()));
        crafts("meow_slime", ModItems.MEOW_SLIME.get(), friendly, new ItemStack(Items.f_42526_));
        crafts("glow_slime", ModItems.GLOW_SLIME.get(), friendly, new ItemStack(Items.f_42525_));
        crafts("commander_slime", ModItems.COMMAND_SLIME.get(), friendly, new ItemStack(Items.f_42517_));
        crafts("ender_slime", ModItems.ENDER_SLIME.get(), friendly, new ItemStack(Items.f_42584_));
        crafts("attention_slime", ModItems.ATTENTION_SLIME.get(), friendly, new ItemStack(Items.f_42451_));
    }

    @Test
    void miningTransportWarehouseGuardianAngelAndSignalingRecipesKeepTheBaseSlimeData() {
        ItemStack friendly = base(ModItems.FRIENDLY_SLIME.get());
        crafts("mining_slime", ModItems.MINING_SLIME.get(), friendly, new ItemStack(Items.f_42385_));
        crafts("transport_slime", ModItems.TRANSPORT_SLIME.get(), friendly, new ItemStack(Items.f_42009_));
        // Warehouse fills all nine cells: the transport slime base goes in cell 0 and eight copies
        // of one item follow. crafts then checks that the base with only seven of them matches
        // nothing.
        ItemStack[] warehouse = new ItemStack[9];
        warehouse[0] = base(ModItems.TRANSPORT_SLIME.get());
        for (int i = 1; i < 9; i++) warehouse[i] = new ItemStack(Items.f_42009_);
        crafts("warehouse_slime", ModItems.WAREHOUSE_SLIME.get(), warehouse);
        crafts("guardian_angel_slime", ModItems.GUARDIAN_ANGEL_SLIME.get(), friendly, new ItemStack(Items.f_42686_), new ItemStack(Items.f_42747_));
        crafts("herald_slime", ModItems.SIGNALING_SLIME.get(), friendly, new ItemStack(Items.f_42688_));
    }

    @Test
    void kingdomMapCopyingGivesOneBoundCopyPerBlankMap() {
        // A map whose tag holds a binding compound with a random Site UUID, under the key
        // KingdomMapItem.BINDING.
        ItemStack map = new ItemStack(ModItems.ANCIENT_KINGDOM_MAP.get());
        CompoundTag binding = new CompoundTag();
        binding.m_128362_("Site", UUID.randomUUID());
        map.m_41784_().m_128365_(KingdomMapItem.BINDING, binding);
        ItemStack copies = craft("kingdom_map_copying", map, new ItemStack(Items.f_42676_), new ItemStack(Items.f_42676_));
        // Three maps come back from the bound map plus two blank items, which fits one bound copy
        // per blank in addition to the original.
        assertEquals(3, copies.m_41613_());
        // The whole tag, binding included, must be equal on the copies.
        assertEquals(map.m_41783_(), copies.m_41783_());
        // A bound map alone, or an unbound map with one blank, matches no recipe, so copying needs
        // both a binding and at least one blank.
        assertFalse(matchesAny(map));
        assertFalse(matchesAny(new ItemStack(ModItems.ANCIENT_KINGDOM_MAP.get()), new ItemStack(Items.f_42676_)));
    }

    @Test
    void royalSynthesisStationCarriesTheCoresOriginSanctum() {
        ItemStack core = new ItemStack(ModItems.ROYAL_SYNTHESIS_CORE.get());
        UUID sanctum = UUID.randomUUID();
        // The UUID is stored under OriginSanctum on the core; the station item must carry it under
        // BlockEntityTag.
        core.m_41784_().m_128362_("OriginSanctum", sanctum);
        ItemStack station = craft("royal_synthesis_station", core);
        assertEquals(ModItems.ROYAL_SYNTHESIS_STATION.get(), station.m_41720_());
        assertEquals(sanctum, station.m_41783_().m_128469_("BlockEntityTag").m_128342_("OriginSanctum"));
        // One such item alone in cell 0 must match no loaded recipe.
        assertFalse(matchesAny(new ItemStack(Items.f_42518_)));
    }

    /** A base companion item carrying SlimeData. */
    private static ItemStack base(Item item) {
        ItemStack stack = new ItemStack(item);
        // The tag has UUID, Health 12 and CompanionTag "kept". crafts later compares only UUID and
        // CompanionTag.
        CompoundTag data = new CompoundTag();
        data.m_128362_("UUID", UUID.randomUUID());
        data.m_128350_("Health", 12.0F);
        data.m_128359_("CompanionTag", "kept");
        stack.m_41784_().m_128365_("SlimeData", data);
        return stack;
    }

    /** The grid (base first, catalyst last) gives result with the base's SlimeData; without the catalyst nothing matches. */
    private static void crafts(String file, Item result, ItemStack... grid) {
        ItemStack crafted = craft(file, grid);
        assertEquals(result, crafted.m_41720_(), file);
        // SlimeData is read from grid[0], so the base must always be the first argument.
        CompoundTag before = grid[0].m_41783_().m_128469_("SlimeData");
        CompoundTag after = crafted.m_41783_().m_128469_("SlimeData");
        assertEquals(before.m_128342_("UUID"), after.m_128342_("UUID"), file);
        assertEquals("kept", after.m_128461_("CompanionTag"), file);
        // Arrays.copyOf with length - 1 drops only the last stack. For example, a friendly slime
        // plus one catalyst is tested as the friendly slime alone, and the test fails if any
        // loaded recipe accepts it.
        assertFalse(matchesAny(Arrays.copyOf(grid, grid.length - 1)), file + " without its catalyst");
    }

    private static ItemStack craft(String file, ItemStack... items) {
        // The file name must be a key loaded by load; no check is made for an unknown name.
        CraftingRecipe recipe = RECIPES.get(file);
        TransientCraftingContainer grid = grid(items);
        // The match is asserted before the result is built, so a result only ever comes from a
        // grid that the recipe accepts.
        assertTrue(recipe.m_5818_(grid, level), file + " does not match");
        return recipe.m_5874_(grid, level.m_9598_());
    }

    private static boolean matchesAny(ItemStack... items) {
        TransientCraftingContainer grid = grid(items);
        // Every loaded recipe is tried against the same grid, so the answer is false only when no
        // recipe at all accepts it.
        return RECIPES.values().stream().anyMatch(recipe -> recipe.m_5818_(grid, level));
    }

    private static TransientCraftingContainer grid(ItemStack... items) {
        // The 3x3 grid is filled from slot 0 in argument order, so at most nine stacks fit; the
        // warehouse grid uses all nine, and unfilled slots stay empty.
        TransientCraftingContainer grid = new TransientCraftingContainer(3, 3);
        for (int i = 0; i < items.length; i++) grid.m_6836_(i, items[i].m_41777_());
        return grid;
    }
}
