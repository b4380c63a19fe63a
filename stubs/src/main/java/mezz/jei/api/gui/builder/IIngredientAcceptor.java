// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.gui.builder.IIngredientAcceptor. Written from the mod's calls; no part of the mod.
package mezz.jei.api.gui.builder;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/** Something ingredients can be added to; answers itself for chaining. */
public interface IIngredientAcceptor<THIS extends IIngredientAcceptor<THIS>> {
    THIS addItemStack(ItemStack itemStack);

    THIS addItemStacks(List<ItemStack> itemStacks);
}
