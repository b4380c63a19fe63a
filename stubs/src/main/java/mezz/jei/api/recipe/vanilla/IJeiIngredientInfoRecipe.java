// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.recipe.vanilla.IJeiIngredientInfoRecipe. Written from the mod's calls; no part of the mod.
package mezz.jei.api.recipe.vanilla;

import java.util.List;

import mezz.jei.api.ingredients.ITypedIngredient;
import net.minecraft.network.chat.FormattedText;

/** An information page about some ingredients (RecipeTypes.INFORMATION). */
public interface IJeiIngredientInfoRecipe {
    List<ITypedIngredient<?>> getIngredients();

    List<FormattedText> getDescription();
}
