/*
 * Provides the JEI category that shows, for each AncientSlime role, the command pedestal turning
 * that role's core, a reagent and one Items.f_42518_ into a companion item. SlimeRestorationRecipe
 * derives the slot contents from the role through its core, reagent and result methods. draw
 * writes the role's name as a header, uses JEI's own plus and arrow drawables between the slots,
 * and adds notes. One of those notes is chosen by whether the role is a mine role.
 */
package io.github.tordetix.slimic.compat.jei;

import io.github.tordetix.slimic.registry.ModWorldBlocks;

import java.util.Locale;

import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableStatic;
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
 * Shows the Command Pedestal path for restoring each Ancient Slime role.
 */
public final class SlimeRestorationCategory implements IRecipeCategory<SlimeRestorationRecipe> {
    public static final RecipeType<SlimeRestorationRecipe> TYPE
        = RecipeType.create("slimic", "slime_restoration", SlimeRestorationRecipe.class);

    private final IDrawable icon;
    /**
     * The arrow and plus drawables are fetched once here and reused on every draw call.
     */
    private final IDrawableStatic arrow;
    private final IDrawableStatic plus;

    public SlimeRestorationCategory(IGuiHelper gui) {
        // The pedestal is looked up by the id string command_pedestal, and the same lookup fills
        // the catalyst slot.
        icon = gui.createDrawableItemLike(ModWorldBlocks.block("command_pedestal"));
        arrow = gui.getRecipeArrow();
        plus = gui.getRecipePlusSign();
    }

    @Override public RecipeType<SlimeRestorationRecipe> getRecipeType() { return TYPE; }
    @Override public Component getTitle() { return Component.m_237115_("jei.slimic.restoration.title"); }
    @Override public int getWidth() { return 168; }
    @Override public int getHeight() { return 121; }
    @Override public IDrawable getIcon() { return icon; }

    @Override public void setRecipe(IRecipeLayoutBuilder builder, SlimeRestorationRecipe recipe,
                                    IFocusGroup focuses) {
        // Slot names give each slot a stable identifier in the slots view, but draw does not read
        // them.
        builder.addInputSlot(1, 25).setStandardSlotBackground()
            .setSlotName("core").addItemStack(recipe.core());
        builder.addInputSlot(37, 25).setStandardSlotBackground()
            .setSlotName("reagent").addItemStack(recipe.reagent());
        builder.addInputSlot(73, 25).setStandardSlotBackground().setSlotName("slimeball")
            .addItemStack(new ItemStack(Items.f_42518_));
        builder.addOutputSlot(139, 25).setOutputSlotBackground()
            .setSlotName("companion").addItemStack(recipe.result());
        builder.addSlot(RecipeIngredientRole.CATALYST, 1, 56)
            .setStandardSlotBackground().setSlotName("station")
            .addItemStack(new ItemStack(ModWorldBlocks.block("command_pedestal")));
    }

    @Override public void draw(SlimeRestorationRecipe recipe, IRecipeSlotsView slots,
                               GuiGraphics graphics, double mouseX, double mouseY) {
        Font font = Minecraft.m_91087_().f_91062_;
        // The header key comes from the role's saved name lowercased with Locale.ROOT. A role
        // saved as MINE_GUARD therefore uses name.slimic.ancient_mine_guard whatever the player's
        // locale.
        graphics.m_280614_(font, Component.m_237115_("name.slimic.ancient_"
            + recipe.role().savedName().toLowerCase(Locale.ROOT)), 0, 2, 0x404040, false);
        // The plus signs at x=21 and x=57 sit 20 pixels right of the first two inputs, and y=28 is
        // three pixels below the slots at y=25. The arrow at x=103 fills the gap before the output
        // at x=139.
        plus.draw(graphics, 21, 28);
        plus.draw(graphics, 57, 28);
        arrow.draw(graphics, 103, 25);
        graphics.m_280614_(font, Component.m_237115_("jei.slimic.restoration.interact"),
            23, 60, 0x404040, false);
        // Mine roles get the overworld note and every other role gets the any-dimension note. The
        // same isMine test chooses the reagent in SlimeRestorationRecipe.
        graphics.m_280614_(font, Component.m_237115_(recipe.role().isMine()
            ? "jei.slimic.restoration.overworld"
            : "jei.slimic.restoration.any_dimension"), 0, 82, 0x404040, false);
        graphics.m_280614_(font, Component.m_237115_("jei.slimic.restoration.arrival"),
            0, 96, 0x404040, false);
        graphics.m_280614_(font, Component.m_237115_("jei.slimic.restoration.training"),
            0, 110, 0x404040, false);
    }

    /**
     * Uses the same lowercased saved name as the header key, so each role gets one location, for
     * example slimic:restoration/mining for a role saved as MINING.
     */
    @Override public ResourceLocation getRegistryName(SlimeRestorationRecipe recipe) {
        return ResourceLocation.fromNamespaceAndPath("slimic",
            "restoration/" + recipe.role().savedName().toLowerCase(Locale.ROOT));
    }
}
