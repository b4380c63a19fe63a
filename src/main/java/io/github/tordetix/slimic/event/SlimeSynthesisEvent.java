/*
 * Cancelable player event carrying the normal, ancient and result stacks of a slime synthesis.
 * Each stack goes through m_41777_ once when stored and again on every read, so handlers get what
 * that call returns rather than the fields themselves.
 */
package io.github.tordetix.slimic.event;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable public final class SlimeSynthesisEvent extends PlayerEvent {
	private final ItemStack normal, ancient, result;
	public SlimeSynthesisEvent(ServerPlayer player, ItemStack normal, ItemStack ancient,
			ItemStack result) {
		super(player);
		this.normal = normal.m_41777_();
		this.ancient = ancient.m_41777_();
		this.result = result.m_41777_();
	}
	public ItemStack normal() { return normal.m_41777_(); }
	public ItemStack ancient() { return ancient.m_41777_(); }
	public ItemStack result() { return result.m_41777_(); }
}
