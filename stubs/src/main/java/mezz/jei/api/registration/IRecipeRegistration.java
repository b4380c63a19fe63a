// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.registration.IRecipeRegistration. Written from the mod's calls; no part of the mod.
package mezz.jei.api.registration;

import java.util.List;

import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.runtime.IIngredientManager;

public interface IRecipeRegistration {
    IJeiHelpers getJeiHelpers();

    IIngredientManager getIngredientManager();

    <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes);
}
