// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.LevelRenderer. Written from the mod's calls; no part of the mod.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.world.phys.AABB;

public class LevelRenderer {
    /** renderLineBox: draws nothing */
    public static void m_109646_(PoseStack pose, VertexConsumer consumer, AABB box, float red, float green, float blue, float alpha) {
    }
}
