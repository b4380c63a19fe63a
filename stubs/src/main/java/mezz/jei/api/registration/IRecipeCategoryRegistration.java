// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.registration.IRecipeCategoryRegistration. Written from the mod's calls; no part of the mod.
package mezz.jei.api.registration;

import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.recipe.category.IRecipeCategory;

public interface IRecipeCategoryRegistration {
    void addRecipeCategories(IRecipeCategory<?>... recipeCategories);

    IJeiHelpers getJeiHelpers();
}
