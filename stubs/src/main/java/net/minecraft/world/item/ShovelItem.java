// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.ShovelItem. Written for the tool items; no part of the mod.
package net.minecraft.world.item;

import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

public class ShovelItem extends DiggerItem {
    public ShovelItem(Tier tier, float attackDamage, float attackSpeed, Item.Properties properties) {
        super(attackDamage, attackSpeed, tier, blockTag("mineable/shovel"), properties);
    }

    @Override public boolean canPerformAction(ItemStack stack, ToolAction action) { return ToolActions.DEFAULT_SHOVEL_ACTIONS.contains(action); }
}
