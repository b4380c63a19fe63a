// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.runtime.IIngredientManager. Written from the mod's calls; no part of the mod.
package mezz.jei.api.runtime;

import java.util.Optional;

import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.ITypedIngredient;

public interface IIngredientManager {
    /** The typed ingredient, or empty when the ingredient is not valid (e.g. an empty stack). */
    <V> Optional<ITypedIngredient<V>> createTypedIngredient(IIngredientType<V> ingredientType, V ingredient);
}
