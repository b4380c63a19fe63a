/*
 * Spawns a logging slime from this item. When the stack's tag holds an "InitialWorkTool" compound,
 * the tool decoded from it is given to the new slime, but only if the slime's matchesTool accepts
 * it.
 */
package io.github.tordetix.slimic.item;

import io.github.tordetix.slimic.entity.FieldSlime;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.registry.ModEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class LoggingSlimeItem extends FriendlySlimeItem {
	public LoggingSlimeItem(Properties properties) {
		super(properties);
	}

	@Override
	protected net.minecraft.world.entity.EntityType<? extends FriendlySlime> entityType() {
		return ModEntities.LOGGING_SLIME.get();
	}

	@Override
	protected void initializeSlime(FriendlySlime slime, ItemStack stack) {
		if (!stack.m_41782_() || !stack.m_41783_().m_128441_("InitialWorkTool")) return;
		ItemStack tool = ItemStack.m_41712_(stack.m_41783_().m_128469_("InitialWorkTool"));
		// The slime is cast to FieldSlime, and it receives a one-count copy of the tool rather
		// than the decoded stack itself.
		if (((FieldSlime) slime).matchesTool(tool))
			((FieldSlime) slime).setTool(tool.m_255036_(1));
	}
}
