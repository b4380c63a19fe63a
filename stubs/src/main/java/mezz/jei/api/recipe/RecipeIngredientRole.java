// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.recipe.RecipeIngredientRole. Written from the mod's calls; no part of the mod.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT, OUTPUT, CATALYST, RENDER_ONLY;
}
