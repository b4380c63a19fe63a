/*
 * Registers the mod's recipe serializers in the "slimic" namespace, so each recipe JSON's type
 * field, for example slimic:mining_slime, resolves to one of these entries. All entries hang off
 * one DeferredRegister. The serializer suppliers run only after SERIALIZERS has been attached to
 * the mod event bus. Until then, calling get() on any RegistryObject field fails, so other code
 * must read these fields during or after registration, not during class loading.
 */
package io.github.tordetix.slimic.registry;

import io.github.tordetix.slimic.recipe.AdvancedCompanionRecipe;
import io.github.tordetix.slimic.recipe.CompanionRecipe;
import io.github.tordetix.slimic.recipe.GuardianAngelSlimeRecipe;
import io.github.tordetix.slimic.recipe.KingdomMapCopyingRecipe;
import io.github.tordetix.slimic.recipe.MiningSlimeRecipe;
import io.github.tordetix.slimic.recipe.RoyalSynthesisStationRecipe;
import io.github.tordetix.slimic.recipe.SignalingSlimeRecipe;
import io.github.tordetix.slimic.recipe.TransportSlimeRecipe;
import io.github.tordetix.slimic.recipe.WarehouseSlimeRecipe;

import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Static holder only; the fields are shared for the whole game session and are never reassigned.
 */
public final class ModRecipes {
    /**
     * Every entry below is created through this register, so it fixes the namespace for them all;
     * an entry added by calling ForgeRegistries directly would bypass this deferred timing.
     */
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, "slimic");
    /**
     * Unlike the others, this recipe supplies its own Serializer class, so that nested class
     * defines how its JSON and network data are read and written.
     */
    public static final RegistryObject<RecipeSerializer<RoyalSynthesisStationRecipe>> ROYAL_SYNTHESIS_STATION = SERIALIZERS.register("royal_synthesis_station", RoyalSynthesisStationRecipe.Serializer::new);
    /**
     * SimpleCraftingRecipeSerializer reads only the crafting book category from JSON and passes
     * it, with the recipe id, to the factory; all matching and result logic therefore lives in the
     * recipe class's own code, not in data.
     */
    public static final RegistryObject<SimpleCraftingRecipeSerializer<KingdomMapCopyingRecipe>> KINGDOM_MAP_COPYING = SERIALIZERS.register("kingdom_map_copying", () -> new SimpleCraftingRecipeSerializer<>(KingdomMapCopyingRecipe::new));
    /**
     * One recipe class serves several serializers: the lambda bakes a fixed Kind into each
     * instance. For example, a JSON with type slimic:royal_guard_slime always yields an
     * AdvancedCompanionRecipe with Kind.ROYAL_GUARD, whatever else the file holds.
     */
    public static final RegistryObject<SimpleCraftingRecipeSerializer<AdvancedCompanionRecipe>> ROYAL_GUARD_SLIME = SERIALIZERS.register("royal_guard_slime", () -> new SimpleCraftingRecipeSerializer<>((id, category) -> new AdvancedCompanionRecipe(id, category, AdvancedCompanionRecipe.Kind.ROYAL_GUARD)));
    public static final RegistryObject<SimpleCraftingRecipeSerializer<MiningSlimeRecipe>> MINING_SLIME = SERIALIZERS.register("mining_slime", () -> new SimpleCraftingRecipeSerializer<>(MiningSlimeRecipe::new));
    public static final RegistryObject<SimpleCraftingRecipeSerializer<TransportSlimeRecipe>> TRANSPORT_SLIME = SERIALIZERS.register("transport_slime", () -> new SimpleCraftingRecipeSerializer<>(TransportSlimeRecipe::new));
    /**
     * CompanionRecipe entries follow the same pattern with their own Kind enum; adding a variant
     * means a new Kind constant plus a new line here with a unique path.
     */
    public static final RegistryObject<SimpleCraftingRecipeSerializer<CompanionRecipe>> COMBAT_SLIME = SERIALIZERS.register("combat_slime", () -> new SimpleCraftingRecipeSerializer<>((id, category) -> new CompanionRecipe(id, category, CompanionRecipe.Kind.COMBAT)));
    public static final RegistryObject<SimpleCraftingRecipeSerializer<CompanionRecipe>> CLEANING_SLIME = SERIALIZERS.register("cleaning_slime", () -> new SimpleCraftingRecipeSerializer<>((id, category) -> new CompanionRecipe(id, category, CompanionRecipe.Kind.CLEANING)));
    public static final RegistryObject<SimpleCraftingRecipeSerializer<CompanionRecipe>> SLIME_ARMOR = SERIALIZERS.register("slime_armor", () -> new SimpleCraftingRecipeSerializer<>((id, category) -> new CompanionRecipe(id, category, CompanionRecipe.Kind.ARMOR)));
    public static final RegistryObject<SimpleCraftingRecipeSerializer<CompanionRecipe>> SADDLE_SLIME = SERIALIZERS.register("saddle_slime", () -> new SimpleCraftingRecipeSerializer<>((id, category) -> new CompanionRecipe(id, category, CompanionRecipe.Kind.SADDLE)));
    /**
     * The registry path is what recipe data refers to, and it differs from the field name here
     * ("farmer_slime" for FARMING_SLIME); renaming the string would break existing JSON files,
     * while renaming the field would not.
     */
    public static final RegistryObject<SimpleCraftingRecipeSerializer<CompanionRecipe>> FARMING_SLIME = SERIALIZERS.register("farmer_slime", () -> new SimpleCraftingRecipeSerializer<>((id, category) -> new CompanionRecipe(id, category, CompanionRecipe.Kind.FARMING)));
    /**
     * Same split between field and id: data must use slimic:lumberjack_slime.
     */
    public static final RegistryObject<SimpleCraftingRecipeSerializer<CompanionRecipe>> LOGGING_SLIME = SERIALIZERS.register("lumberjack_slime", () -> new SimpleCraftingRecipeSerializer<>((id, category) -> new CompanionRecipe(id, category, CompanionRecipe.Kind.LOGGING)));
    /**
     * Registered through a constructor reference, so this recipe class must keep a
     * (ResourceLocation, CraftingBookCategory) constructor to match the serializer's factory.
     */
    public static final RegistryObject<SimpleCraftingRecipeSerializer<GuardianAngelSlimeRecipe>> GUARDIAN_ANGEL_SLIME = SERIALIZERS.register("guardian_angel_slime", () -> new SimpleCraftingRecipeSerializer<>(GuardianAngelSlimeRecipe::new));
    public static final RegistryObject<SimpleCraftingRecipeSerializer<CompanionRecipe>> HEALING_SLIME = SERIALIZERS.register("healing_slime", () -> new SimpleCraftingRecipeSerializer<>((id, category) -> new CompanionRecipe(id, category, CompanionRecipe.Kind.HEALING)));
    public static final RegistryObject<SimpleCraftingRecipeSerializer<WarehouseSlimeRecipe>> WAREHOUSE_SLIME = SERIALIZERS.register("warehouse_slime", () -> new SimpleCraftingRecipeSerializer<>(WarehouseSlimeRecipe::new));
    public static final RegistryObject<SimpleCraftingRecipeSerializer<AdvancedCompanionRecipe>> FISHING_SLIME = SERIALIZERS.register("fishing_slime", () -> new SimpleCraftingRecipeSerializer<>((id, category) -> new AdvancedCompanionRecipe(id, category, AdvancedCompanionRecipe.Kind.FISHING)));
    public static final RegistryObject<SimpleCraftingRecipeSerializer<AdvancedCompanionRecipe>> ABUNDANCE_SLIME = SERIALIZERS.register("abundance_slime", () -> new SimpleCraftingRecipeSerializer<>((id, category) -> new AdvancedCompanionRecipe(id, category, AdvancedCompanionRecipe.Kind.ABUNDANCE)));
    public static final RegistryObject<SimpleCraftingRecipeSerializer<AdvancedCompanionRecipe>> TUNNEL_SLIME = SERIALIZERS.register("tunnel_slime", () -> new SimpleCraftingRecipeSerializer<>((id, category) -> new AdvancedCompanionRecipe(id, category, AdvancedCompanionRecipe.Kind.TUNNEL)));
    public static final RegistryObject<SimpleCraftingRecipeSerializer<AdvancedCompanionRecipe>> DRAGON_SLIME = SERIALIZERS.register("dragon_slime", () -> new SimpleCraftingRecipeSerializer<>((id, category) -> new AdvancedCompanionRecipe(id, category, AdvancedCompanionRecipe.Kind.DRAGON)));
    public static final RegistryObject<SimpleCraftingRecipeSerializer<AdvancedCompanionRecipe>> MEOW_SLIME = SERIALIZERS.register("meow_slime", () -> new SimpleCraftingRecipeSerializer<>((id, category) -> new AdvancedCompanionRecipe(id, category, AdvancedCompanionRecipe.Kind.MEOW)));
    public static final RegistryObject<SimpleCraftingRecipeSerializer<AdvancedCompanionRecipe>> GLOW_SLIME = SERIALIZERS.register("glow_slime", () -> new SimpleCraftingRecipeSerializer<>((id, category) -> new AdvancedCompanionRecipe(id, category, AdvancedCompanionRecipe.Kind.GLOW)));
    /**
     * Data refers to this entry as slimic:commander_slime, not by the field name.
     */
    public static final RegistryObject<SimpleCraftingRecipeSerializer<AdvancedCompanionRecipe>> COMMAND_SLIME = SERIALIZERS.register("commander_slime", () -> new SimpleCraftingRecipeSerializer<>((id, category) -> new AdvancedCompanionRecipe(id, category, AdvancedCompanionRecipe.Kind.COMMAND)));
    public static final RegistryObject<SimpleCraftingRecipeSerializer<AdvancedCompanionRecipe>> ENDER_SLIME = SERIALIZERS.register("ender_slime", () -> new SimpleCraftingRecipeSerializer<>((id, category) -> new AdvancedCompanionRecipe(id, category, AdvancedCompanionRecipe.Kind.ENDER)));
    public static final RegistryObject<SimpleCraftingRecipeSerializer<AdvancedCompanionRecipe>> ATTENTION_SLIME = SERIALIZERS.register("attention_slime", () -> new SimpleCraftingRecipeSerializer<>((id, category) -> new AdvancedCompanionRecipe(id, category, AdvancedCompanionRecipe.Kind.ATTENTION)));

    /**
     * Registration order here does not matter for lookup; each path just has to be unique within
     * the namespace, or the register rejects the duplicate.
     */
    public static final RegistryObject<SimpleCraftingRecipeSerializer<CompanionRecipe>> SOGGY_SLIME = SERIALIZERS.register("soggy_slime", () -> new SimpleCraftingRecipeSerializer<>((id, category) -> new CompanionRecipe(id, category, CompanionRecipe.Kind.SOGGY)));
    /**
     * The id is "herald_slime", so JSON for this recipe uses slimic:herald_slime even though the
     * field and class say signaling.
     */
    public static final RegistryObject<SimpleCraftingRecipeSerializer<SignalingSlimeRecipe>> SIGNALING_SLIME = SERIALIZERS.register("herald_slime", () -> new SimpleCraftingRecipeSerializer<>(SignalingSlimeRecipe::new));

    /**
     * Private constructor keeps the class from being instantiated; everything is reached through
     * the static fields.
     */
    private ModRecipes() {}
}
