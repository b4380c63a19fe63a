// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.recipe.IFocusGroup. Written from the mod's calls; no part of the mod.
package mezz.jei.api.recipe;

/** The ingredients the player is looking up (given to IRecipeCategory.setRecipe). */
public interface IFocusGroup {
    boolean isEmpty();
}
