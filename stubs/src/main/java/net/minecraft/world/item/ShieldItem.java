// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.ShieldItem. Written for the vanilla shield; no part of the mod.
package net.minecraft.world.item;

import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

public class ShieldItem extends Item {
    public ShieldItem(Item.Properties properties) { super(properties); }

    @Override public boolean canPerformAction(ItemStack stack, ToolAction action) { return ToolActions.DEFAULT_SHIELD_ACTIONS.contains(action); }
}
