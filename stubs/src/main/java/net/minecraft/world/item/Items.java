// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.Items. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The vanilla items the mod names, registered in BuiltInRegistries.ITEM under their vanilla ids. */
public class Items {
    public static final Item f_41852_ = register("air", new Item(new Item.Properties()));
    public static final Item f_42594_ = block(Blocks.f_50652_, "cobblestone");
    public static final Item f_42009_ = block(Blocks.f_50087_, "chest");
    public static final Item f_42383_ = register("iron_sword", new SwordItem(Tiers.IRON, 3, -2.4F, new Item.Properties()));
    public static final Item f_42385_ = register("iron_pickaxe", new PickaxeItem(Tiers.IRON, 1, -2.8F, new Item.Properties()));
    public static final Item f_42386_ = register("iron_axe", new AxeItem(Tiers.IRON, 6.0F, -3.1F, new Item.Properties()));
    public static final Item f_42387_ = register("iron_hoe", new HoeItem(Tiers.IRON, -2, -1.0F, new Item.Properties()));
    public static final Item f_42388_ = register("diamond_sword", new SwordItem(Tiers.DIAMOND, 3, -2.4F, new Item.Properties()));
    public static final Item f_42408_ = register("leather_chestplate", new DyeableArmorItem(ArmorMaterials.LEATHER, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final Item f_42465_ = register("chainmail_chestplate", new ArmorItem(ArmorMaterials.CHAIN, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final Item f_42469_ = register("iron_chestplate", new ArmorItem(ArmorMaterials.IRON, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final Item f_42473_ = register("diamond_chestplate", new ArmorItem(ArmorMaterials.DIAMOND, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final Item f_42477_ = register("golden_chestplate", new ArmorItem(ArmorMaterials.GOLD, ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final Item f_42481_ = register("netherite_chestplate", new ArmorItem(ArmorMaterials.NETHERITE, ArmorItem.Type.CHESTPLATE, new Item.Properties().m_41486_()));
    /**
     * The golden apple has no food properties here, so it cannot be eaten, while vanilla makes it
     * a food with its own effects.
     */
    public static final Item f_42436_ = register("golden_apple", new Item(new Item.Properties().m_41497_(Rarity.RARE)));
    /**
     * The bucket and the water bucket below are plain Items in this stub, where vanilla makes both
     * BucketItem, which picks up and places fluids.
     */
    public static final Item f_42446_ = register("bucket", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42447_ = register("water_bucket", new Item(new Item.Properties().m_41495_(f_42446_).m_41487_(1)));
    /**
     * The minecart is a plain Item here, and so are the saddle, redstone, bone meal, book,
     * compass, fish, rotten flesh, ender pearl, written book, lead, name tag, map, golden carrot,
     * dragon head, nether star and firework rocket. Vanilla builds each of these as a food or as
     * an item subclass with its own use or placement, so none of that behaviour happens in this
     * stub.
     */
    public static final Item f_42449_ = register("minecart", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42450_ = register("saddle", new Item(new Item.Properties().m_41487_(1)));
    public static final Item f_42451_ = register("redstone", new Item(new Item.Properties()));
    public static final Item f_42499_ = register("bone_meal", new Item(new Item.Properties()));
    public static final Item f_42517_ = register("book", new Item(new Item.Properties()));
    public static final Item f_42518_ = register("slime_ball", new Item(new Item.Properties()));
    public static final Item f_42522_ = register("compass", new Item(new Item.Properties()));
    public static final Item f_42523_ = register("fishing_rod", new FishingRodItem(new Item.Properties().m_41503_(64)));
    public static final Item f_42525_ = register("glowstone_dust", new Item(new Item.Properties()));
    public static final Item f_42526_ = register("cod", new Item(new Item.Properties()));
    public static final Item f_42527_ = register("salmon", new Item(new Item.Properties()));
    public static final Item f_42528_ = register("tropical_fish", new Item(new Item.Properties()));
    public static final Item f_42529_ = register("pufferfish", new Item(new Item.Properties()));
    public static final Item f_42583_ = register("rotten_flesh", new Item(new Item.Properties()));
    public static final Item f_42584_ = register("ender_pearl", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42615_ = register("written_book", new Item(new Item.Properties().m_41487_(16)));
    public static final Item f_42655_ = register("lead", new Item(new Item.Properties()));
    public static final Item f_42656_ = register("name_tag", new Item(new Item.Properties()));
    public static final Item f_42676_ = register("map", new Item(new Item.Properties()));
    public static final Item f_42677_ = register("golden_carrot", new Item(new Item.Properties()));
    public static final Item f_42683_ = register("dragon_head", new Item(new Item.Properties().m_41497_(Rarity.EPIC)));
    public static final Item f_42686_ = register("nether_star", new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42688_ = register("firework_rocket", new Item(new Item.Properties()));
    public static final Item f_42740_ = register("shield", new ShieldItem(new Item.Properties().m_41503_(336)));
    public static final Item f_42741_ = register("elytra", new ElytraItem(new Item.Properties().m_41503_(432).m_41497_(Rarity.UNCOMMON)));
    public static final Item f_42747_ = register("totem_of_undying", new Item(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));

    // Items the ones above need (filled maps, repair materials, dyes) and the block items of the vanilla blocks
    // the stand-in registers (Blocks); the mod does not name them.
    static final Item FILLED_MAP = register("filled_map", new MapItem(new Item.Properties()));
    /** Vanilla blocks that have no item of their own id (seen in the block registry). */
    private static final java.util.Set<String> NO_ITEM = java.util.Set.of(
        "air", "void_air", "cave_air", "water", "lava", "fire", "soul_fire", "bubble_column", "powder_snow",
        "wheat", "carrots", "potatoes", "beetroots", "sweet_berry_bush", "cocoa", "melon_stem", "pumpkin_stem",
        "redstone_wire", "tripwire", "nether_portal", "end_portal", "end_gateway", "moving_piston", "piston_head",
        "frosted_ice", "kelp_plant", "cave_vines", "cave_vines_plant", "twisting_vines_plant", "weeping_vines_plant",
        "bamboo_sapling", "tall_seagrass", "big_dripleaf_stem", "water_cauldron", "lava_cauldron",
        "powder_snow_cauldron", "pitcher_crop", "torchflower_crop");
    /** item id -> block id, for items named apart from their block. */
    private static final String[][] NAMED_BLOCK_ITEMS = {
        {"wheat_seeds", "wheat"}, {"carrot", "carrots"}, {"potato", "potatoes"}, {"beetroot_seeds", "beetroots"},
        {"sweet_berries", "sweet_berry_bush"}};
    static {
        for (ResourceLocation key : java.util.List.copyOf(BuiltInRegistries.f_256975_.m_6566_())) {
            String id = key.m_135815_();
            if (!key.m_135827_().equals("minecraft") || NO_ITEM.contains(id) || id.contains("wall_") || id.startsWith("potted_")
                    || id.startsWith("attached_") || BuiltInRegistries.f_257033_.m_7804_(key)) continue;
            // Each block item here is a plain BlockItem with default properties, while vanilla
            // gives some blocks their own item kinds, such as beds, signs and doors, or properties
            // such as rarity or fire resistance.
            register(id, new BlockItem(BuiltInRegistries.f_256975_.m_7745_(key), new Item.Properties()));
        }
        for (String[] pair : NAMED_BLOCK_ITEMS) {
            Block block = vanillaBlock(pair[1]);
            if (block != null && absent(pair[0])) register(pair[0], new ItemNameBlockItem(block, new Item.Properties()));
        }
        for (String material : new String[] {"leather", "iron_ingot", "gold_ingot", "diamond", "netherite_ingot", "scute"}) {
            if (absent(material)) register(material, new Item(material.equals("netherite_ingot") ? new Item.Properties().m_41486_() : new Item.Properties()));
        }
        for (DyeColor color : DyeColor.values()) {
            if (absent(color.m_41065_() + "_dye")) register(color.m_41065_() + "_dye", new DyeItem(color, new Item.Properties()));
        }
    }

    private static boolean absent(String id) { return !BuiltInRegistries.f_257033_.m_7804_(new ResourceLocation("minecraft", id)); }

    private static Block vanillaBlock(String id) {
        ResourceLocation key = new ResourceLocation("minecraft", id);
        return BuiltInRegistries.f_256975_.m_7804_(key) ? BuiltInRegistries.f_256975_.m_7745_(key) : null;
    }

    private static Item block(Block block, String id) { return register(id, new BlockItem(block, new Item.Properties())); }

    private static <T extends Item> T register(String id, T item) {
        BuiltInRegistries.f_257033_.register(new ResourceLocation("minecraft", id), item);
        return item;
    }
}
