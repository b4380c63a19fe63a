/*
 * Registers the mod's content with JEI: a subtype interpreter that splits damaged ancient cores by
 * role, three custom categories with the station items that act as their catalysts, and a long run
 * of recipes and information notes. JEI calls each IModPlugin hook; registerRecipes builds most of
 * its content on the spot. It scans the Forge item registry for qualifying tools (pickaxes, hoes,
 * axes, swords, chestplates that SlimeArmorItem accepts, fishing rods) and makes one display-only
 * ShapelessRecipe per tool, collecting them all for a single hand-off to the vanilla crafting
 * category. Notes go through LocalizedIngredientInformation.add, with text ids under
 * "jei.slimic.".
 */
package io.github.tordetix.slimic.compat.jei;

import io.github.tordetix.slimic.entity.CombatSlime;
import io.github.tordetix.slimic.entity.FarmingSlime;
import io.github.tordetix.slimic.entity.FishingSlime;
import io.github.tordetix.slimic.entity.LoggingSlime;
import io.github.tordetix.slimic.entity.MiningSlime;
import io.github.tordetix.slimic.entity.SignalingSlime;
import io.github.tordetix.slimic.entity.SynthesisFamily;
import io.github.tordetix.slimic.item.AncientSlimeCoreItem;
import io.github.tordetix.slimic.item.SlimeArmorItem;
import io.github.tordetix.slimic.recipe.AdvancedCompanionRecipe;
import io.github.tordetix.slimic.recipe.CompanionBase;
import io.github.tordetix.slimic.recipe.CompanionRecipe;
import io.github.tordetix.slimic.recipe.GuardianAngelSlimeRecipe;
import io.github.tordetix.slimic.recipe.MiningSlimeRecipe;
import io.github.tordetix.slimic.recipe.SignalingSlimeRecipe;
import io.github.tordetix.slimic.recipe.TransportSlimeRecipe;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.registry.ModWorldBlocks;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.ingredients.subtypes.ISubtypeInterpreter;
import mezz.jei.api.ingredients.subtypes.UidContext;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.registration.ISubtypeRegistration;

import net.minecraft.core.NonNullList;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.ShapelessRecipe;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The class keeps no state of its own, so each hook works only from its registration argument and
 * the mod registries.
 */
@JeiPlugin
public final class SlimicJeiPlugin implements IModPlugin {
    @Override
    public ResourceLocation getPluginUid() {
        // The id slimic:jei is what JEI uses to tell this plugin apart from others.
        return ResourceLocation.fromNamespaceAndPath("slimic", "jei");
    }

    @Override
    public void registerItemSubtypes(ISubtypeRegistration registration) {
        // The subtype data is the role object, so two damaged cores become separate JEI entries
        // exactly when their roles differ; all stacks with a null role share one entry.
        registration.registerSubtypeInterpreter(
                ModItems.DAMAGED_ANCIENT_SLIME_CORE.get(),
                new ISubtypeInterpreter<>() {
                    @Override
                    public Object getSubtypeData(ItemStack stack, UidContext context) {
                        return AncientSlimeCoreItem.role(stack);
                    }

                    @Override
                    public String getLegacyStringSubtypeInfo(ItemStack stack, UidContext context) {
                        // The string form follows the same split: a role maps to its savedName,
                        // and every role-less stack maps to one shared fallback value.
                        var role = AncientSlimeCoreItem.role(stack);
                        return role == null ? "" : role.savedName();
                    }
                });
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        // All three categories get the same GuiHelper. A category must be registered here before
        // recipes of its TYPE can be added in registerRecipes.
        registration.addRecipeCategories(
                new ColonyBondingCategory(registration.getJeiHelpers().getGuiHelper()),
                new SlimeRestorationCategory(registration.getJeiHelpers().getGuiHelper()),
                new RoyalSynthesisCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        // Catalysts are the items JEI lists as the place to perform a category; the pedestal is
        // looked up by name through ModWorldBlocks.block rather than through ModItems.
        registration.addRecipeCatalyst(ModItems.COLONY_BONDING_STATION.get(), ColonyBondingCategory.TYPE);
        registration.addRecipeCatalyst(ModWorldBlocks.block("command_pedestal"), SlimeRestorationCategory.TYPE);
        registration.addRecipeCatalyst(ModItems.ROYAL_SYNTHESIS_STATION.get(), RoyalSynthesisCategory.TYPE);
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // The note id is built from the item's registry path: an item with path p gets
        // "jei.slimic." + p. The same pattern recurs in the loops further down.
        for (Item bound : List.of(ModItems.BOUND_TRANSPORT_SLIME.get(), ModItems.BOUND_COMBAT_SLIME.get())) {
            LocalizedIngredientInformation.add(
                    registration,
                    bound.m_7968_(),
                    VanillaTypes.ITEM_STACK,
                    Component.m_237115_("jei.slimic." + ForgeRegistries.ITEMS.getKey(bound).m_135815_()));
        }
        // Colony bonding recipes come ready-made from the category class; nothing is built here.
        registration.addRecipes(ColonyBondingCategory.TYPE, ColonyBondingCategory.recipes());
        // All four assembly items point to one shared note, so a player who looks up any of them
        // sees the same explanation.
        for (Item heart : List.of(
                ModItems.COLONY_HEART.get(),
                ModItems.COHESION_SHARD.get(),
                ModItems.ASSEMBLY_CLUE.get(),
                ModItems.ASSEMBLY_CORE.get())) {
            LocalizedIngredientInformation.add(registration, heart.m_7968_(), VanillaTypes.ITEM_STACK,
                    Component.m_237115_("jei.slimic.assembly.path"));
        }
        // Every enabled synthesis family is shown.
        registration.addRecipes(
                RoyalSynthesisCategory.TYPE,
                Arrays.stream(SynthesisFamily.values()).filter(SynthesisFamily::enabled).toList());
        // Each piece of the sanctum key chain points to the whole chain.
        for (Item piece : List.of(
                ModItems.ROYAL_SYNTHESIS_CORE.get(),
                ModItems.ANCIENT_KINGDOM_MAP.get(),
                ModItems.KINGDOM_MAP_FRAGMENT.get(),
                ModItems.ROYAL_SURVEY_COMPASS.get())) {
            LocalizedIngredientInformation.add(registration, piece.m_7968_(), VanillaTypes.ITEM_STACK,
                    Component.m_237115_("jei.slimic.sanctum.path"));
        }
        // The next-generation slimes have no recipe here, only a note.
        LocalizedIngredientInformation.add(
                registration,
                ModItems.NEXT_GENERATION_MINING_SLIME.get().m_7968_(),
                VanillaTypes.ITEM_STACK,
                Component.m_237115_("jei.slimic.next_generation_mining_slime"));
        LocalizedIngredientInformation.add(
                registration,
                ModItems.NEXT_GENERATION_TUNNEL_SLIME.get().m_7968_(),
                VanillaTypes.ITEM_STACK,
                Component.m_237115_("jei.slimic.next_generation_tunnel_slime"));
        // The list is held in a local so the note below is attached to exactly the cores these
        // restoration recipes use, all under one shared note.
        List<SlimeRestorationRecipe> restorations = SlimeRestorationRecipe.all();
        registration.addRecipes(SlimeRestorationCategory.TYPE, restorations);
        LocalizedIngredientInformation.add(
                registration,
                restorations.stream().map(SlimeRestorationRecipe::core).toList(),
                VanillaTypes.ITEM_STACK,
                Component.m_237115_("jei.slimic.damaged_ancient_slime_core"));
        // Every ShapelessRecipe built below exists only for display and goes into this list, which
        // is registered in a single call near the end of the method.
        List<CraftingRecipe> recipes = new ArrayList<>();
        // Most companion recipes share this shape: the list's fill value, then
        // CompanionBase.ingredient(), then one extra item. The result comes from the matching
        // recipe helper, applied to a fresh friendly slime stack.
        recipes.add(new ShapelessRecipe(
                ResourceLocation.fromNamespaceAndPath("slimic", "healing_slime/golden_carrot"),
                "slimic:healing_slime",
                CraftingBookCategory.MISC,
                CompanionRecipe.healing(new ItemStack(ModItems.FRIENDLY_SLIME.get())),
                NonNullList.m_122783_(Ingredient.f_43901_, CompanionBase.ingredient(),
                        Ingredient.m_43929_(Items.f_42677_))));
        // The warehouse recipe has nine ingredients, one transport slime and eight of the same
        // item, which fills the whole 3x3 grid.
        NonNullList<Ingredient> warehouseIngredients = NonNullList.m_122779_();
        warehouseIngredients.add(Ingredient.m_43929_(ModItems.TRANSPORT_SLIME.get()));
        for (int chest = 0; chest < 8; chest++) warehouseIngredients.add(Ingredient.m_43929_(Items.f_42009_));
        recipes.add(new ShapelessRecipe(
                ResourceLocation.fromNamespaceAndPath("slimic", "warehouse_slime/chests"),
                "slimic:warehouse_slime",
                CraftingBookCategory.MISC,
                new ItemStack(ModItems.WAREHOUSE_SLIME.get()), warehouseIngredients));
        // The healing and warehouse results each get a note keyed by their registry path.
        for (Item shown : new Item[] {ModItems.HEALING_SLIME.get(), ModItems.WAREHOUSE_SLIME.get()}) {
            LocalizedIngredientInformation.add(registration, new ItemStack(shown), VanillaTypes.ITEM_STACK,
                    Component.m_237115_("jei.slimic." + ForgeRegistries.ITEMS.getKey(shown).m_135815_()));
        }
        recipes.add(new ShapelessRecipe(
                ResourceLocation.fromNamespaceAndPath("slimic", "soggy_slime/slime_ball"),
                "slimic:soggy_slime",
                CraftingBookCategory.MISC,
                CompanionRecipe.soggy(new ItemStack(ModItems.FRIENDLY_SLIME.get())),
                NonNullList.m_122783_(Ingredient.f_43901_, CompanionBase.ingredient(),
                        Ingredient.m_43929_(Items.f_42518_))));
        // Only the soggy result gets a note, not its ingredients.
        LocalizedIngredientInformation.add(registration, new ItemStack(ModItems.SOGGY_SLIME.get()),
                VanillaTypes.ITEM_STACK, Component.m_237115_("jei.slimic.soggy_slime"));
        // First registry pass: any item that MiningSlime.isPickaxe accepts yields one recipe. For
        // a tool with key ns:path, the id becomes slimic:mining_slime/ns/path, so ids stay unique
        // per tool while all of them share the slimic:mining_slime group.
        for (Item item : ForgeRegistries.ITEMS.getValues()) {
            ItemStack tool = new ItemStack(item);
            if (!MiningSlime.isPickaxe(tool)) continue;
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(item);
            // A new friendly stack is made for each tool because specialize receives it and builds
            // that tool's result from it.
            ItemStack friendly = new ItemStack(ModItems.FRIENDLY_SLIME.get());
            recipes.add(new net.minecraft.world.item.crafting.ShapelessRecipe(
                    ResourceLocation.fromNamespaceAndPath("slimic",
                            "mining_slime/" + key.m_135827_() + '/' + key.m_135815_()),
                    "slimic:mining_slime",
                    net.minecraft.world.item.crafting.CraftingBookCategory.MISC,
                    MiningSlimeRecipe.specialize(friendly, tool),
                    NonNullList.m_122783_(Ingredient.f_43901_, CompanionBase.ingredient(), Ingredient.m_43927_(tool))));
        }
        // The transport recipe adds the same item that the warehouse recipe uses eight times.
        recipes.add(new ShapelessRecipe(
                ResourceLocation.fromNamespaceAndPath("slimic", "transport_slime/chest"),
                "slimic:transport_slime",
                CraftingBookCategory.MISC,
                TransportSlimeRecipe.specialize(new ItemStack(ModItems.FRIENDLY_SLIME.get())),
                NonNullList.m_122783_(Ingredient.f_43901_, CompanionBase.ingredient(),
                        Ingredient.m_43929_(Items.f_42009_))));
        recipes.add(new ShapelessRecipe(
                ResourceLocation.fromNamespaceAndPath("slimic", "herald_slime/firework"),
                "slimic:herald_slime",
                CraftingBookCategory.MISC,
                SignalingSlimeRecipe.specialize(
                        new ItemStack(ModItems.FRIENDLY_SLIME.get()), SignalingSlime.defaultFirework()),
                NonNullList.m_122783_(Ingredient.f_43901_, CompanionBase.ingredient(),
                        Ingredient.m_43929_(Items.f_42688_))));
        // Second registry pass: the hoe-or-axe, sword and armor checks are independent, so one
        // item can yield several recipes.
        for (Item entry : ForgeRegistries.ITEMS.getValues()) {
            ItemStack tool = new ItemStack(entry);
            ResourceLocation key = ForgeRegistries.ITEMS.getKey(entry);
            if (FarmingSlime.isHoe(tool) || LoggingSlime.isAxe(tool)) {
                // If an item counts as both a hoe and an axe, farm is true and it yields only the
                // farmer recipe. For example, a hoe with key ns:path gives
                // slimic:farmer_slime/ns/path in group slimic:farmer_slime.
                boolean farm = FarmingSlime.isHoe(tool);
                String base = farm ? "farmer" : "lumberjack";
                recipes.add(new ShapelessRecipe(
                        ResourceLocation.fromNamespaceAndPath(
                                "slimic", base + "_slime/" + key.m_135827_() + '/' + key.m_135815_()),
                        "slimic:" + base + "_slime",
                        CraftingBookCategory.MISC,
                        CompanionRecipe.field(new ItemStack(ModItems.FRIENDLY_SLIME.get()), tool, farm),
                        NonNullList.m_122783_(Ingredient.f_43901_, CompanionBase.ingredient(),
                                Ingredient.m_43927_(tool))));
            }
            if (CombatSlime.isSword(tool)) {
                recipes.add(new ShapelessRecipe(
                        ResourceLocation.fromNamespaceAndPath(
                                "slimic", "combat_slime/" + key.m_135827_() + '/' + key.m_135815_()),
                        "slimic:combat_slime",
                        CraftingBookCategory.MISC,
                        CompanionRecipe.combat(new ItemStack(ModItems.FRIENDLY_SLIME.get()), tool),
                        NonNullList.m_122783_(Ingredient.f_43901_, CompanionBase.ingredient(),
                                Ingredient.m_43927_(tool))));
            }
            // Slime armor differs from the companion recipes: it has no CompanionBase ingredient,
            // only the chestplate itself plus the item the soggy recipe uses, and its result comes
            // from fromChestplate.
            if (SlimeArmorItem.accepts(tool)) {
                recipes.add(new ShapelessRecipe(
                        ResourceLocation.fromNamespaceAndPath(
                                "slimic", "slime_armor/" + key.m_135827_() + '/' + key.m_135815_()),
                        "slimic:slime_armor",
                        CraftingBookCategory.MISC,
                        SlimeArmorItem.fromChestplate(tool),
                        NonNullList.m_122783_(Ingredient.f_43901_, Ingredient.m_43927_(tool),
                                Ingredient.m_43929_(Items.f_42518_))));
            }
        }
        // The cleaning result is a plain stack with no specializing helper.
        recipes.add(new ShapelessRecipe(
                ResourceLocation.fromNamespaceAndPath("slimic", "cleaning_slime/rotten_flesh"),
                "slimic:cleaning_slime",
                CraftingBookCategory.MISC,
                new ItemStack(ModItems.CLEANING_SLIME.get()),
                NonNullList.m_122783_(Ingredient.f_43901_, CompanionBase.ingredient(),
                        Ingredient.m_43929_(Items.f_42583_))));
        // These five results get path-keyed notes. The farming and logging notes sit on the base
        // items, not on each tool variant.
        for (Item result : new Item[] {ModItems.COMBAT_SLIME.get(), ModItems.CLEANING_SLIME.get(),
                ModItems.SLIME_ARMOR.get(), ModItems.FARMING_SLIME.get(), ModItems.LOGGING_SLIME.get()}) {
            LocalizedIngredientInformation.add(registration, new ItemStack(result), VanillaTypes.ITEM_STACK,
                    Component.m_237115_("jei.slimic." + ForgeRegistries.ITEMS.getKey(result).m_135815_()));
        }
        // Saddle and guardian angel companions, plus notes on the tuner and scanner.
        recipes.add(new ShapelessRecipe(
                ResourceLocation.fromNamespaceAndPath("slimic", "saddle_slime/saddle"),
                "slimic:saddle_slime",
                CraftingBookCategory.MISC,
                CompanionRecipe.saddle(new ItemStack(ModItems.FRIENDLY_SLIME.get()),
                        new ItemStack(Items.f_42450_)),
                NonNullList.m_122783_(Ingredient.f_43901_, CompanionBase.ingredient(),
                        Ingredient.m_43929_(Items.f_42450_))));
        LocalizedIngredientInformation.add(registration, new ItemStack(ModItems.SADDLE_SLIME.get()),
                VanillaTypes.ITEM_STACK, Component.m_237115_("jei.slimic.saddle_slime"));
        // The guardian angel recipe takes two extra items instead of one; specialize receives a
        // stack of the second of them.
        recipes.add(new ShapelessRecipe(
                ResourceLocation.fromNamespaceAndPath("slimic", "guardian_angel_slime/totem"),
                "slimic:guardian_angel_slime",
                CraftingBookCategory.MISC,
                GuardianAngelSlimeRecipe.specialize(
                        new ItemStack(ModItems.FRIENDLY_SLIME.get()),
                        new ItemStack(Items.f_42747_)),
                NonNullList.m_122783_(Ingredient.f_43901_, CompanionBase.ingredient(),
                        Ingredient.m_43929_(Items.f_42686_),
                        Ingredient.m_43929_(Items.f_42747_))));
        LocalizedIngredientInformation.add(registration, new ItemStack(ModItems.GUARDIAN_ANGEL_SLIME.get()),
                VanillaTypes.ITEM_STACK, Component.m_237115_("jei.slimic.guardian_angel_slime"));
        // The tuner and scanner have no recipe here, only notes.
        LocalizedIngredientInformation.add(registration, new ItemStack(ModItems.SLIME_TUNER.get()),
                VanillaTypes.ITEM_STACK, Component.m_237115_("jei.slimic.slime_tuner"));
        LocalizedIngredientInformation.add(registration, new ItemStack(ModItems.SLIME_SCANNER.get()),
                VanillaTypes.ITEM_STACK, Component.m_237115_("jei.slimic.slime_scanner"));
        // Every advanced companion kind: one recipe per secondary ingredient, plus a note on the result.
        for (AdvancedCompanionRecipe.Kind kind : AdvancedCompanionRecipe.Kind.values()) {
            // The switch expression covers every Kind and has no default, so adding a Kind
            // constant without a case here stops this from compiling.
            List<ItemStack> secondary = switch (kind) {
                case MEOW -> List.of(
                        new ItemStack(Items.f_42526_),
                        new ItemStack(Items.f_42527_),
                        new ItemStack(Items.f_42528_),
                        new ItemStack(Items.f_42529_));
                // Fishing rods are found by scanning the registry, so there is one fishing recipe
                // per rod; if no item passes isRod, no fishing recipe is made but the note below
                // is still added.
                case FISHING -> ForgeRegistries.ITEMS.getValues().stream()
                        .map(ItemStack::new)
                        .filter(FishingSlime::isRod)
                        .toList();
                case ABUNDANCE -> List.of(new ItemStack(Items.f_42499_));
                case DRAGON -> List.of(new ItemStack(Items.f_42683_));
                case GLOW -> List.of(new ItemStack(Items.f_42525_));
                case COMMAND -> List.of(new ItemStack(Items.f_42517_));
                case ENDER -> List.of(new ItemStack(Items.f_42584_));
                case ATTENTION -> List.of(new ItemStack(Items.f_42451_));
                case ROYAL_GUARD -> List.of(new ItemStack(ModItems.ANCIENT_COMMAND_SEAL.get()));
                case TUNNEL -> List.of(new ItemStack(Items.f_42449_));
            };
            // Each secondary stack gives one recipe, with ingredients in the order primary,
            // secondary, then any third item.
            for (ItemStack free : secondary) {
                NonNullList<Ingredient> ingredients = NonNullList.m_122779_();
                ingredients.add(AdvancedCompanionRecipe.primaryIngredient(kind));
                ingredients.add(Ingredient.m_43927_(free));
                if (kind == AdvancedCompanionRecipe.Kind.ABUNDANCE) {
                    ingredients.add(Ingredient.m_43929_(Items.f_42686_)); // abundance takes a third ingredient
                }
                // Recipe ids and groups are keyed by the result item's path.
                String mechanism = ForgeRegistries.ITEMS
                        .getKey(AdvancedCompanionRecipe.result(kind)).m_135815_();
                // With result path r and secondary key ns:p, the id is slimic:r/ns/p and the group
                // is slimic:r.
                ResourceLocation key = ForgeRegistries.ITEMS.getKey(free.m_41720_());
                // The source stack is created fresh for each recipe before it is handed to
                // specialize together with the secondary stack.
                recipes.add(new ShapelessRecipe(
                        ResourceLocation.fromNamespaceAndPath(
                                "slimic", mechanism + '/' + key.m_135827_() + '/' + key.m_135815_()),
                        "slimic:" + mechanism,
                        CraftingBookCategory.MISC,
                        AdvancedCompanionRecipe.specialize(
                                kind, new ItemStack(AdvancedCompanionRecipe.source(kind)), free),
                        ingredients));
            }
            // Each kind adds one note on its result, whatever the number of recipes.
            Item result = AdvancedCompanionRecipe.result(kind);
            LocalizedIngredientInformation.add(registration, new ItemStack(result), VanillaTypes.ITEM_STACK,
                    Component.m_237115_("jei.slimic." + ForgeRegistries.ITEMS.getKey(result).m_135815_()));
        }
        // All the collected crafting recipes join JEI's crafting category in this one call.
        registration.addRecipes(RecipeTypes.CRAFTING, recipes);
        // The seal, the fragment and the two ancient slimes get path-keyed notes.
        for (Item piece : new Item[] {
                ModItems.ANCIENT_COMMAND_SEAL.get(),
                ModItems.OLD_COMMAND_FRAGMENT.get(),
                ModItems.ANCIENT_MINING_SLIME.get(),
                ModItems.ANCIENT_TUNNEL_SLIME.get()
        }) {
            LocalizedIngredientInformation.add(registration, new ItemStack(piece), VanillaTypes.ITEM_STACK,
                    Component.m_237115_("jei.slimic." + ForgeRegistries.ITEMS.getKey(piece).m_135815_()));
        }
        // The pedestal, registered above as a catalyst, also gets a note.
        LocalizedIngredientInformation.add(
                registration,
                new ItemStack(ModWorldBlocks.block("command_pedestal")),
                VanillaTypes.ITEM_STACK,
                Component.m_237115_("jei.slimic.command_pedestal"));
        // Only world blocks in the BUILDING category are collected, and all of them share this
        // single note.
        LocalizedIngredientInformation.add(
                registration,
                ModWorldBlocks.entries().stream()
                        .filter(entry -> entry.category() == ModWorldBlocks.Category.BUILDING)
                        .map(entry -> new ItemStack(entry.item().get()))
                        .toList(),
                VanillaTypes.ITEM_STACK,
                Component.m_237115_("jei.slimic.world_building"));
        // The remaining notes use fixed ids. The signaling slime's id is herald_slime, which
        // matches the herald recipe group above.
        LocalizedIngredientInformation.add(
                registration,
                new ItemStack(ModItems.FRIENDLY_SLIME.get()),
                VanillaTypes.ITEM_STACK,
                Component.m_237115_("jei.slimic.friendly_slime"));
        LocalizedIngredientInformation.add(
                registration,
                new ItemStack(ModItems.MINING_SLIME.get()),
                VanillaTypes.ITEM_STACK,
                Component.m_237115_("jei.slimic.mining_slime"));
        LocalizedIngredientInformation.add(
                registration,
                new ItemStack(ModItems.TRANSPORT_SLIME.get()),
                VanillaTypes.ITEM_STACK,
                Component.m_237115_("jei.slimic.transport_slime"));
        LocalizedIngredientInformation.add(
                registration,
                new ItemStack(ModItems.SLIME_CHEST.get()),
                VanillaTypes.ITEM_STACK,
                Component.m_237115_("jei.slimic.slime_chest"));
        LocalizedIngredientInformation.add(
                registration,
                new ItemStack(ModItems.SIGNALING_SLIME.get()),
                VanillaTypes.ITEM_STACK,
                Component.m_237115_("jei.slimic.herald_slime"));
        LocalizedIngredientInformation.add(
                registration,
                new ItemStack(ModItems.CREATIVE_SLIME_TUNER.get()),
                VanillaTypes.ITEM_STACK,
                Component.m_237115_("jei.slimic.creative_slime_tuner"));
    }
}
