/*
 * Declares, as deferred static entries under the "slimic" namespace, the mod's eight custom blocks
 * and the seven block entity types that go with them. Each block is built inside a supplier from a
 * fresh properties chain. Each block entity type supplier fetches its block through the matching
 * RegistryObject, so the types can only be created after the block registry has been filled.
 * SLIME_TRAIL is the only block without a type. The class holds constants only and cannot be
 * instantiated.
 */
package io.github.tordetix.slimic.registry;

import io.github.tordetix.slimic.block.AssemblyCoreBlock;
import io.github.tordetix.slimic.block.AssemblyCoreBlockEntity;
import io.github.tordetix.slimic.block.BrokenSlimeBlock;
import io.github.tordetix.slimic.block.BrokenSlimeBlockEntity;
import io.github.tordetix.slimic.block.ColonyBondingStationBlock;
import io.github.tordetix.slimic.block.ColonyBondingStationBlockEntity;
import io.github.tordetix.slimic.block.RoyalSynthesisStationBlock;
import io.github.tordetix.slimic.block.RoyalSynthesisStationBlockEntity;
import io.github.tordetix.slimic.block.SanctumRelayBlock;
import io.github.tordetix.slimic.block.SanctumRelayBlockEntity;
import io.github.tordetix.slimic.block.SlimeChestBlock;
import io.github.tordetix.slimic.block.SlimeChestBlockEntity;
import io.github.tordetix.slimic.block.SlimeLightBlock;
import io.github.tordetix.slimic.block.SlimeLightBlockEntity;
import io.github.tordetix.slimic.block.SlimeTrailBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModBlocks {

	/**
	 * Entries are only queued here. Their suppliers run once this register is attached to the mod
	 * event bus and the block registry event fires, and calling get() on any entry before that
	 * throws.
	 */
	public static final DeferredRegister<Block> BLOCKS =
		DeferredRegister.create(ForgeRegistries.BLOCKS, "slimic");
	/**
	 * Forge fills block entity types after blocks, which is why each type supplier below can call
	 * get() on its block without failing.
	 */
	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
		DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "slimic");

	/**
	 * The block and its block entity type share the id "colony_bonding_station". They sit in
	 * separate registries, so the names do not clash, and the same pairing repeats for every entry
	 * below.
	 */
	public static final RegistryObject<Block> COLONY_BONDING_STATION = BLOCKS.register(
		"colony_bonding_station",
		() -> new ColonyBondingStationBlock(BlockBehaviour.Properties.m_284310_()
			.m_284180_(MapColor.f_283784_)
			.m_60978_(4.0F)
			.m_60918_(SoundType.f_56742_)
			.m_60955_())
	);
	/**
	 * The builder receives the constructor reference together with COLONY_BONDING_STATION, which
	 * ties this type to that single block.
	 */
	public static final RegistryObject<BlockEntityType<ColonyBondingStationBlockEntity>> COLONY_BONDING_ENTITY =
		BLOCK_ENTITIES.register(
			"colony_bonding_station",
			() -> BlockEntityType.Builder.m_155273_(
				ColonyBondingStationBlockEntity::new,
				COLONY_BONDING_STATION.get()
			).m_58966_(null)
		);

	public static final RegistryObject<Block> ASSEMBLY_CORE = BLOCKS.register(
		"assembly_core",
		() -> new AssemblyCoreBlock(BlockBehaviour.Properties.m_284310_()
			.m_284180_(MapColor.f_283784_)
			.m_60978_(4.0F)
			.m_60918_(SoundType.f_56742_)
			.m_60953_(state -> 7)
			.m_60955_())
	);
	public static final RegistryObject<BlockEntityType<AssemblyCoreBlockEntity>> ASSEMBLY_CORE_ENTITY =
		BLOCK_ENTITIES.register(
			"assembly_core",
			() -> BlockEntityType.Builder.m_155273_(
				AssemblyCoreBlockEntity::new,
				ASSEMBLY_CORE.get()
			).m_58966_(null)
		);

	public static final RegistryObject<Block> ROYAL_SYNTHESIS_STATION =
		BLOCKS.register(
			"royal_synthesis_station",
			() -> new RoyalSynthesisStationBlock(BlockBehaviour.Properties.m_284310_()
				.m_284180_(MapColor.f_283784_)
				.m_60978_(4.0F)
				.m_60918_(SoundType.f_56742_)
				.m_60955_())
		);
	public static final RegistryObject<BlockEntityType<RoyalSynthesisStationBlockEntity>> ROYAL_SYNTHESIS_ENTITY =
		BLOCK_ENTITIES.register(
			"royal_synthesis_station",
			() -> BlockEntityType.Builder.m_155273_(
				RoyalSynthesisStationBlockEntity::new,
				ROYAL_SYNTHESIS_STATION.get()
			).m_58966_(null)
		);

	/**
	 * Unlike the three stations above, this chain passes MapColor.f_283757_ and 3.0F instead of
	 * MapColor.f_283784_ and 4.0F.
	 */
	public static final RegistryObject<Block> SANCTUM_RELAY = BLOCKS.register(
		"sanctum_relay",
		() -> new SanctumRelayBlock(BlockBehaviour.Properties.m_284310_()
			.m_284180_(MapColor.f_283757_)
			.m_60978_(3.0F)
			.m_60918_(SoundType.f_56742_)
			.m_60955_())
	);
	public static final RegistryObject<BlockEntityType<SanctumRelayBlockEntity>> SANCTUM_RELAY_ENTITY =
		BLOCK_ENTITIES.register(
			"sanctum_relay",
			() -> BlockEntityType.Builder.m_155273_(
				SanctumRelayBlockEntity::new,
				SANCTUM_RELAY.get()
			).m_58966_(null)
		);

	/**
	 * This block uses its own MapColor, SoundType and 2.5F value rather than the station values.
	 */
	public static final RegistryObject<Block> SLIME_CHEST = BLOCKS.register(
		"slime_chest",
		() -> new SlimeChestBlock(BlockBehaviour.Properties.m_284310_()
			.m_284180_(MapColor.f_283825_)
			.m_60978_(2.5F)
			.m_60918_(SoundType.f_56736_)
			.m_60955_())
	);
	public static final RegistryObject<BlockEntityType<SlimeChestBlockEntity>> SLIME_CHEST_ENTITY =
		BLOCK_ENTITIES.register(
			"slime_chest",
			() -> BlockEntityType.Builder.m_155273_(
				SlimeChestBlockEntity::new,
				SLIME_CHEST.get()
			).m_58966_(null)
		);

	/**
	 * Unlike the other blocks, this chain sets no MapColor, SoundType or float value. It has only
	 * argumentless calls plus the constant-14 lambda.
	 */
	public static final RegistryObject<Block> SLIME_LIGHT = BLOCKS.register(
		"slime_light",
			() -> new SlimeLightBlock(BlockBehaviour.Properties.m_284310_()
				.m_60910_()
				.m_60955_()
				.m_280170_()
				.m_60996_()
				.m_222994_()
				.m_60953_(state -> 14))
		);
	public static final RegistryObject<BlockEntityType<SlimeLightBlockEntity>> SLIME_LIGHT_ENTITY =
		BLOCK_ENTITIES.register(
			"slime_light",
			() -> BlockEntityType.Builder.m_155273_(
				SlimeLightBlockEntity::new,
				SLIME_LIGHT.get()
			).m_58966_(null)
		);

	/**
	 * slime_trail is the only block here with no block entity type in BLOCK_ENTITIES.
	 */
	public static final RegistryObject<Block> SLIME_TRAIL = BLOCKS.register(
		"slime_trail",
		() -> new SlimeTrailBlock(BlockBehaviour.Properties.m_284310_()
			.m_284180_(MapColor.f_283916_)
			.m_60978_(0.1F)
			.m_60918_(SoundType.f_56750_)
			.m_60955_())
	);

	/**
	 * This is the only chain that passes two floats in one call. It also sets PushReaction.BLOCK,
	 * which stops pistons from pushing the block.
	 */
	public static final RegistryObject<Block> BROKEN_SLIME = BLOCKS.register(
		"broken_slime",
		() -> new BrokenSlimeBlock(BlockBehaviour.Properties.m_284310_()
			.m_284180_(MapColor.f_283784_)
			.m_60913_(0.8F, 3_600_000.0F)
			.m_60918_(SoundType.f_56750_)
			.m_278166_(PushReaction.BLOCK))
	);
	public static final RegistryObject<BlockEntityType<BrokenSlimeBlockEntity>> BROKEN_SLIME_ENTITY =
		BLOCK_ENTITIES.register(
			"broken_slime",
			() -> BlockEntityType.Builder.m_155273_(
				BrokenSlimeBlockEntity::new,
				BROKEN_SLIME.get()
			).m_58966_(null)
		);

	/**
	 * The private constructor keeps this a holder of static registry entries only.
	 */
	private ModBlocks() {}
}
