// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.GameRenderer. Written from the mod's calls; no part of the mod.
package net.minecraft.client.renderer;

import net.minecraft.client.gui.MapRenderer;

public class GameRenderer {
    private final MapRenderer mapRenderer = new MapRenderer();

    public GameRenderer() {
    }

    /** getMapRenderer */
    public MapRenderer m_109151_() {
        return mapRenderer;
    }
}
