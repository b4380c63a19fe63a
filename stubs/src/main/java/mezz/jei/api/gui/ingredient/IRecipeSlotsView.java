// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.gui.ingredient.IRecipeSlotsView. Written from the mod's calls; no part of the mod.
package mezz.jei.api.gui.ingredient;

/** A read-only view of a laid-out recipe's slots (given to IRecipeCategory.draw). */
public interface IRecipeSlotsView {
}
