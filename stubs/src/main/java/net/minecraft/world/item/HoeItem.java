// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.HoeItem. Written for the tool items; no part of the mod.
package net.minecraft.world.item;

import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

public class HoeItem extends DiggerItem {
    public HoeItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super((float) attackDamage, attackSpeed, tier, blockTag("mineable/hoe"), properties);
    }

    @Override public boolean canPerformAction(ItemStack stack, ToolAction action) { return ToolActions.DEFAULT_HOE_ACTIONS.contains(action); }
}
