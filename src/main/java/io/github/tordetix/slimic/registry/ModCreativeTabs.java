/*
 * Builds three creative tabs in the "slimic" namespace. The main tab lists its contents by hand,
 * while the building and decoration tabs collect their contents from ModWorldBlocks by category.
 * For the two world tabs, worldTab filters the entries and sorts them with a comparator built from
 * an ordering list, a base-material name from material, and a shape rank from shapeOrder. Icons
 * and content generators are suppliers, so the registry lookups inside them run only when the game
 * asks for icons or contents, which is after items and blocks exist.
 */
package io.github.tordetix.slimic.registry;

import io.github.tordetix.slimic.entity.AncientSlime;
import io.github.tordetix.slimic.item.AncientSlimeCoreItem;
import io.github.tordetix.slimic.item.SlimeArmorItem;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public final class ModCreativeTabs {

	/**
	 * Gives the order of materials in the building tab. A stairs, slab or wall variant is placed
	 * at its base name here, because material strips that suffix before the lookup.
	 */
	private static final List<String> BUILDING_MATERIALS = List.of(
		"slimic_stone", "slimic_cobblestone", "mossy_slimic_cobblestone", "pale_slimic_stone",
		"polished_slimic_stone", "slimic_stone_bricks", "cracked_slimic_stone_bricks",
		"mossy_slimic_stone_bricks", "chiseled_slimic_stone_bricks", "slimic_tiles",
		"cracked_slimic_tiles", "ancient_foundation", "ancient_foundation_bricks",
		"slime_marble", "slime_marble_bricks", "chiseled_slime_marble", "black_slime_stone",
		"polished_black_slime_stone", "slimic_slate", "slimic_slate_bricks", "ruined_bricks",
		"slime_infused_planks", "slimic_soil", "damp_grass_block", "slime_silt", "slimic_clay",
		"slime_mud", "congealed_slime", "dried_slime", "hardened_slime",
		"luminous_slime", "gel_glass");

	/**
	 * Gives the order of decoration ids. material returns non-building ids unchanged, so each
	 * decoration is matched by its full id.
	 */
	private static final List<String> DECORATION_ORDER = List.of(
		"gel_lantern", "ancient_brazier", "dormant_beacon", "gel_crystal_cluster",
		"small_gel_crystal_cluster", "broken_pillar", "fallen_pillar", "fallen_masonry_pile",
		"royal_waymarker", "weathered_waymarker", "royal_crest", "old_slime_banner",
		"stone_tablet", "cracked_stone_tablet", "relic_shard_pile", "cracked_command_pedestal",
		"broken_workbench", "tool_rack", "abandoned_crate", "broken_crate", "supply_urn",
		"cracked_supply_urn", "gel_basin", "dried_gel_basin", "low_stone_table",
		"stone_bench", "ruined_bench", "slime_roots", "slime_tuft", "gel_cap",
		"glowing_bloom");

	/**
	 * Like the block registers, this only queues tabs until it is attached to the mod event bus.
	 */
	public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(
		Registries.f_279569_,
		"slimic"
	);

	public static final RegistryObject<CreativeModeTab> SLIMIC =
		TABS.register("slimic", () -> CreativeModeTab.builder()
			.m_257941_(Component.m_237115_("itemGroup.slimic"))
			.m_257737_(() -> new ItemStack(ModItems.FRIENDLY_SLIME.get()))
			.m_257501_((ignored, output) -> mainItems(output))
			.m_257652_());

	public static final RegistryObject<CreativeModeTab> BUILDING =
		TABS.register("slimic_building", () -> worldTab(
			"itemGroup.slimic.building", "slimic_stone_bricks",
			ModWorldBlocks.Category.BUILDING));

	public static final RegistryObject<CreativeModeTab> DECORATIONS =
		TABS.register("slimic_decorations", () -> worldTab(
			"itemGroup.slimic.decorations", "gel_lantern",
			ModWorldBlocks.Category.DECORATION));

	/**
	 * Adds the main tab's contents in a fixed order: slime groups, tools, generated armor stacks,
	 * stations, maps and clues, trail blocks, one core per role, relics, then spawn eggs. Moving a
	 * call moves those items in the tab.
	 */
	private static void mainItems(CreativeModeTab.Output output) {
		accept(output, ModItems.FRIENDLY_SLIME.get(), ModItems.ATTENTION_SLIME.get());
		accept(output, ModItems.MINING_SLIME.get(), ModItems.ANCIENT_MINING_SLIME.get(),
			ModItems.NEXT_GENERATION_MINING_SLIME.get(), ModItems.TUNNEL_SLIME.get(),
			ModItems.ANCIENT_TUNNEL_SLIME.get(), ModItems.NEXT_GENERATION_TUNNEL_SLIME.get(),
			ModItems.FARMING_SLIME.get(), ModItems.LOGGING_SLIME.get(),
			ModItems.FISHING_SLIME.get());
		accept(output, ModItems.TRANSPORT_SLIME.get(), ModItems.WAREHOUSE_SLIME.get(),
			ModItems.CLEANING_SLIME.get());
		accept(output, ModItems.COMBAT_SLIME.get(), ModItems.ROYAL_GUARD_SLIME.get(),
			ModItems.DRAGON_SLIME.get(), ModItems.GUARDIAN_ANGEL_SLIME.get());
		accept(output, ModItems.HEALING_SLIME.get(), ModItems.ABUNDANCE_SLIME.get(),
			ModItems.SIGNALING_SLIME.get(), ModItems.COMMAND_SLIME.get());
		accept(output, ModItems.SADDLE_SLIME.get(), ModItems.MEOW_SLIME.get(), ModItems.GLOW_SLIME.get(),
			ModItems.SOGGY_SLIME.get(), ModItems.ENDER_SLIME.get());
		accept(output, ModItems.SLIME_TUNER.get(), ModItems.SLIME_SCANNER.get(),
			ModItems.CREATIVE_SLIME_TUNER.get());
		// Each of the six listed vanilla items is wrapped in a new stack and passed to
		// SlimeArmorItem.fromChestplate. The result goes through m_246342_, which takes a stack,
		// unlike accept.
		for (Item chestplate : new Item[] { Items.f_42408_, Items.f_42465_,
				Items.f_42469_, Items.f_42477_, Items.f_42473_, Items.f_42481_ }) {
			output.m_246342_(SlimeArmorItem.fromChestplate(new ItemStack(chestplate)));
		}
		// The pedestal comes from ModWorldBlocks by its id string rather than from ModItems. A
		// Block fits here because accept takes ItemLike.
		accept(output, ModItems.SLIME_CHEST.get(), ModWorldBlocks.block("command_pedestal"),
			ModItems.ROYAL_SYNTHESIS_STATION.get(), ModItems.COLONY_BONDING_STATION.get(),
			ModItems.SANCTUM_RELAY.get(), ModItems.ASSEMBLY_CORE.get());
		accept(output, ModItems.KINGDOM_MAP_FRAGMENT.get(), ModItems.ANCIENT_KINGDOM_MAP.get(),
			ModItems.ROYAL_SURVEY_COMPASS.get(), ModItems.ASSEMBLY_CLUE.get());
		accept(output, ModItems.SLIME_SLAG.get(), ModItems.SLIME_TRAIL.get(),
			ModItems.BROKEN_SLIME.get());
		// Adds one stack per Role constant in declaration order, so a new Role adds a tab entry
		// without any change here.
		for (AncientSlime.Role role : AncientSlime.Role.values()) {
			output.m_246342_(AncientSlimeCoreItem.creativeVariant(role));
		}
		accept(output, ModItems.ANCIENT_COMMAND_SEAL.get(), ModItems.OLD_COMMAND_FRAGMENT.get(),
			ModItems.ROYAL_COURTYARD_SEAL.get(), ModItems.ROYAL_GALLERY_SEAL.get(),
			ModItems.ROYAL_SYNTHESIS_CORE.get(), ModItems.COLONY_HEART.get(),
			ModItems.COHESION_SHARD.get(), ModItems.LAST_RALLY_RECORD.get(),
			ModItems.ENDLESS_ASSEMBLY_RECORD.get());
		accept(output, ModItems.ANCIENT_GUARD_SLIME_SPAWN_EGG.get(),
			ModItems.FORGOTTEN_TRANSPORT_SLIME_SPAWN_EGG.get(),
			ModItems.ANCIENT_COMMAND_SLIME_SPAWN_EGG.get(),
			ModItems.FORGOTTEN_MINING_SLIME_SPAWN_EGG.get(),
			ModItems.FORGOTTEN_TUNNEL_SLIME_SPAWN_EGG.get(),
			ModItems.MINE_GUARDIAN_SLIME_SPAWN_EGG.get(),
			ModItems.AIMLESS_COLONY_SPAWN_EGG.get(),
			ModItems.ATTACK_COLONY_FRAGMENT_SPAWN_EGG.get(),
			ModItems.COHESION_COLONY_FRAGMENT_SPAWN_EGG.get(),
			ModItems.RETURNING_COLONY_FRAGMENT_SPAWN_EGG.get());
	}

	/**
	 * Adds each argument in the order given. Passing none adds nothing.
	 */
	private static void accept(CreativeModeTab.Output output, ItemLike... items) {
		for (ItemLike item : items) {
			output.m_246326_(item);
		}
	}

	/**
	 * For BUILDING entries only, returns the id with a trailing "_stairs", "_slab" or "_wall"
	 * removed. For example, "slimic_stone_bricks_slab" gives "slimic_stone_bricks". Any other id
	 * comes back unchanged.
	 */
	private static String material(ModWorldBlocks.Entry entry) {
		if (entry.category() == ModWorldBlocks.Category.BUILDING) {
			// The loop returns on the first matching suffix, so at most one suffix is stripped.
			for (String suffix : List.of("_stairs", "_slab", "_wall")) {
				if (entry.id().endsWith(suffix)) {
					return entry.id().substring(0, entry.id().length() - suffix.length());
				}
			}
		}
		return entry.id();
	}

	/**
	 * Ranks a base block 0, stairs 1, slab 2 and wall 3, so the variants of one material follow it
	 * in that order. It checks ids in every category, decorations included.
	 */
	private static int shapeOrder(ModWorldBlocks.Entry entry) {
		if (entry.id().endsWith("_stairs")) return 1;
		if (entry.id().endsWith("_slab")) return 2;
		if (entry.id().endsWith("_wall")) return 3;
		return 0;
	}

	private static CreativeModeTab worldTab(
		String title,
		String icon,
		ModWorldBlocks.Category category
	) {
		List<String> order = category == ModWorldBlocks.Category.BUILDING
			? BUILDING_MATERIALS : DECORATION_ORDER;
		// The sort keys apply in turn: the material's position in the order list, the material
		// name, the shape rank, then the full id. For example, "slimic_stone_bricks" and
		// "slimic_stone_bricks_slab" both get index 5 and the same material, so ranks 0 and 2 put
		// the full block first.
		var sorting = Comparator
			.comparingInt((ModWorldBlocks.Entry entry) -> {
				int index = order.indexOf(material(entry));
				// Materials missing from the list get Integer.MAX_VALUE. They therefore all land
				// after every listed one and fall back to alphabetical order by material name.
				return index < 0 ? Integer.MAX_VALUE : index;
			})
			.thenComparing(ModCreativeTabs::material)
			.thenComparingInt(ModCreativeTabs::shapeOrder)
			.thenComparing(ModWorldBlocks.Entry::id);
		return CreativeModeTab.builder()
			.m_257941_(Component.m_237115_(title))
			.m_257737_(() -> new ItemStack(ModWorldBlocks.block(icon)))
			.m_257501_((ignored, output) -> ModWorldBlocks.entries().stream()
				.filter(entry -> entry.category() == category)
				.sorted(sorting)
				.forEach(entry -> output.m_246326_(entry.item().get())))
			.m_257652_();
	}

	/**
	 * The private constructor leaves only the static tab entries and helpers.
	 */
	private ModCreativeTabs() {}
}
