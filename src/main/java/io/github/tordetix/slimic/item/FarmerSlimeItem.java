/*
 * Spawning item for the farmer slime: it supplies the FARMER_SLIME entity type and, at spawn,
 * gives the new slime the InitialWorkTool stored in the stack if matchesTool accepts it. Unless
 * the stack's SlimeData holds a FarmingWork entry, the slime is set to not working and waiting.
 */
package io.github.tordetix.slimic.item;

import io.github.tordetix.slimic.entity.FieldSlime;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.registry.ModEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class FarmerSlimeItem extends FriendlySlimeItem {
	public FarmerSlimeItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	protected EntityType<? extends FriendlySlime> entityType() {
		return ModEntities.FARMER_SLIME.get();
	}

	@Override
	protected void initializeSlime(FriendlySlime slime, ItemStack stack) {
		if (stack.m_41782_() && stack.m_41783_().m_128441_("InitialWorkTool")) {
			ItemStack tool = ItemStack.m_41712_(stack.m_41783_().m_128469_("InitialWorkTool"));
			if (((FieldSlime) slime).matchesTool(tool)) {
				((FieldSlime) slime).setTool(tool.m_255036_(1));
			}
		}
		// When m_41782_ fails, the right side is never evaluated, so a stack failing either test
		// leaves the slime idle and waiting.
		if (!stack.m_41782_() || !stack.m_41783_().m_128469_("SlimeData").m_128441_("FarmingWork")) {
			((FieldSlime) slime).setWorking(false);
			slime.setWaiting(true);
		}
	}
}
