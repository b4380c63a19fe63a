/*
 * Places transport slimes from this item, starting them idle and waiting unless the stack carries
 * saved transport work state under its slime data.
 */
package io.github.tordetix.slimic.item;

import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.TransportSlime;
import io.github.tordetix.slimic.registry.ModEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;

public final class TransportSlimeItem extends FriendlySlimeItem {
	public TransportSlimeItem(Properties properties) {
		super(properties);
	}

	@Override
	protected EntityType<? extends FriendlySlime> entityType() {
		return ModEntities.TRANSPORT_SLIME.get();
	}

	@Override
	protected void initializeSlime(FriendlySlime slime, ItemStack stack) {
		// A stack with no tag, or whose slime data lacks the TransportWorking key, spawns a slime
		// that is not working and is waiting.
		if (!stack.m_41782_() || !stack.m_41783_().m_128469_("SlimeData").m_128441_("TransportWorking")) {
			((TransportSlime) slime).setWorking(false);
			slime.setWaiting(true);
		}
	}
}
