// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.runtime.IIngredientManager. Written from the mod's calls; no part of the mod.
package mezz.jei.api.runtime;

public interface IIngredientManager {
}
