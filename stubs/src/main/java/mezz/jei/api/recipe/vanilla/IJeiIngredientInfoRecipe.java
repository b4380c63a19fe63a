// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.recipe.vanilla.IJeiIngredientInfoRecipe. Written from the mod's calls; no part of the mod.
package mezz.jei.api.recipe.vanilla;

public interface IJeiIngredientInfoRecipe {
}
