// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.event.entity.player.ItemTooltipEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.event.entity.player;

public class ItemTooltipEvent extends net.minecraftforge.event.entity.player.PlayerEvent {
}
