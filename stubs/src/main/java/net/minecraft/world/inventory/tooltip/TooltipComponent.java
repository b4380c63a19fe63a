// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.tooltip.TooltipComponent. Written from the mod's calls; no part of the mod.
package net.minecraft.world.inventory.tooltip;

/** Marker type for extra tooltip content (GuiGraphics.renderTooltip takes an Optional of it). */
public interface TooltipComponent {
}
