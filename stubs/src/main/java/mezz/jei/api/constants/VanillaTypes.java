// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.constants.VanillaTypes. Written from the mod's calls; no part of the mod.
package mezz.jei.api.constants;

import mezz.jei.api.ingredients.IIngredientType;
import net.minecraft.world.item.ItemStack;

public class VanillaTypes {
    public static final IIngredientType<ItemStack> ITEM_STACK = new IIngredientType<>() {
        @Override
        public String toString() {
            return "item_stack";
        }
    };

    private VanillaTypes() {
    }
}
