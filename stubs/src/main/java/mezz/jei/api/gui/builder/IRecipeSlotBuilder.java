// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.gui.builder.IRecipeSlotBuilder. Written from the mod's calls; no part of the mod.
package mezz.jei.api.gui.builder;

/** One slot of a recipe layout. */
public interface IRecipeSlotBuilder extends IIngredientAcceptor<IRecipeSlotBuilder> {
    IRecipeSlotBuilder setStandardSlotBackground();

    IRecipeSlotBuilder setOutputSlotBackground();

    IRecipeSlotBuilder setSlotName(String slotName);
}
