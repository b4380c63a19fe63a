// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.gui.builder.IRecipeLayoutBuilder. Written from the mod's calls; no part of the mod.
package mezz.jei.api.gui.builder;

import mezz.jei.api.recipe.RecipeIngredientRole;

/** Lays out a recipe's slots. */
public interface IRecipeLayoutBuilder {
    IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y);

    default IRecipeSlotBuilder addInputSlot(int x, int y) {
        return addSlot(RecipeIngredientRole.INPUT, x, y);
    }

    default IRecipeSlotBuilder addOutputSlot(int x, int y) {
        return addSlot(RecipeIngredientRole.OUTPUT, x, y);
    }
}
