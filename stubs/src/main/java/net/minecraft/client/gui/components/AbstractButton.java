// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.components.AbstractButton. Written from the mod's calls; no part of the mod.
package net.minecraft.client.gui.components;

public abstract class AbstractButton extends net.minecraft.client.gui.components.AbstractWidget {
}
