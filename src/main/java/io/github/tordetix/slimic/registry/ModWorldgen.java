/*
 * Registers the mod's structure types, structure piece types and features in deferred registers
 * under the "slimic" namespace. It also listens on the mod event bus to add one more spawn rule
 * for the entity type f_20526_. The registered piece types refer back to the load constructors of
 * the two piece classes, so saved structures can be rebuilt from NBT.
 */
package io.github.tordetix.slimic.registry;

import io.github.tordetix.slimic.world.AssemblyChamberPiece;
import io.github.tordetix.slimic.world.AssemblyChamberStructure;
import io.github.tordetix.slimic.world.CollapsedMineFeature;
import io.github.tordetix.slimic.world.DampVegetationFeature;
import io.github.tordetix.slimic.world.FallenSanctumPiece;
import io.github.tordetix.slimic.world.FallenSanctumStructure;
import io.github.tordetix.slimic.world.GelPatchFeature;
import io.github.tordetix.slimic.world.SlimicRuinFeature;
import io.github.tordetix.slimic.world.SlimicWorld;

import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "slimic", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModWorldgen {
	public static final DeferredRegister<StructureType<?>> STRUCTURE_TYPES = DeferredRegister.create(Registries.f_256938_, "slimic");
	public static final DeferredRegister<StructurePieceType> PIECE_TYPES = DeferredRegister.create(Registries.f_256786_, "slimic");
	/**
	 * The outer lambda is the registry supplier. The inner lambda is the StructureType itself,
	 * whose single method returns the structure's codec.
	 */
	public static final RegistryObject<StructureType<FallenSanctumStructure>> FALLEN_SANCTUM = STRUCTURE_TYPES.register("fallen_sanctum", () -> () -> FallenSanctumStructure.CODEC);
	public static final RegistryObject<StructureType<AssemblyChamberStructure>> ASSEMBLY_CHAMBER = STRUCTURE_TYPES.register("abandoned_assembly_chamber", () -> () -> AssemblyChamberStructure.CODEC);
	/**
	 * The constructor reference resolves to the (context, tag) constructor, which is the one used
	 * when a saved piece of this type is loaded.
	 */
	public static final RegistryObject<StructurePieceType> ASSEMBLY_PIECE = PIECE_TYPES.register("abandoned_assembly_chamber",
			() -> AssemblyChamberPiece::new);
	public static final RegistryObject<StructurePieceType> SANCTUM_PIECE = PIECE_TYPES.register("fallen_sanctum", () -> FallenSanctumPiece::new);
	public static final DeferredRegister<Feature<?>> FEATURES = DeferredRegister.create(ForgeRegistries.FEATURES, "slimic");
	public static final RegistryObject<Feature<?>> RUINS = FEATURES.register("slimic_ruins", SlimicRuinFeature::new);
	public static final RegistryObject<Feature<?>> COLLAPSED_MINE = FEATURES.register("collapsed_mine", CollapsedMineFeature::new);
	public static final RegistryObject<Feature<?>> GEL_PATCHES = FEATURES.register("gel_patches", GelPatchFeature::new);
	public static final RegistryObject<Feature<?>> VEGETATION = FEATURES.register("damp_vegetation", DampVegetationFeature::new);

	/**
	 * Holds only static registry fields and handlers, so it is never instantiated.
	 */
	private ModWorldgen() {
	}

	/**
	 * The two nulls keep the existing placement type and heightmap. Operation.OR joins this
	 * predicate to the existing rule, so it can only add spawns, never block them. All checks must
	 * pass: SlimicWorld.DIMENSION, DAMP_PLAINS biome, non-peaceful difficulty, y no lower than two
	 * below m_5736_, a sturdy top face below, no fluid at the spot, and finally a 1-in-8 roll.
	 */
	@SubscribeEvent
	public static void spawning(SpawnPlacementRegisterEvent event) {
		// Extra slime spawns on solid, dry ground in the damp plains of the Slimic dimension
		event.register(
				EntityType.f_20526_,
				null,
				null,
				(type, level, reason, position, random) -> level.m_6018_().m_46472_().equals(SlimicWorld.DIMENSION)
						&& level.m_204166_(position).m_203565_(SlimicWorld.DAMP_PLAINS)
						&& level.m_46791_() != Difficulty.PEACEFUL
						&& position.m_123342_() >= level.m_5736_() - 2
						&& level.m_8055_(position.m_7495_()).m_60783_(level, position.m_7495_(), Direction.UP)
						&& level.m_6425_(position).m_76178_()
						&& random.m_188503_(8) == 0,
				SpawnPlacementRegisterEvent.Operation.OR
		);
	}
}
