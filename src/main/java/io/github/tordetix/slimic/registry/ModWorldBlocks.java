/*
 * Declares the world blocks and their block items in two Forge deferred registers under the
 * "slimic" namespace, and records each one in an insertion-ordered catalog keyed by id. The static
 * initializer calls the helpers full, shaped, decoration and plant. Each helper picks a category
 * and builds a block factory, then passes it to add, which registers the block and the item and
 * stores an Entry. The factories run only when the registers fire, so shaped blocks look up their
 * base through block(id) at that point. Other code reads the catalog through entries() and
 * block(id), while the portal block is registered on its own with no item and no catalog entry.
 */
package io.github.tordetix.slimic.registry;

import io.github.tordetix.slimic.block.RuinDecorationBlock;
import io.github.tordetix.slimic.block.SlimicPlantBlock;
import io.github.tordetix.slimic.block.SlimicSoilBlock;
import io.github.tordetix.slimic.world.SlimicPortalBlock;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.GlassBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SlimeBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModWorldBlocks {
    /**
     * Grouping stored on each Entry: full and shaped always give BUILDING, plant always gives
     * DECORATION, and decoration gives FUNCTIONAL only for the exact id command_pedestal.
     */
    public enum Category {
        BUILDING, DECORATION, FUNCTIONAL
    }

    /**
     * Ties an id to its two registry handles and the values the helpers pass in: full sets
     * translucent only for kind glass, plant sets cutout, and shaped and decoration set neither
     * flag.
     */
    public record Entry(String id, Category category, RegistryObject<Block> block, RegistryObject<Item> item,
                        int color, boolean cutout, boolean translucent) {
    }

    /**
     * Both registers share one namespace, and add registers every catalog id in both, so a block
     * and its item always carry the same id.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(ForgeRegistries.BLOCKS, "slimic");
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "slimic");
    /**
     * Must stay declared above the static block, because static initializers run in text order and
     * add would otherwise find this field still null. LinkedHashMap keeps registration order,
     * which entries() exposes.
     */
    private static final Map<String, Entry> CATALOG = new LinkedHashMap<>();

    /**
     * Registered only as a block: it gets no BlockItem and no catalog entry, so
     * block("slimic_portal") throws.
     */
    public static final RegistryObject<Block> PORTAL = BLOCKS.register("slimic_portal", SlimicPortalBlock::new);

    private ModWorldBlocks() {
    }

    /**
     * Read-only view in insertion order; callers cannot add or remove entries through it.
     */
    public static Collection<Entry> entries() {
        return Collections.unmodifiableCollection(CATALOG.values());
    }

    /**
     * An unknown id throws IllegalArgumentException instead of returning null; a known id returns
     * whatever its RegistryObject resolves to, which is why the shaped factories call this from
     * inside their suppliers rather than at add time.
     */
    public static Block block(String id) {
        Entry entry = CATALOG.get(id);
        if (entry == null) throw new IllegalArgumentException("Unknown Slimic world block: " + id);
        return entry.block().get();
    }

    private static void add(String id, Category category, Supplier<Block> factory, int color, boolean cutout,
                            boolean translucent) {
        // The item supplier captures this handle and calls get() only when the item register
        // fires, so each item wraps the block instance registered under the same id.
        RegistryObject<Block> block = BLOCKS.register(id, factory);
        RegistryObject<Item> item = ITEMS.register(id, () -> new BlockItem(block.get(), new Item.Properties()));
        // putIfAbsent returns the earlier entry for a repeated id, which becomes an
        // IllegalStateException; because this runs during static initialization, a duplicate id
        // makes class initialization fail.
        if (CATALOG.putIfAbsent(id, new Entry(id, category, block, item, color, cutout, translucent)) != null) {
            throw new IllegalStateException("Duplicate world block: " + id);
        }
    }

    /**
     * Maps a kind name to starting properties, each built from a different Blocks constant and
     * then adjusted. Any kind not listed, including "stone", takes the default branch, so a
     * misspelled kind yields default properties without an error. "soil" and "grass" share one
     * branch; "gel" and "light" share the same base and 0.8f argument, and "light" also passes a
     * state function returning 10 for every state.
     */
    private static BlockBehaviour.Properties material(String kind) {
        return switch (kind) {
            case "soil", "grass" -> BlockBehaviour.Properties.m_60926_(Blocks.f_50493_).m_284180_(MapColor.f_283784_);
            case "wood" -> BlockBehaviour.Properties.m_60926_(Blocks.f_50705_).m_284180_(MapColor.f_283784_);
            case "gel" -> BlockBehaviour.Properties.m_60926_(Blocks.f_50374_).m_60978_(0.8f);
            case "light" -> BlockBehaviour.Properties.m_60926_(Blocks.f_50374_).m_60978_(0.8f).m_60953_(state -> 10);
            case "glass" -> BlockBehaviour.Properties.m_60926_(Blocks.f_50058_).m_284180_(MapColor.f_283784_).m_60955_();
            default -> BlockBehaviour.Properties.m_60926_(Blocks.f_50069_).m_284180_(MapColor.f_283784_).m_60913_(2.5f, 6.0f);
        };
    }

    /**
     * Registers a full BUILDING block whose kind chooses both its properties and its block class;
     * the translucent flag is true only for kind glass, and cutout is always false.
     */
    private static void full(String id, String kind, int color) {
        add(id, Category.BUILDING, () -> {
            BlockBehaviour.Properties properties = material(kind);
            // Soil-like blocks use their own block class regardless of material kind
            if (id.equals("slimic_soil") || id.equals("damp_grass_block") || id.equals("slime_mud")) return new SlimicSoilBlock(properties);
            // Example: congealed_slime (gel) and luminous_slime (light) become SlimeBlock,
            // gel_glass becomes GlassBlock, and slime_silt, although its kind is soil, is not one
            // of the three ids above and becomes a plain Block.
            return switch (kind) {
                case "gel", "light" -> new SlimeBlock(properties);
                case "glass" -> new GlassBlock(properties);
                default -> new Block(properties);
            };
        }, color, false, kind.equals("glass"));
    }

    /**
     * Registers a stair, slab or wall built from an existing base id. The base is looked up only
     * when the factory runs, so it must be in the catalog by then. An unknown shape passes add
     * without error and throws IllegalArgumentException, with the shape as message, only when the
     * factory is invoked.
     */
    private static void shaped(String id, String base, String shape, int color) {
        add(id, Category.BUILDING, () -> switch (shape) {
            // The base state goes in as a supplier instead of being resolved here, while the
            // properties are built from the base block as soon as this factory runs.
            case "stairs" -> new StairBlock(() -> block(base).m_49966_(), BlockBehaviour.Properties.m_60926_(block(base)));
            case "slab" -> new SlabBlock(BlockBehaviour.Properties.m_60926_(block(base)));
            case "wall" -> new WallBlock(BlockBehaviour.Properties.m_60926_(block(base)));
            default -> throw new IllegalArgumentException(shape);
        }, color, false, false);
    }

    /**
     * Boxes reach RuinDecorationBlock unchanged, and light is a fixed value returned for every
     * state. wood picks the wood branch of material, otherwise "stone" falls to the default
     * branch. Example: command_pedestal is FUNCTIONAL, but cracked_command_pedestal fails the
     * exact equals and is DECORATION.
     */
    private static void decoration(String id, boolean wood, int light, int color, List<double[]> boxes) {
        add(
            id,
            id.equals("command_pedestal") ? Category.FUNCTIONAL : Category.DECORATION,
            () -> new RuinDecorationBlock(
                material(wood ? "wood" : "stone").m_60955_().m_60953_(state -> light), boxes),
            color,
            false,
            false
        );
    }

    /**
     * Plants start from m_284310_ rather than material(), return a fixed light per state and are
     * the only entries with cutout set. The second SlimicPlantBlock argument is 7 for gel_cap and
     * 13 for every other plant.
     */
    private static void plant(String id, int light, int color) {
        add(id, Category.DECORATION, () -> new SlimicPlantBlock(
            BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283915_)
                .m_60910_()
                .m_60955_()
                .m_60966_()
                .m_60918_(SoundType.f_56752_)
                .m_60953_(state -> light),
            id.equals("gel_cap") ? 7 : 13
        ), color, true, false);
    }

    static {
        // Full blocks are added first; each shaped entry below names one of these as its base, and
        // its factory looks that id up when it runs.
        full("slimic_stone", "stone", 0xFFFFFF);
        full("slimic_cobblestone", "stone", 0xB4C69E);
        full("mossy_slimic_cobblestone", "stone", 0xC5D6AD);
        full("slimic_stone_bricks", "stone", 0xFFFFFF);
        full("cracked_slimic_stone_bricks", "stone", 0xABBC96);
        full("mossy_slimic_stone_bricks", "stone", 0xB6CD9C);
        full("chiseled_slimic_stone_bricks", "stone", 0xBACDAF);
        full("slimic_tiles", "stone", 0xFFFFFF);
        full("cracked_slimic_tiles", "stone", 0xB6CB97);
        full("ancient_foundation", "stone", 0xB0BE94);
        full("ancient_foundation_bricks", "stone", 0x88997B);
        full("pale_slimic_stone", "stone", 0xF5FFF1);
        full("polished_slimic_stone", "stone", 0xC4D9B3);
        full("slime_marble", "stone", 0xFFFFFF);
        full("slime_marble_bricks", "stone", 0xE9F3D5);
        full("chiseled_slime_marble", "stone", 0xD1E6B7);
        full("black_slime_stone", "stone", 0x9DB3A2);
        full("polished_black_slime_stone", "stone", 0x9DBCA2);
        full("slimic_slate", "stone", 0xB4CBA7);
        full("slimic_slate_bricks", "stone", 0xB4CBA7);
        full("ruined_bricks", "stone", 0xC2C49A);
        // slimic_soil, and below damp_grass_block and slime_mud, match the id check in full and
        // become SlimicSoilBlock; slime_silt and slimic_clay stay plain Blocks.
        full("slimic_soil", "soil", 0xFFFFFF);
        // Kind grass takes the same branch of material as soil.
        full("damp_grass_block", "grass", 0xA0B54A);
        full("slime_silt", "soil", 0xFFFFFF);
        full("slimic_clay", "soil", 0xB2C5A6);
        full("slime_mud", "soil", 0xA2B78E);
        // Kind gel gives a SlimeBlock with the shared gel properties.
        full("congealed_slime", "gel", 0xFFFFFF);
        full("dried_slime", "stone", 0xB7CA8C);
        full("hardened_slime", "stone", 0x91AA78);
        // Kind light also gives a SlimeBlock, with the gel properties plus the state function
        // returning 10.
        full("luminous_slime", "light", 0xD5FFBC);
        // The only full block with translucent set, since full compares kind to "glass".
        full("gel_glass", "glass", 0xFFFFFF);
        full("slime_infused_planks", "wood", 0xB3C88E);

        // Each shaped block repeats its base's color value; a base id missing from the catalog
        // would throw when this factory runs.
        shaped("slimic_stone_stairs", "slimic_stone", "stairs", 0xFFFFFF);
        shaped("slimic_stone_slab", "slimic_stone", "slab", 0xFFFFFF);
        shaped("slimic_cobblestone_stairs", "slimic_cobblestone", "stairs", 0xB4C69E);
        shaped("slimic_cobblestone_slab", "slimic_cobblestone", "slab", 0xB4C69E);
        shaped("slimic_stone_bricks_stairs", "slimic_stone_bricks", "stairs", 0xFFFFFF);
        shaped("slimic_stone_bricks_slab", "slimic_stone_bricks", "slab", 0xFFFFFF);
        shaped("mossy_slimic_stone_bricks_stairs", "mossy_slimic_stone_bricks", "stairs", 0xB6CD9C);
        shaped("mossy_slimic_stone_bricks_slab", "mossy_slimic_stone_bricks", "slab", 0xB6CD9C);
        shaped("slimic_tiles_stairs", "slimic_tiles", "stairs", 0xFFFFFF);
        shaped("slimic_tiles_slab", "slimic_tiles", "slab", 0xFFFFFF);
        shaped("slime_marble_stairs", "slime_marble", "stairs", 0xFFFFFF);
        shaped("slime_marble_slab", "slime_marble", "slab", 0xFFFFFF);
        shaped("black_slime_stone_stairs", "black_slime_stone", "stairs", 0x9DB3A2);
        shaped("black_slime_stone_slab", "black_slime_stone", "slab", 0x9DB3A2);
        shaped("slime_infused_planks_stairs", "slime_infused_planks", "stairs", 0xB3C88E);
        shaped("slime_infused_planks_slab", "slime_infused_planks", "slab", 0xB3C88E);
        // Walls use WallBlock with properties taken from the base block, the same way slabs do.
        shaped("slimic_cobblestone_wall", "slimic_cobblestone", "wall", 0xB4C69E);
        shaped("mossy_slimic_cobblestone_wall", "mossy_slimic_cobblestone", "wall", 0xC5D6AD);
        shaped("slimic_stone_bricks_wall", "slimic_stone_bricks", "wall", 0xFFFFFF);
        shaped("mossy_slimic_stone_bricks_wall", "mossy_slimic_stone_bricks", "wall", 0xB6CD9C);
        shaped("slimic_slate_bricks_wall", "slimic_slate_bricks", "wall", 0xB4CBA7);
        shaped("slime_marble_bricks_wall", "slime_marble_bricks", "wall", 0xE9F3D5);

        // Boxes are {minX, minY, minZ, maxX, maxY, maxZ} in pixel units
        decoration("gel_lantern", false, 10, 0xD5FFBC, List.of(
            new double[]{3, 0, 3, 13, 2, 13}, new double[]{4, 2, 4, 12, 12, 12}, new double[]{3, 12, 3, 13, 14, 13}, new double[]{7, 14, 7, 9, 16, 9}));
        // A nonzero light value, such as 12 here, is returned for every state of the block.
        decoration("ancient_brazier", false, 12, 0xB0BE94, List.of(
            new double[]{2, 0, 2, 14, 3, 14}, new double[]{5, 3, 5, 11, 7, 11}, new double[]{1, 7, 1, 15, 10, 15}, new double[]{3, 10, 3, 13, 12, 13}));
        decoration("dormant_beacon", false, 0, 0xFFFFFF, List.of(
            new double[]{2, 0, 2, 14, 3, 14}, new double[]{4, 3, 4, 12, 12, 12}, new double[]{6, 12, 6, 10, 16, 10}));
        // The only decoration that decoration() files under FUNCTIONAL.
        decoration("command_pedestal", false, 0, 0xBACDAF, List.of(
            new double[]{1, 0, 1, 15, 3, 15}, new double[]{4, 3, 4, 12, 12, 12}, new double[]{0, 12, 0, 16, 16, 16}));
        decoration("cracked_command_pedestal", false, 0, 0xABBC96, List.of(
            new double[]{1, 0, 1, 15, 3, 15}, new double[]{4, 3, 4, 12, 8, 12}, new double[]{3, 8, 4, 9, 11, 12}));
        // Boxes may overlap or touch block edges; the first here spans the full width in x, from 4
        // to 12 in z, and 8 high.
        decoration("fallen_pillar", false, 0, 0xFFFFFF, List.of(
            new double[]{0, 0, 4, 16, 8, 12}, new double[]{0, 0, 2, 3, 11, 14}));
        decoration("broken_pillar", false, 0, 0xC4D9B3, List.of(
            new double[]{2, 0, 2, 14, 3, 14}, new double[]{4, 3, 4, 12, 11, 12}, new double[]{4, 11, 4, 9, 14, 11}));
        decoration("royal_waymarker", false, 0, 0xFFFFFF, List.of(
            new double[]{3, 0, 3, 13, 3, 13}, new double[]{5, 3, 6, 11, 15, 10}, new double[]{4, 14, 5, 12, 16, 11}));
        decoration("weathered_waymarker", false, 0, 0xB6CD9C, List.of(
            new double[]{3, 0, 3, 13, 2, 13}, new double[]{5, 2, 6, 11, 11, 10}, new double[]{5, 11, 6, 9, 14, 9}));
        decoration("royal_crest", false, 0, 0xD1E6B7, List.of(
            new double[]{1, 0, 5, 15, 2, 11}, new double[]{3, 2, 6, 13, 15, 10}, new double[]{5, 15, 6, 11, 16, 10}));
        decoration("stone_tablet", false, 0, 0xBACDAF, List.of(
            new double[]{1, 0, 4, 15, 2, 12}, new double[]{2, 2, 7, 14, 15, 10}));
        decoration("cracked_stone_tablet", false, 0, 0xABBC96, List.of(
            new double[]{2, 0, 4, 14, 2, 12}, new double[]{3, 2, 7, 13, 10, 10}, new double[]{3, 10, 7, 8, 14, 10}));
        // wood true: properties start from the wood branch of material instead of the default
        // branch.
        decoration("abandoned_crate", true, 0, 0xB3C88E, List.of(
            new double[]{1, 0, 1, 15, 13, 15}, new double[]{0, 0, 0, 3, 15, 3}, new double[]{13, 0, 0, 16, 15, 3},
            new double[]{0, 0, 13, 3, 15, 16}, new double[]{13, 0, 13, 16, 15, 16}));
        decoration("broken_crate", true, 0, 0xB3C88E, List.of(
            new double[]{1, 0, 1, 15, 2, 15}, new double[]{1, 2, 1, 3, 11, 15}, new double[]{13, 2, 1, 15, 7, 15},
            new double[]{3, 2, 13, 13, 10, 15}));
        decoration("supply_urn", false, 0, 0xB2C5A6, List.of(
            new double[]{4, 0, 4, 12, 2, 12}, new double[]{2, 2, 2, 14, 10, 14}, new double[]{4, 10, 4, 12, 13, 12}, new double[]{3, 13, 3, 13, 15, 13}));
        decoration("cracked_supply_urn", false, 0, 0xC2C49A, List.of(
            new double[]{4, 0, 4, 12, 2, 12}, new double[]{2, 2, 2, 14, 6, 14}, new double[]{2, 6, 2, 5, 10, 14}, new double[]{5, 6, 11, 13, 9, 14}));
        decoration("tool_rack", true, 0, 0xB3C88E, List.of(
            new double[]{2, 0, 3, 4, 16, 6}, new double[]{12, 0, 3, 14, 16, 6}, new double[]{1, 11, 2, 15, 14, 7}, new double[]{6, 4, 3, 8, 13, 5}));
        decoration("broken_workbench", true, 0, 0xB3C88E, List.of(
            new double[]{0, 10, 0, 16, 14, 16}, new double[]{1, 0, 1, 4, 10, 4}, new double[]{12, 0, 1, 15, 10, 4}, new double[]{1, 0, 12, 4, 7, 15}));
        decoration("ruined_bench", true, 0, 0xB3C88E, List.of(
            new double[]{0, 5, 3, 16, 8, 12}, new double[]{2, 0, 4, 5, 5, 11}, new double[]{11, 0, 4, 14, 5, 11}, new double[]{0, 8, 10, 16, 14, 12}));
        decoration("low_stone_table", false, 0, 0xFFFFFF, List.of(
            new double[]{0, 8, 0, 16, 11, 16}, new double[]{3, 0, 3, 6, 8, 6}, new double[]{10, 0, 3, 13, 8, 6}, new double[]{3, 0, 10, 6, 8, 13}, new double[]{10, 0, 10, 13, 8, 13}));
        decoration("stone_bench", false, 0, 0xFFFFFF, List.of(
            new double[]{0, 5, 3, 16, 8, 13}, new double[]{2, 0, 4, 6, 5, 12}, new double[]{10, 0, 4, 14, 5, 12}));
        decoration("gel_basin", false, 0, 0xFFFFFF, List.of(
            new double[]{1, 0, 1, 15, 2, 15}, new double[]{1, 2, 1, 3, 7, 15}, new double[]{13, 2, 1, 15, 7, 15}, new double[]{3, 2, 1, 13, 7, 3}, new double[]{3, 2, 13, 13, 7, 15}, new double[]{3, 2, 3, 13, 4, 13}));
        decoration("dried_gel_basin", false, 0, 0xB7CA8C, List.of(
            new double[]{2, 0, 2, 14, 2, 14}, new double[]{2, 2, 2, 4, 6, 14}, new double[]{12, 2, 2, 14, 6, 14}, new double[]{4, 2, 2, 12, 6, 4}, new double[]{4, 2, 12, 12, 6, 14}));
        decoration("relic_shard_pile", false, 0, 0xFFFFFF, List.of(
            new double[]{1, 0, 2, 7, 3, 8}, new double[]{8, 0, 6, 14, 5, 13}, new double[]{4, 0, 11, 9, 2, 15}));
        decoration("fallen_masonry_pile", false, 0, 0xC2C49A, List.of(
            new double[]{0, 0, 1, 8, 4, 9}, new double[]{7, 0, 6, 16, 6, 15}, new double[]{3, 4, 4, 10, 8, 10}));
        // Lit crystal clusters pass light values 6 and 4; all other decorations after gel_lantern
        // and ancient_brazier pass 0.
        decoration("gel_crystal_cluster", false, 6, 0xD5FFBC, List.of(
            new double[]{5, 0, 5, 11, 15, 11}, new double[]{1, 0, 7, 5, 9, 12}, new double[]{10, 0, 2, 15, 11, 7}));
        decoration("small_gel_crystal_cluster", false, 4, 0xD5FFBC, List.of(
            new double[]{5, 0, 5, 10, 9, 10}, new double[]{10, 0, 8, 13, 6, 12}));
        decoration("old_slime_banner", true, 0, 0xB3C88E, List.of(
            new double[]{3, 0, 3, 13, 2, 13}, new double[]{7, 2, 7, 9, 16, 9}, new double[]{3, 8, 8, 13, 15, 9}));

        // Plants are registered last; all four share the same color value.
        plant("slime_roots", 0, 0xC7EDAC);
        plant("slime_tuft", 0, 0xC7EDAC);
        // gel_cap is the one plant that passes 7 instead of 13 to SlimicPlantBlock.
        plant("gel_cap", 0, 0xC7EDAC);
        // The only plant with nonzero light, 7 for every state.
        plant("glowing_bloom", 7, 0xC7EDAC);
    }
}
