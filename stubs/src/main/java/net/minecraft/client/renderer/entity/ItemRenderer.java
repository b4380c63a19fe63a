// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.entity.ItemRenderer. Written from the mod's calls; no part of the mod.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemRenderer {
    public ItemRenderer() {
    }

    /** getArmorFoilBuffer: the plain buffer of the type (no glint) */
    public static VertexConsumer m_115184_(MultiBufferSource buffers, RenderType type, boolean noEntity, boolean withGlint) {
        return buffers.m_6299_(type);
    }

    /** renderStatic (held by an entity): draws nothing */
    public void m_269491_(LivingEntity entity, ItemStack stack, ItemDisplayContext context, boolean leftHand, PoseStack pose,
            MultiBufferSource buffers, Level level, int light, int overlay, int seed) {
    }

    /** renderStatic: draws nothing */
    public void m_269128_(ItemStack stack, ItemDisplayContext context, int light, int overlay, PoseStack pose,
            MultiBufferSource buffers, Level level, int seed) {
    }
}
