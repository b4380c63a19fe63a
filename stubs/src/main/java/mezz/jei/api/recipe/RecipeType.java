// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.recipe.RecipeType. Written from the mod's calls; no part of the mod.
package mezz.jei.api.recipe;

public class RecipeType<T> {
}
