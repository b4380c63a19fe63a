// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.registration.ISubtypeRegistration. Written from the mod's calls; no part of the mod.
package mezz.jei.api.registration;

import mezz.jei.api.ingredients.subtypes.ISubtypeInterpreter;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface ISubtypeRegistration {
    void registerSubtypeInterpreter(Item item, ISubtypeInterpreter<ItemStack> interpreter);
}
