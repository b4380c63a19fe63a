// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.components.Renderable. Written from the mod's calls; no part of the mod.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

@FunctionalInterface
public interface Renderable {
    /** render */
    void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick);
}
