/*
 * Drives SlimicJeiPlugin the way JEI would, without JEI running. The test calls the plugin's four
 * registration hooks in turn on one recording Jei object, then checks what was recorded. Jei
 * implements every JEI interface the plugin is handed, so its maps and lists are the only state
 * shared between the registration calls and the assertions. layout passes each recorded recipe
 * through its own category with a stub slot builder and groups the stacks it receives by role. The
 * ServerLevel from TestWorld is used later to match and assemble the custom crafting recipes.
 */
package io.github.tordetix.slimic;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.*;
import java.util.stream.Collectors;

import com.google.gson.JsonObject;
import io.github.tordetix.slimic.compat.jei.SlimicJeiPlugin;
import io.github.tordetix.slimic.entity.AncientSlime;
import io.github.tordetix.slimic.item.AncientSlimeCoreItem;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.registry.ModRecipes;
import io.github.tordetix.slimic.registry.ModWorldBlocks;
import mezz.jei.api.*;
import mezz.jei.api.constants.*;
import mezz.jei.api.gui.builder.*;
import mezz.jei.api.gui.drawable.*;
import mezz.jei.api.helpers.*;
import mezz.jei.api.ingredients.*;
import mezz.jei.api.ingredients.subtypes.*;
import mezz.jei.api.recipe.*;
import mezz.jei.api.recipe.category.*;
import mezz.jei.api.recipe.vanilla.*;
import mezz.jei.api.registration.*;
import mezz.jei.api.runtime.*;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SimpleCraftingRecipeSerializer;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J33: JEI's part done here: it finds the @JeiPlugin class, hands it its registrations and reads them back. */
class JeiPluginTest {

    @Test
    void pluginRegistersCategoriesCatalystsCoreSubtypesCraftingDisplaysAndInformation(@TempDir Path world) {
        // The level is kept because the crafting checks below call m_5818_ and m_9598_ on it.
        ServerLevel level = TestWorld.start(world, true).level;
        assertTrue(SlimicJeiPlugin.class.isAnnotationPresent(JeiPlugin.class)); // how JEI finds it
        IModPlugin plugin = new SlimicJeiPlugin();
        Jei jei = new Jei(); // in JEI's order
        // Each hook gets the same Jei, so every registration, whatever hook it comes from, lands
        // in that one object's maps and lists.
        plugin.registerItemSubtypes(jei);
        plugin.registerCategories(jei);
        plugin.registerRecipes(jei);
        plugin.registerRecipeCatalysts(jei);

        // the three categories: each laid-out recipe has inputs, an output and its station, the category's catalyst
        Map<String, Item> stations = Map.of("colony_bonding", ModItems.COLONY_BONDING_STATION.get(),
                "royal_synthesis", ModItems.ROYAL_SYNTHESIS_STATION.get(),
                "slime_restoration", ModWorldBlocks.block("command_pedestal").m_5456_());
        // Categories are identified by the m_135815_ string of their recipe type's uid; set
        // equality means the three station keys are present, with no extra categories.
        assertEquals(stations.keySet(), jei.categories.stream().map(c -> c.getRecipeType().getUid().m_135815_()).collect(Collectors.toSet()));
        for (IRecipeCategory<?> category : jei.categories) {
            Item station = stations.get(category.getRecipeType().getUid().m_135815_());
            // Each category must have exactly one catalyst, the station item mapped to its key; a
            // type with no catalyst entry gives null from get, and the stream call then throws.
            assertEquals(List.of(station), jei.catalysts.get(category.getRecipeType()).stream().map(ItemStack::m_41720_).toList());
            // A category with an empty recipe list fails here; one that never had addRecipes
            // called would give null and throw instead.
            assertFalse(jei.recipes.get(category.getRecipeType()).isEmpty());
            for (Object recipe : jei.recipes.get(category.getRecipeType())) {
                Map<RecipeIngredientRole, List<ItemStack>> slots = layout(category, recipe);
                // Exactly three roles: layout only creates a map entry when a stack is added for a
                // role, so a role whose slots receive no stacks is not counted.
                assertEquals(3, slots.size()); // inputs, outputs, the station
                // No slot may hold an empty stack; the recipe's toString is the failure message,
                // naming the offending recipe.
                slots.values().forEach(stacks -> stacks.forEach(stack -> assertFalse(stack.m_41619_(), String.valueOf(recipe))));
                // The first CATALYST stack must be the same station item the category was
                // registered with above.
                assertEquals(station, slots.get(RecipeIngredientRole.CATALYST).get(0).m_41720_());
            }
        }

        // the core's interpreter tells the roles apart and an identified core from its creative template not
        ISubtypeInterpreter<ItemStack> cores = jei.interpreters.get(ModItems.DAMAGED_ANCIENT_SLIME_CORE.get());
        // Each role's creative variant is read in the Ingredient context; collecting into a set
        // means two roles with equal subtype data would shrink it below the role count checked
        // next.
        Set<Object> roles = Arrays.stream(AncientSlime.Role.values())
                .map(role -> cores.getSubtypeData(AncientSlimeCoreItem.creativeVariant(role), UidContext.Ingredient)).collect(Collectors.toSet());
        assertEquals(AncientSlime.Role.values().length, roles.size());
        assertFalse(roles.contains(null));
        // A core made by fromRemains with a random UUID and 2, read in the Recipe context, must
        // give the same data as the TUNNEL creative variant read as an Ingredient, so the extra
        // data it carries does not split the subtype.
        assertEquals(cores.getSubtypeData(AncientSlimeCoreItem.creativeVariant(AncientSlime.Role.TUNNEL), UidContext.Ingredient),
                cores.getSubtypeData(AncientSlimeCoreItem.fromRemains(AncientSlime.Role.TUNNEL, UUID.randomUUID(), 2), UidContext.Recipe));
        // A plain new stack of the core item, with no role given, must have no subtype data at
        // all.
        assertNull(cores.getSubtypeData(new ItemStack(ModItems.DAMAGED_ANCIENT_SLIME_CORE.get()), UidContext.Ingredient));

        // every crafting display is crafted, as shown, by one of the custom recipes; each custom recipe has one
        List<CraftingRecipe> custom = new ArrayList<>();
        // Each registered serializer that is a SimpleCraftingRecipeSerializer, except the one
        // whose id's m_135815_ string is kingdom_map_copying, is turned into a recipe through
        // m_6729_ with its id and an empty JsonObject; these are the custom recipes the displays
        // must account for.
        for (RegistryObject<RecipeSerializer<?>> serializer : ModRecipes.SERIALIZERS.getEntries()) {
            if (serializer.get() instanceof SimpleCraftingRecipeSerializer<?> simple && !serializer.getId().m_135815_().equals("kingdom_map_copying"))
                custom.add(simple.m_6729_(serializer.getId(), new JsonObject()));
        }
        // Custom recipes that craft at least one display, for the coverage check at the end.
        Set<CraftingRecipe> shown = new HashSet<>();
        // Every display registered under CRAFTING is cast to CraftingRecipe; a display of another
        // class would throw here.
        for (Object display : jei.recipes.get(RecipeTypes.CRAFTING)) {
            CraftingRecipe recipe = (CraftingRecipe) display;
            TransientCraftingContainer container = new TransientCraftingContainer(3, 3);
            // Slot i of the 3x3 grid gets a copy of the first stack offered by the display's i-th
            // ingredient, so the grid follows the display's own ingredient order; an ingredient
            // offering no stacks would throw on index 0.
            for (int slot = 0; slot < recipe.m_7527_().size(); slot++) container.m_6836_(slot, recipe.m_7527_().get(slot).m_43908_()[0].m_41777_());
            // The first custom recipe whose m_5818_ accepts the grid is credited, in
            // SERIALIZERS.getEntries() order.
            CraftingRecipe crafts = custom.stream().filter(r -> r.m_5818_(container, level)).findFirst().orElse(null);
            assertNotNull(crafts, recipe.m_6423_().toString());
            // Only the result items are compared, not counts: the display's m_8043_(null) result
            // against what the matched recipe's m_5874_ builds from the same grid.
            assertEquals(recipe.m_8043_(null).m_41720_(), crafts.m_5874_(container, level.m_9598_()).m_41720_());
            shown.add(crafts);
        }
        // Listing the ids of custom recipes no display led to, instead of asserting a boolean,
        // makes the failure name each of them.
        assertEquals(List.of(), custom.stream().filter(r -> !shown.contains(r)).map(CraftingRecipe::m_6423_).toList());

        // information pages: each names its ingredients; one page shows a core of every role
        boolean corePage = false;
        // Each information page is cast to IJeiIngredientInfoRecipe.
        for (Object page : jei.recipes.get(RecipeTypes.INFORMATION)) {
            IJeiIngredientInfoRecipe info = (IJeiIngredientInfoRecipe) page;
            // A page fails if either its ingredient list or its description is empty.
            assertFalse(info.getIngredients().isEmpty() || info.getDescription().isEmpty());
            // A page counts as the core page when its ingredients' subtype data, as a set, equals
            // the set of all roles' data from above; each ingredient is cast to ItemStack, so a
            // non-item ingredient on any page would throw.
            corePage |= roles.equals(info.getIngredients().stream()
                    .map(typed -> cores.getSubtypeData((ItemStack) typed.getIngredient(), UidContext.Ingredient)).collect(Collectors.toSet()));
        }
        // At least one page must have matched the role set.
        assertTrue(corePage);
    }

    /** JEI lays out every recipe through its category: the stacks of its slots by role. */
    @SuppressWarnings("unchecked")
    private static <T> Map<RecipeIngredientRole, List<ItemStack>> layout(IRecipeCategory<T> category, Object recipe) {
        // LinkedHashMap keeps roles in the order the category first fills them.
        Map<RecipeIngredientRole, List<ItemStack>> slots = new LinkedHashMap<>();
        // The builder's one method takes a role and a position; the position is ignored and each
        // call returns a new slot builder bound to that role.
        IRecipeLayoutBuilder builder = (role, x, y) -> new IRecipeSlotBuilder() {
            public IRecipeSlotBuilder addItemStack(ItemStack stack) { return addItemStacks(List.of(stack)); }
            public IRecipeSlotBuilder addItemStacks(List<ItemStack> stacks) {
                // Slots with the same role share one list: a recipe with three input slots of one
                // stack each yields a single INPUT entry of three stacks.
                slots.computeIfAbsent(role, r -> new ArrayList<>()).addAll(stacks);
                return this;
            }
            // Cosmetic calls do nothing and return this so a category's chained calls keep
            // working.
            public IRecipeSlotBuilder setStandardSlotBackground() { return this; }
            public IRecipeSlotBuilder setOutputSlotBackground() { return this; }
            public IRecipeSlotBuilder setSlotName(String name) { return this; }
        };
        // The unchecked cast lets a recipe of unknown type reach its category; the third argument
        // is a lambda that always returns true.
        category.setRecipe(builder, (T) recipe, () -> true);
        return slots;
    }

    /** JEI's side of the registration: records what the plugin registers. */
    static final class Jei implements ISubtypeRegistration, IRecipeCategoryRegistration, IRecipeRegistration,
            IRecipeCatalystRegistration, IJeiHelpers, IGuiHelper, IIngredientManager {
        /**
         * Keyed by item, so a second interpreter registered for the same item replaces the first.
         */
        final Map<Item, ISubtypeInterpreter<ItemStack>> interpreters = new LinkedHashMap<>();
        final List<IRecipeCategory<?>> categories = new ArrayList<>();
        /**
         * Lists are created on first use per recipe type, and repeated addRecipes calls for one
         * type append.
         */
        final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
        final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();

        public void registerSubtypeInterpreter(Item item, ISubtypeInterpreter<ItemStack> interpreter) { interpreters.put(item, interpreter); }
        public void addRecipeCategories(IRecipeCategory<?>... added) { categories.addAll(Arrays.asList(added)); }
        public <T> void addRecipes(RecipeType<T> type, List<T> added) {
            recipes.computeIfAbsent(type, t -> new ArrayList<>()).addAll(added);
        }
        /**
         * One stack may be given for several types; the same stack instance is appended to each
         * type's list.
         */
        public void addRecipeCatalyst(ItemStack stack, RecipeType<?>... types) {
            for (RecipeType<?> type : types) catalysts.computeIfAbsent(type, t -> new ArrayList<>()).add(stack);
        }
        /**
         * The recorder also answers as JEI's helpers, ingredient manager and GUI helper, so
         * whatever the plugin asks these for comes back to this object.
         */
        public IJeiHelpers getJeiHelpers() { return this; }
        public IIngredientManager getIngredientManager() { return this; }
        public IGuiHelper getGuiHelper() { return this; }

        /** As JEI: an empty stack is no ingredient. */
        public <V> Optional<ITypedIngredient<V>> createTypedIngredient(IIngredientType<V> type, V ingredient) {
            // Only empty ItemStacks are refused; any other ingredient, of any type, is wrapped as
            // given.
            if (ingredient instanceof ItemStack stack && stack.m_41619_()) return Optional.empty();
            return Optional.of(new ITypedIngredient<>() {
                public IIngredientType<V> getType() { return type; }
                public V getIngredient() { return ingredient; }
            });
        }

        /**
         * Drawables carry only sizes here: item icons 16x16, the arrow 24x17, the plus sign 13x13,
         * so layouts that read widths see fixed numbers.
         */
        public IDrawableStatic createDrawableItemStack(ItemStack stack) { return createBlankDrawable(16, 16); }
        public IDrawableStatic createDrawableItemLike(ItemLike item) { return createBlankDrawable(16, 16); }
        public IDrawableStatic getRecipeArrow() { return createBlankDrawable(24, 17); }
        public IDrawableStatic getRecipePlusSign() { return createBlankDrawable(13, 13); }
        public IDrawableStatic createBlankDrawable(int width, int height) {
            return new IDrawableStatic() { // drawing does nothing here
                public int getWidth() { return width; }
                public int getHeight() { return height; }
                public void draw(GuiGraphics g, int x, int y) { }
                public void draw(GuiGraphics g, int x, int y, int top, int bottom, int left, int right) { }
            };
        }
    }
}
