// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.AxeItem. Written for the tool items; no part of the mod.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

/**
 * No useOn override here; vanilla's strips logs.
 */
public class AxeItem extends DiggerItem {
    public AxeItem(Tier tier, float attackDamage, float attackSpeed, Item.Properties properties) {
        super(attackDamage, attackSpeed, tier, blockTag("mineable/axe"), properties);
    }

    @Override public boolean canPerformAction(ItemStack stack, ToolAction action) { return ToolActions.DEFAULT_AXE_ACTIONS.contains(action); }
    @Override public boolean canDisableShield(ItemStack stack, ItemStack shield, LivingEntity entity, LivingEntity attacker) { return true; }
}
