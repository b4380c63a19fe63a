/*
 * Spawning item for the herald slime: it supplies the HERALD_SLIME entity type and, when the stack
 * holds an InitialFirework entry, passes the firework read from it to setFirework. The instanceof
 * pattern skips that step for any spawned slime that is not a HeraldSlime.
 */
package io.github.tordetix.slimic.item;

import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.HeraldSlime;
import io.github.tordetix.slimic.registry.ModEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class HeraldSlimeItem extends FriendlySlimeItem {
	public static final String INITIAL_FIREWORK = "InitialFirework";

	public HeraldSlimeItem(Item.Properties properties) {
		super(properties);
	}

	@Override
	protected EntityType<? extends FriendlySlime> entityType() {
		return ModEntities.HERALD_SLIME.get();
	}

	@Override
	protected void initializeSlime(FriendlySlime slime, ItemStack stack) {
		if (slime instanceof HeraldSlime herald && stack.m_41782_() && stack.m_41783_().m_128441_(INITIAL_FIREWORK)) {
			herald.setFirework(ItemStack.m_41712_(stack.m_41783_().m_128469_(INITIAL_FIREWORK)));
		}
	}
}
