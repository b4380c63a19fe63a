// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.constants.RecipeTypes. Written from the mod's calls; no part of the mod.
package mezz.jei.api.constants;

import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.vanilla.IJeiIngredientInfoRecipe;
import net.minecraft.world.item.crafting.CraftingRecipe;

public class RecipeTypes {
    public static final RecipeType<CraftingRecipe> CRAFTING = RecipeType.create("minecraft", "crafting", CraftingRecipe.class);
    public static final RecipeType<IJeiIngredientInfoRecipe> INFORMATION = RecipeType.create("jei", "information", IJeiIngredientInfoRecipe.class);

    private RecipeTypes() {
    }
}
