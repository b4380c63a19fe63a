/*
 * Companion item whose entity type comes from a supplier given at construction and read each time
 * entityType is called. Its tooltip differs for stacks that hold a stored slime.
 */
package io.github.tordetix.slimic.item;

import io.github.tordetix.slimic.entity.FriendlySlime;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * A stored companion colony whose entity type is supplied at registration.
 */
public final class BoundColonyItem extends FriendlySlimeItem {
	private final Supplier<? extends EntityType<? extends FriendlySlime>>type;
	public BoundColonyItem(Properties properties,Supplier<? extends EntityType<? extends FriendlySlime>>type){super(properties);this.type=type;}
	@Override protected EntityType<? extends FriendlySlime>entityType(){return type.get();}
	/**
	 * A stack whose tag holds SlimeData shows the parent tooltip for the stored slime. Anything
	 * else shows the item's own description line plus a note that the colony exists only in stored
	 * form.
	 */
	@Override public void m_7373_(ItemStack stack,Level level,List<Component>lines,TooltipFlag flag){
		if(stack.m_41782_()&&stack.m_41783_().m_128441_("SlimeData"))super.m_7373_(stack,level,lines,flag);
		else{
			lines.add(Component.m_237115_(m_5524_()+".tooltip").m_130940_(ChatFormatting.GRAY));
			lines.add(Component.m_237115_("item.slimic.colony.stored_only").m_130940_(ChatFormatting.GRAY));
		}
	}
}
