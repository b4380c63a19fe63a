/*
 * Defines a JEI recipe category for the colony bonding station with four fixed entries: binding
 * and unbinding for the transport slime and for the combat slime. recipes() builds the entries,
 * setRecipe places slots for each, and draw adds the operator symbols and three wrapped text
 * blocks. The slot and text positions are set by hand to fit the 206 by 132 area. getRegistryName
 * turns each record's id into slimic:bonding/<id>, so the four ids have to stay distinct.
 */
package io.github.tordetix.slimic.compat.jei;

import io.github.tordetix.slimic.registry.ModItems;

import java.util.List;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ColonyBondingCategory implements IRecipeCategory<ColonyBondingCategory.Recipe> {
    /**
     * unbind chooses the direction. When false, the ordinary item and a second ordinary item
     * produce the colony item. When true, the colony item splits back into two ordinary items.
     */
    public record Recipe(String id, Item ordinary, Item colony, boolean unbind) {}

    /**
     * Each call builds a new list and reads the registry holders through get() at that moment.
     */
    public static List<Recipe> recipes() {
        return List.of(
            new Recipe("transport_bind", ModItems.TRANSPORT_SLIME.get(), ModItems.BOUND_TRANSPORT_SLIME.get(), false),
            new Recipe("combat_bind", ModItems.COMBAT_SLIME.get(), ModItems.BOUND_COMBAT_SLIME.get(), false),
            new Recipe("transport_unbind", ModItems.TRANSPORT_SLIME.get(), ModItems.BOUND_TRANSPORT_SLIME.get(), true),
            new Recipe("combat_unbind", ModItems.COMBAT_SLIME.get(), ModItems.BOUND_COMBAT_SLIME.get(), true)
        );
    }
    public static final RecipeType<Recipe> TYPE = RecipeType.create("slimic", "colony_bonding", Recipe.class);
    private final IDrawable icon;

    public ColonyBondingCategory(IGuiHelper gui) { icon = gui.createDrawableItemLike(ModItems.COLONY_BONDING_STATION.get()); }
    @Override public RecipeType<Recipe> getRecipeType() { return TYPE; }
    @Override public Component getTitle() { return Component.m_237115_("block.slimic.colony_bonding_station"); }
    @Override public int getWidth() { return 206; }
    @Override public int getHeight() { return 132; }
    @Override public IDrawable getIcon() { return icon; }

    @Override public void setRecipe(IRecipeLayoutBuilder builder, Recipe recipe, IFocusGroup focuses) {
        // The first input is the colony item when unbinding and the ordinary item otherwise. The
        // input slots at x=1 and x=37 are 36 pixels apart, which leaves room for the '+' drawn at
        // x=23.
        builder.addInputSlot(1, 5).setStandardSlotBackground().addItemStack((recipe.unbind ? recipe.colony : recipe.ordinary).m_7968_());
        if (!recipe.unbind) builder.addInputSlot(37, 5).setStandardSlotBackground().addItemStack(recipe.ordinary.m_7968_());
        builder.addOutputSlot(180, 5).setOutputSlotBackground().addItemStack((recipe.unbind ? recipe.ordinary : recipe.colony).m_7968_());
        // Unbinding yields two ordinary items, so a second output slot goes at x=144, 36 pixels
        // left of the main output at x=180.
        if (recipe.unbind) builder.addOutputSlot(144, 5).setOutputSlotBackground().addItemStack(recipe.ordinary.m_7968_());
        builder.addSlot(RecipeIngredientRole.CATALYST, 1, 35).setStandardSlotBackground().addItemStack(ModItems.COLONY_BONDING_STATION.get().m_7968_());
    }

    @Override public void draw(Recipe recipe, IRecipeSlotsView slots, GuiGraphics graphics, double mouseX, double mouseY) {
        Font font = Minecraft.m_91087_().f_91062_;
        // Binding draws '+' at x=23 between the two inputs, then an arrow at x=110. Unbinding has
        // one input, so it draws only an arrow at x=94, ahead of both output slots.
        graphics.m_280614_(font, Component.m_237113_(recipe.unbind ? "→" : "+"), recipe.unbind ? 94 : 23, 9, 0x404040, false);
        if (!recipe.unbind) graphics.m_280614_(font, Component.m_237113_("→"), 110, 9, 0x404040, false);
        graphics.m_280554_(font, Component.m_237115_("jei.slimic.bonding.controls"), 24, 35, 180, 0x404040);
        graphics.m_280554_(font, Component.m_237115_("jei.slimic.bonding.members"), 0, 65, 204, 0x404040);
        graphics.m_280554_(font, Component.m_237115_("jei.slimic.bonding.safety"), 0, 99, 204, 0x404040);
    }

    @Override public ResourceLocation getRegistryName(Recipe recipe) { return ResourceLocation.fromNamespaceAndPath("slimic", "bonding/" + recipe.id); }
}
