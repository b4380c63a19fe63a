/*
 * Declares the items of the slimic mod as deferred registry entries. Each static field holds a
 * RegistryObject handle and a supplier that Forge runs only when the item registry fires, which
 * comes after blocks are registered, so no Item is built when the class loads. Block items resolve
 * their block inside that supplier, while slime items and spawn eggs receive ModEntities handles
 * unresolved. Nothing here is created until ITEMS is registered with the mod event bus. The
 * private helper royalRelic gives six relic items one shared property chain.
 */
package io.github.tordetix.slimic.registry;

import io.github.tordetix.slimic.item.AncientSlimeCoreItem;
import io.github.tordetix.slimic.item.AssemblyRecordItem;
import io.github.tordetix.slimic.item.BoundColonyItem;
import io.github.tordetix.slimic.item.CleaningSlimeItem;
import io.github.tordetix.slimic.item.CombatSlimeItem;
import io.github.tordetix.slimic.item.CreativeSlimeTunerItem;
import io.github.tordetix.slimic.item.FarmingSlimeItem;
import io.github.tordetix.slimic.item.FriendlySlimeItem;
import io.github.tordetix.slimic.item.GuardianAngelSlimeItem;
import io.github.tordetix.slimic.item.HealingSlimeItem;
import io.github.tordetix.slimic.item.KingdomMapItem;
import io.github.tordetix.slimic.item.LoggingSlimeItem;
import io.github.tordetix.slimic.item.MiningSlimeItem;
import io.github.tordetix.slimic.item.RoyalRelicItem;
import io.github.tordetix.slimic.item.RoyalSurveyCompassItem;
import io.github.tordetix.slimic.item.SaddleSlimeItem;
import io.github.tordetix.slimic.item.SignalingSlimeItem;
import io.github.tordetix.slimic.item.SlimeArmorItem;
import io.github.tordetix.slimic.item.SlimeScannerItem;
import io.github.tordetix.slimic.item.SlimeTeleporterItem;
import io.github.tordetix.slimic.item.SlimeTunerItem;
import io.github.tordetix.slimic.item.SoggySlimeItem;
import io.github.tordetix.slimic.item.SpecializedSlimeItem;
import io.github.tordetix.slimic.item.TransportSlimeItem;
import io.github.tordetix.slimic.item.WarehouseSlimeItem;

import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
	/**
	 * This must stay the first static field. Static initializers run in textual order and every
	 * later field calls ITEMS.register, so moving this line below any of them would hit a null
	 * ITEMS when the class loads. "slimic" is the namespace, so a name such as "colony_heart"
	 * becomes the id slimic:colony_heart.
	 */
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "slimic");

	public static final RegistryObject<Item> COLONY_HEART = royalRelic("colony_heart");
	/**
	 * ModBlocks.COLONY_BONDING_STATION.get() sits inside the supplier so that it runs only during
	 * item registration, after the block registry has been filled. Calling get() at class load
	 * would fail because the block's RegistryObject is still empty. The same rule holds for every
	 * BlockItem in this class.
	 */
	public static final RegistryObject<Item> COLONY_BONDING_STATION = ITEMS.register("colony_bonding_station", () -> new BlockItem(ModBlocks.COLONY_BONDING_STATION.get(), new Item.Properties()));
	/**
	 * The entity handle is passed as a RegistryObject rather than through get(), so no entity type
	 * has to be resolved while this supplier runs.
	 */
	public static final RegistryObject<Item> BOUND_TRANSPORT_SLIME = ITEMS.register("bound_transport_slime", () -> new BoundColonyItem(new Item.Properties(), ModEntities.BOUND_TRANSPORT_SLIME));
	public static final RegistryObject<Item> BOUND_COMBAT_SLIME = ITEMS.register("bound_combat_slime", () -> new BoundColonyItem(new Item.Properties(), ModEntities.BOUND_COMBAT_SLIME));
	/**
	 * This is the same KingdomMapItem class as ANCIENT_KINGDOM_MAP below, but built with an extra
	 * true argument. The two items differ only in that flag and in their ids.
	 */
	public static final RegistryObject<Item> ASSEMBLY_CLUE = ITEMS.register("assembly_clue", () -> new KingdomMapItem(new Item.Properties().m_41497_(Rarity.UNCOMMON), true));
	public static final RegistryObject<Item> ASSEMBLY_CORE = ITEMS.register("assembly_core", () -> new BlockItem(ModBlocks.ASSEMBLY_CORE.get(), new Item.Properties()));
	public static final RegistryObject<Item> COHESION_SHARD = royalRelic("cohesion_shard");
	/**
	 * Both record items share AssemblyRecordItem and differ only by the key string passed in,
	 * "last_rally" here and "endless_assembly" on the next line. The registry id and that key are
	 * separate strings, so renaming one does not rename the other.
	 */
	public static final RegistryObject<Item> LAST_RALLY_RECORD = ITEMS.register("last_rally_record", () -> new AssemblyRecordItem(new Item.Properties().m_41487_(1), "last_rally"));
	public static final RegistryObject<Item> ENDLESS_ASSEMBLY_RECORD = ITEMS.register("endless_assembly_record", () -> new AssemblyRecordItem(new Item.Properties().m_41487_(1), "endless_assembly"));
	/**
	 * ForgeSpawnEggItem takes the entity as a supplier plus two 0xRRGGBB colors for the egg.
	 * Handing it the RegistryObject instead of calling get() keeps the entity type unresolved
	 * until the egg actually needs it.
	 */
	public static final RegistryObject<Item> AIMLESS_COLONY_SPAWN_EGG = ITEMS.register("aimless_colony_spawn_egg", () -> new ForgeSpawnEggItem(ModEntities.AIMLESS_COLONY, 0x427954, 0xe8d79a, new Item.Properties()));
	public static final RegistryObject<Item> ATTACK_COLONY_FRAGMENT_SPAWN_EGG = ITEMS.register("attack_colony_fragment_spawn_egg", () -> new ForgeSpawnEggItem(ModEntities.ATTACK_COLONY_FRAGMENT, 0x84684a, 0xe8c578, new Item.Properties()));
	public static final RegistryObject<Item> COHESION_COLONY_FRAGMENT_SPAWN_EGG = ITEMS.register("cohesion_colony_fragment_spawn_egg", () -> new ForgeSpawnEggItem(ModEntities.COHESION_COLONY_FRAGMENT, 0x6e6389, 0xf1e3b5, new Item.Properties()));
	public static final RegistryObject<Item> RETURNING_COLONY_FRAGMENT_SPAWN_EGG = ITEMS.register("returning_colony_fragment_spawn_egg", () -> new ForgeSpawnEggItem(ModEntities.RETURNING_COLONY_FRAGMENT, 0x488b7e, 0xe1f6cc, new Item.Properties()));
	public static final RegistryObject<Item> KINGDOM_MAP_FRAGMENT = royalRelic("kingdom_map_fragment");
	public static final RegistryObject<Item> ANCIENT_KINGDOM_MAP = ITEMS.register("ancient_kingdom_map", () -> new KingdomMapItem(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
	public static final RegistryObject<Item> ROYAL_SURVEY_COMPASS = ITEMS.register("royal_survey_compass", () -> new RoyalSurveyCompassItem(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON)));
	public static final RegistryObject<Item> ROYAL_COURTYARD_SEAL = royalRelic("royal_courtyard_seal");
	public static final RegistryObject<Item> ROYAL_GALLERY_SEAL = royalRelic("royal_gallery_seal");
	public static final RegistryObject<Item> ROYAL_SYNTHESIS_CORE = royalRelic("royal_synthesis_core");
	public static final RegistryObject<Item> ROYAL_SYNTHESIS_STATION = ITEMS.register("royal_synthesis_station", () -> new BlockItem(ModBlocks.ROYAL_SYNTHESIS_STATION.get(), new Item.Properties()));
	public static final RegistryObject<Item> SANCTUM_RELAY = ITEMS.register("sanctum_relay", () -> new BlockItem(ModBlocks.SANCTUM_RELAY.get(), new Item.Properties()));
	public static final RegistryObject<Item> NEXT_GENERATION_MINING_SLIME = ITEMS.register("next_generation_mining_slime", () -> new SpecializedSlimeItem(new Item.Properties().m_41497_(Rarity.RARE), ModEntities.NEXT_GENERATION_MINING_SLIME));
	public static final RegistryObject<Item> NEXT_GENERATION_TUNNEL_SLIME = ITEMS.register("next_generation_tunnel_slime", () -> new SpecializedSlimeItem(new Item.Properties().m_41497_(Rarity.RARE), ModEntities.NEXT_GENERATION_TUNNEL_SLIME));

	/**
	 * Builds one RoyalRelicItem per call with the same chain, Rarity.UNCOMMON followed by
	 * m_41486_(). Changing it therefore changes all six relics: colony_heart, cohesion_shard,
	 * kingdom_map_fragment, royal_courtyard_seal, royal_gallery_seal and royal_synthesis_core. For
	 * example, royalRelic("cohesion_shard") registers slimic:cohesion_shard and returns the handle
	 * stored in COHESION_SHARD. Fields above may call this method before its declaration because
	 * it only reads ITEMS, which is already set. A fresh Item.Properties is made inside the lambda
	 * on each call, so the relics never share one builder.
	 */
	private static RegistryObject<Item> royalRelic(String name) {
		return ITEMS.register(name, () -> new RoyalRelicItem(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41486_()));
	}
	/**
	 * SpecializedSlimeItem backs many slime kinds, and the entity handle is what tells them apart.
	 * The properties chain varies too: it stays at its defaults here, while the next-generation
	 * variants pass Rarity.RARE and the ancient ones pass Rarity.UNCOMMON.
	 */
	public static final RegistryObject<Item> ROYAL_GUARD_SLIME = ITEMS.register("royal_guard_slime", () -> new SpecializedSlimeItem(new Item.Properties(), ModEntities.ROYAL_GUARD_SLIME));
	public static final RegistryObject<Item> ANCIENT_MINING_SLIME = ITEMS.register("ancient_mining_slime", () -> new SpecializedSlimeItem(new Item.Properties().m_41497_(Rarity.UNCOMMON), ModEntities.ANCIENT_MINING_SLIME));
	public static final RegistryObject<Item> ANCIENT_TUNNEL_SLIME = ITEMS.register("ancient_tunnel_slime", () -> new SpecializedSlimeItem(new Item.Properties().m_41497_(Rarity.UNCOMMON), ModEntities.ANCIENT_TUNNEL_SLIME));
	/**
	 * This is a plain Item with no subclass, so it has no behaviour of its own in this class. The
	 * same holds for ANCIENT_COMMAND_SEAL and SLIME_SLAG.
	 */
	public static final RegistryObject<Item> OLD_COMMAND_FRAGMENT = ITEMS.register("old_command_fragment", () -> new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41486_()));
	/**
	 * The id says "miner" while the field says MINING. Resources, recipes and saved item stacks
	 * refer to the string, so the field can be renamed freely but the id cannot. The same mismatch
	 * appears for the commander egg, COMMAND_SLIME ("commander_slime"), FARMING_SLIME
	 * ("farmer_slime"), LOGGING_SLIME ("lumberjack_slime") and SIGNALING_SLIME ("herald_slime").
	 */
	public static final RegistryObject<Item> FORGOTTEN_MINING_SLIME_SPAWN_EGG = ITEMS.register("forgotten_miner_slime_spawn_egg", () -> new ForgeSpawnEggItem(ModEntities.FORGOTTEN_MINING_SLIME, 0x476339, 0xc19b3e, new Item.Properties()));
	public static final RegistryObject<Item> FORGOTTEN_TUNNEL_SLIME_SPAWN_EGG = ITEMS.register("forgotten_tunnel_slime_spawn_egg", () -> new ForgeSpawnEggItem(ModEntities.FORGOTTEN_TUNNEL_SLIME, 0x476339, 0x68726d, new Item.Properties()));
	public static final RegistryObject<Item> MINE_GUARDIAN_SLIME_SPAWN_EGG = ITEMS.register("mine_guardian_slime_spawn_egg", () -> new ForgeSpawnEggItem(ModEntities.MINE_GUARDIAN_SLIME, 0x384c35, 0xac7a4b, new Item.Properties()));
	public static final RegistryObject<Item> ANCIENT_COMMAND_SEAL = ITEMS.register("ancient_command_seal", () -> new Item(new Item.Properties().m_41497_(Rarity.UNCOMMON).m_41486_()));
	public static final RegistryObject<Item> DAMAGED_ANCIENT_SLIME_CORE = ITEMS.register("damaged_ancient_slime_core", () -> new AncientSlimeCoreItem(new Item.Properties().m_41497_(Rarity.UNCOMMON)));
	/**
	 * Five of the forgotten and ancient spawn eggs share 0x476339 as their first color and vary
	 * only the second; the mine guardian egg uses its own pair.
	 */
	public static final RegistryObject<Item> ANCIENT_GUARD_SLIME_SPAWN_EGG = ITEMS.register("ancient_guard_slime_spawn_egg", () -> new ForgeSpawnEggItem(ModEntities.ANCIENT_GUARD_SLIME, 0x476339, 0xd5ac44, new Item.Properties()));
	public static final RegistryObject<Item> FORGOTTEN_TRANSPORT_SLIME_SPAWN_EGG = ITEMS.register("forgotten_transport_slime_spawn_egg", () -> new ForgeSpawnEggItem(ModEntities.FORGOTTEN_TRANSPORT_SLIME, 0x476339, 0x8a582c, new Item.Properties()));
	public static final RegistryObject<Item> ANCIENT_COMMAND_SLIME_SPAWN_EGG = ITEMS.register("ancient_commander_slime_spawn_egg", () -> new ForgeSpawnEggItem(ModEntities.ANCIENT_COMMAND_SLIME, 0x476339, 0x713c91, new Item.Properties()));
	public static final RegistryObject<Item> FRIENDLY_SLIME = ITEMS.register("friendly_slime", () -> new FriendlySlimeItem(new Item.Properties()));
	public static final RegistryObject<Item> MINING_SLIME = ITEMS.register("mining_slime", () -> new MiningSlimeItem(new Item.Properties()));
	public static final RegistryObject<Item> TRANSPORT_SLIME = ITEMS.register("transport_slime", () -> new TransportSlimeItem(new Item.Properties()));
	public static final RegistryObject<Item> SLIME_CHEST = ITEMS.register("slime_chest", () -> new BlockItem(ModBlocks.SLIME_CHEST.get(), new Item.Properties()));
	public static final RegistryObject<Item> COMBAT_SLIME = ITEMS.register("combat_slime", () -> new CombatSlimeItem(new Item.Properties()));
	public static final RegistryObject<Item> CLEANING_SLIME = ITEMS.register("cleaning_slime", () -> new CleaningSlimeItem(new Item.Properties()));
	/**
	 * The six SlimeArmorItem entries differ only in the ArmorMaterials entry and the Items field
	 * they pass, plus m_41486_() on the netherite variant.
	 */
	public static final RegistryObject<Item> SLIME_ARMOR = ITEMS.register("slime_armor", () -> new SlimeArmorItem(ArmorMaterials.IRON, Items.f_42469_, new Item.Properties()));
	public static final RegistryObject<Item> LEATHER_SLIME_ARMOR = ITEMS.register("leather_slime_armor", () -> new SlimeArmorItem(ArmorMaterials.LEATHER, Items.f_42408_, new Item.Properties()));
	public static final RegistryObject<Item> CHAINMAIL_SLIME_ARMOR = ITEMS.register("chainmail_slime_armor", () -> new SlimeArmorItem(ArmorMaterials.CHAIN, Items.f_42465_, new Item.Properties()));
	public static final RegistryObject<Item> GOLDEN_SLIME_ARMOR = ITEMS.register("golden_slime_armor", () -> new SlimeArmorItem(ArmorMaterials.GOLD, Items.f_42477_, new Item.Properties()));
	public static final RegistryObject<Item> DIAMOND_SLIME_ARMOR = ITEMS.register("diamond_slime_armor", () -> new SlimeArmorItem(ArmorMaterials.DIAMOND, Items.f_42473_, new Item.Properties()));
	public static final RegistryObject<Item> NETHERITE_SLIME_ARMOR = ITEMS.register("netherite_slime_armor", () -> new SlimeArmorItem(ArmorMaterials.NETHERITE, Items.f_42481_, new Item.Properties().m_41486_()));
	public static final RegistryObject<Item> SADDLE_SLIME = ITEMS.register("saddle_slime", () -> new SaddleSlimeItem(new Item.Properties()));
	/**
	 * This is the only BlockItem whose properties are not left at their defaults: it passes 1 to
	 * m_41487_ and also calls m_41486_().
	 */
	public static final RegistryObject<Item> BROKEN_SLIME = ITEMS.register("broken_slime", () -> new BlockItem(ModBlocks.BROKEN_SLIME.get(), new Item.Properties().m_41487_(1).m_41486_()));
	public static final RegistryObject<Item> FARMING_SLIME = ITEMS.register("farmer_slime", () -> new FarmingSlimeItem(new Item.Properties()));
	public static final RegistryObject<Item> LOGGING_SLIME = ITEMS.register("lumberjack_slime", () -> new LoggingSlimeItem(new Item.Properties()));
	/**
	 * The tuner, scanner, teleporter, compass, creative tuner, both records and broken_slime all
	 * pass 1 to m_41487_.
	 */
	public static final RegistryObject<Item> SLIME_TUNER = ITEMS.register("slime_tuner", () -> new SlimeTunerItem(new Item.Properties().m_41487_(1)));
	public static final RegistryObject<Item> SLIME_SCANNER = ITEMS.register("slime_scanner", () -> new SlimeScannerItem(new Item.Properties().m_41487_(1)));
	public static final RegistryObject<Item> GUARDIAN_ANGEL_SLIME = ITEMS.register("guardian_angel_slime", () -> new GuardianAngelSlimeItem(new Item.Properties()));
	public static final RegistryObject<Item> HEALING_SLIME = ITEMS.register("healing_slime", () -> new HealingSlimeItem(new Item.Properties()));
	public static final RegistryObject<Item> WAREHOUSE_SLIME = ITEMS.register("warehouse_slime", () -> new WarehouseSlimeItem(new Item.Properties()));
	public static final RegistryObject<Item> FISHING_SLIME = ITEMS.register("fishing_slime", () -> new SpecializedSlimeItem(new Item.Properties(), ModEntities.FISHING_SLIME));
	public static final RegistryObject<Item> ABUNDANCE_SLIME = ITEMS.register("abundance_slime", () -> new SpecializedSlimeItem(new Item.Properties(), ModEntities.ABUNDANCE_SLIME));
	public static final RegistryObject<Item> TUNNEL_SLIME = ITEMS.register("tunnel_slime", () -> new SpecializedSlimeItem(new Item.Properties(), ModEntities.TUNNEL_SLIME));
	public static final RegistryObject<Item> DRAGON_SLIME = ITEMS.register("dragon_slime", () -> new SpecializedSlimeItem(new Item.Properties(), ModEntities.DRAGON_SLIME));
	public static final RegistryObject<Item> MEOW_SLIME = ITEMS.register("meow_slime", () -> new SpecializedSlimeItem(new Item.Properties(), ModEntities.MEOW_SLIME));
	public static final RegistryObject<Item> GLOW_SLIME = ITEMS.register("glow_slime", () -> new SpecializedSlimeItem(new Item.Properties(), ModEntities.GLOW_SLIME));
	public static final RegistryObject<Item> COMMAND_SLIME = ITEMS.register("commander_slime", () -> new SpecializedSlimeItem(new Item.Properties(), ModEntities.COMMAND_SLIME));
	public static final RegistryObject<Item> ENDER_SLIME = ITEMS.register("ender_slime", () -> new SpecializedSlimeItem(new Item.Properties(), ModEntities.ENDER_SLIME));
	public static final RegistryObject<Item> ATTENTION_SLIME = ITEMS.register("attention_slime", () -> new SpecializedSlimeItem(new Item.Properties(), ModEntities.ATTENTION_SLIME));
	public static final RegistryObject<Item> SLIME_TELEPORTER = ITEMS.register("slime_teleporter", () -> new SlimeTeleporterItem(new Item.Properties().m_41487_(1)));

	/**
	 * The private constructor stops anyone from creating an instance, because the class only holds
	 * static handles.
	 */
	private ModItems() {}

	/**
	 * This field is declared after the constructor but is still part of the same static
	 * initialization, so it is added to ITEMS after SLIME_TELEPORTER, in textual order.
	 */
	public static final RegistryObject<Item> SOGGY_SLIME = ITEMS.register("soggy_slime", () -> new SoggySlimeItem(new Item.Properties()));
	public static final RegistryObject<Item> SLIME_SLAG = ITEMS.register("slime_slag", () -> new Item(new Item.Properties()));
	public static final RegistryObject<Item> SLIME_TRAIL = ITEMS.register("slime_trail", () -> new BlockItem(ModBlocks.SLIME_TRAIL.get(), new Item.Properties()));
	public static final RegistryObject<Item> SIGNALING_SLIME = ITEMS.register("herald_slime", () -> new SignalingSlimeItem(new Item.Properties()));
	public static final RegistryObject<Item> CREATIVE_SLIME_TUNER = ITEMS.register("creative_slime_tuner", () -> new CreativeSlimeTunerItem(new Item.Properties().m_41487_(1)));
}
