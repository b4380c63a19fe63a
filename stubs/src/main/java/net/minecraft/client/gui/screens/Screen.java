// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.screens.Screen. Written from the mod's calls; no part of the mod.
package net.minecraft.client.gui.screens;

public abstract class Screen implements net.minecraft.client.gui.components.Renderable, net.minecraft.client.gui.components.events.GuiEventListener {
}
