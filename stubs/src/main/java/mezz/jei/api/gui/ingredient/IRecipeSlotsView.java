// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.gui.ingredient.IRecipeSlotsView. Written from the mod's calls; no part of the mod.
package mezz.jei.api.gui.ingredient;

public interface IRecipeSlotsView {
}
