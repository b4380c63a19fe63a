// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.ingredients.ITypedIngredient. Written from the mod's calls; no part of the mod.
package mezz.jei.api.ingredients;

/** An ingredient with its type. */
public interface ITypedIngredient<T> {
    IIngredientType<T> getType();

    T getIngredient();
}
