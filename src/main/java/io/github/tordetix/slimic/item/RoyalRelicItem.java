/*
 * Makes an item whose tooltip is one translated line, keyed by the item's description id plus
 * ".tooltip". Subclasses inherit this tooltip.
 */
package io.github.tordetix.slimic.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class RoyalRelicItem extends Item {
	public RoyalRelicItem(Properties properties) {
		super(properties);
	}

	@Override
	public void m_7373_(ItemStack stack, Level level, List<Component> lines,
			TooltipFlag flag) {
		lines.add(Component.m_237115_(m_5524_() + ".tooltip"));
	}
}
