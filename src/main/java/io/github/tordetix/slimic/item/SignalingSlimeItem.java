/*
 * Spawns a signaling slime from this item. A firework saved under INITIAL_FIREWORK is passed to
 * the new slime.
 */
package io.github.tordetix.slimic.item;

import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.SignalingSlime;
import io.github.tordetix.slimic.registry.ModEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class SignalingSlimeItem extends FriendlySlimeItem {
	public static final String INITIAL_FIREWORK = "InitialFirework";

	public SignalingSlimeItem(Properties properties) {
		super(properties);
	}

	@Override
	protected net.minecraft.world.entity.EntityType<? extends FriendlySlime> entityType() {
		return ModEntities.SIGNALING_SLIME.get();
	}

	@Override
	protected void initializeSlime(FriendlySlime slime, ItemStack stack) {
		// Nothing happens for a slime that isn't a SignalingSlime or for a stack without the key.
		// The decoded stack is passed on without any type or count check.
		if (!(slime instanceof SignalingSlime signaling) || !stack.m_41782_()
				|| !stack.m_41783_().m_128441_(INITIAL_FIREWORK))
			return;
		signaling.setFirework(ItemStack.m_41712_(stack.m_41783_().m_128469_(INITIAL_FIREWORK)));
	}
}
