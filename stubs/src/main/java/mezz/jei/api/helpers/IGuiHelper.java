// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.helpers.IGuiHelper. Written from the mod's calls; no part of the mod.
package mezz.jei.api.helpers;

import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public interface IGuiHelper {
    IDrawable createDrawableItemStack(ItemStack ingredient);

    IDrawable createDrawableItemLike(ItemLike itemLike);

    IDrawableStatic createBlankDrawable(int width, int height);

    IDrawableStatic getRecipeArrow();

    IDrawableStatic getRecipePlusSign();
}
