// Stand-in for Minecraft 1.20.1: net.minecraft.client.gui.MapRenderer. Written from the mod's calls; no part of the mod.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

public class MapRenderer {
    public MapRenderer() {
    }

    /** render: draws nothing */
    public void m_168771_(PoseStack pose, MultiBufferSource buffers, int mapId, MapItemSavedData data, boolean active, int light) {
    }
}
