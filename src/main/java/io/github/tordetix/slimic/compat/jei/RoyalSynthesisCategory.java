/*
 * Provides the JEI category for the royal synthesis station, with one page for each
 * SynthesisFamily the caller supplies. setRecipe lays out the family's normal and ancient items, a
 * fixed cost of 4 Items.f_42518_ and 2 old command fragments, and then the family's result. draw
 * places symbols in the gaps between slots and three wrapped text blocks below them.
 * getRegistryName builds slimic:synthesis/<id> from the family id, so two families with the same
 * id would collide.
 */
package io.github.tordetix.slimic.compat.jei;

import io.github.tordetix.slimic.entity.SynthesisFamily;
import io.github.tordetix.slimic.registry.ModItems;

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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Shows the Royal Synthesis Station combining a normal and an ancient slime
 * with slimeballs and old command fragments into the family result.
 */
public final class RoyalSynthesisCategory implements IRecipeCategory<SynthesisFamily> {
    public static final RecipeType<SynthesisFamily> TYPE
        = RecipeType.create("slimic", "royal_synthesis", SynthesisFamily.class);

    private final IDrawable icon;
    public RoyalSynthesisCategory(IGuiHelper gui) {
        icon = gui.createDrawableItemLike(ModItems.ROYAL_SYNTHESIS_STATION.get());
    }

    @Override public RecipeType<SynthesisFamily> getRecipeType() { return TYPE; }
    @Override public Component getTitle() { return Component.m_237115_("block.slimic.royal_synthesis_station"); }
    @Override public int getWidth() { return 206; }
    @Override public int getHeight() { return 132; }
    @Override public IDrawable getIcon() { return icon; }

    @Override public void setRecipe(IRecipeLayoutBuilder builder, SynthesisFamily recipe, IFocusGroup focuses) {
        builder.addInputSlot(1, 5).setStandardSlotBackground().addItemStack(recipe.normalItem().m_7968_());
        builder.addInputSlot(37, 5).setStandardSlotBackground().addItemStack(recipe.ancientItem().m_7968_());
        // These counts are only displayed and are identical for every family, because they are not
        // read from the recipe.
        builder.addInputSlot(73, 5).setStandardSlotBackground()
            .addItemStack(new ItemStack(Items.f_42518_, 4));
        builder.addInputSlot(109, 5).setStandardSlotBackground()
            .addItemStack(new ItemStack(ModItems.OLD_COMMAND_FRAGMENT.get(), 2));
        // The output at x=180 sits after the fourth input at x=109, and the gap between them holds
        // the arrow drawn at x=148.
        builder.addOutputSlot(180, 5).setOutputSlotBackground().addItemStack(recipe.resultItem().m_7968_());
        builder.addSlot(RecipeIngredientRole.CATALYST, 1, 35).setStandardSlotBackground()
            .addItemStack(ModItems.ROYAL_SYNTHESIS_STATION.get().m_7968_());
    }

    @Override public void draw(SynthesisFamily recipe, IRecipeSlotsView slots, GuiGraphics graphics,
                               double mouseX, double mouseY) {
        Font font = Minecraft.m_91087_().f_91062_;
        // Each '+' sits 22 pixels right of the slot before it (1+22=23, 37+22=59, 73+22=95),
        // inside the 36-pixel step between inputs.
        graphics.m_280614_(font, Component.m_237113_("+"), 23, 9, 0x404040, false);
        graphics.m_280614_(font, Component.m_237113_("+"), 59, 9, 0x404040, false);
        graphics.m_280614_(font, Component.m_237113_("+"), 95, 9, 0x404040, false);
        graphics.m_280614_(font, Component.m_237113_("→"), 148, 9, 0x404040, false);
        // The controls text starts at x=23, to the right of the catalyst slot at x=1, y=35, and
        // wraps at 180 pixels. The two later blocks use the full 204-pixel width.
        graphics.m_280554_(font, Component.m_237115_("jei.slimic.synthesis.controls"), 23, 36, 180, 0x404040);
        graphics.m_280554_(font, Component.m_237115_("jei.slimic.synthesis.refund"), 0, 64, 204, 0x404040);
        graphics.m_280554_(font, Component.m_237115_("jei.slimic.synthesis.safety"), 0, 98, 204, 0x404040);
    }

    @Override public ResourceLocation getRegistryName(SynthesisFamily recipe) {
        return ResourceLocation.fromNamespaceAndPath("slimic", "synthesis/" + recipe.id());
    }
}
