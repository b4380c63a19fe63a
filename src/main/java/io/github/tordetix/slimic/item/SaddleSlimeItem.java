/*
 * Spawns a saddle slime from this item. When the tag holds "InitialSaddle", the slime is set
 * waiting, and if the saved item is a saddle, a one-count copy goes into equipment slot 0.
 */
package io.github.tordetix.slimic.item;

import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.SaddleSlime;
import io.github.tordetix.slimic.registry.ModEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class SaddleSlimeItem extends FriendlySlimeItem {
	public SaddleSlimeItem(Properties properties) {
		super(properties);
	}

	@Override
	protected net.minecraft.world.entity.EntityType<? extends FriendlySlime> entityType() {
		return ModEntities.SADDLE_SLIME.get();
	}

	@Override
	protected void initializeSlime(FriendlySlime slime, ItemStack stack) {
		if (!stack.m_41782_() || !stack.m_41783_().m_128441_("InitialSaddle")) return;
		// The slime waits even when the saved item turns out not to be a saddle.
		slime.setWaiting(true);
		ItemStack saddle = ItemStack.m_41712_(stack.m_41783_().m_128469_("InitialSaddle"));
		if (saddle.m_150930_(Items.f_42450_))
			((SaddleSlime) slime).setEquipment(0, saddle.m_255036_(1));
	}
}
