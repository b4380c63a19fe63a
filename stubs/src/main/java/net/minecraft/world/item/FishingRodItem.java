// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.FishingRodItem. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item;

import net.minecraftforge.common.ToolAction;
import net.minecraftforge.common.ToolActions;

/** Casting a hook is physics: use() passes in the stand-in. */
public class FishingRodItem extends Item {
    public FishingRodItem(Item.Properties properties) { super(properties); }

    @Override public int m_6473_() { return 1; }
    @Override public boolean canPerformAction(ItemStack stack, ToolAction action) { return ToolActions.DEFAULT_FISHING_ROD_ACTIONS.contains(action); }
}
