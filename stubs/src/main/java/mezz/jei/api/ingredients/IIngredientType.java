// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.ingredients.IIngredientType. Written from the mod's calls; no part of the mod.
package mezz.jei.api.ingredients;

/** A kind of ingredient (item stacks, fluids...). */
public interface IIngredientType<T> {
}
