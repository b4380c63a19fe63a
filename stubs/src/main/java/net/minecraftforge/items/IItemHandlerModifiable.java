// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.items.IItemHandlerModifiable. Written from the mod's calls; no part of the mod.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandlerModifiable extends IItemHandler {
    void setStackInSlot(int slot, ItemStack stack);
}
