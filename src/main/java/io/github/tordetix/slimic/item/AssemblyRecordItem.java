/*
 * Item that shows a named record to the player who uses it: the item's title first, then pages 1
 * to 3 of the record key given at construction.
 */
package io.github.tordetix.slimic.item;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Relic whose title and three record pages are sent to the reading player as translatable
 * messages, in page order.
 */
public final class AssemblyRecordItem extends RoyalRelicItem {
	private final String record;
	public AssemblyRecordItem(Properties properties,String record){super(properties);this.record=record;}
	@Override public InteractionResultHolder<ItemStack> m_7203_(Level level,Player player,InteractionHand hand){
		// Messages go out only on the server side. Both sides return the held stack unchanged,
		// with a result chosen by level.f_46443_.
		if(player instanceof ServerPlayer server){
			server.m_213846_(Component.m_237115_(m_5524_()));
			for(int page=1;page<=3;page++)server.m_213846_(Component.m_237115_("record.slimic."+record+"."+page));
		}
		return InteractionResultHolder.m_19092_(player.m_21120_(hand),level.f_46443_);
	}
}
