// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.components.AbstractWidget. Written from the mod's calls; no part of the mod.
package net.minecraft.client.gui.components;

public abstract class AbstractWidget implements net.minecraft.client.gui.components.Renderable, net.minecraft.client.gui.components.events.GuiEventListener {
}
