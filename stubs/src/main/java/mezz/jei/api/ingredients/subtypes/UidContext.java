// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.ingredients.subtypes.UidContext. Written from the mod's calls; no part of the mod.
package mezz.jei.api.ingredients.subtypes;

public enum UidContext {
    Ingredient, Recipe;
}
