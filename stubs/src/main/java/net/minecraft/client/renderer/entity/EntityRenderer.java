// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.entity.EntityRenderer. Written from the mod's calls; no part of the mod.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.LightLayer;

/** Entity renderer: the game's control flow (culling, name tag), drawing nothing. */
public abstract class EntityRenderer<T extends net.minecraft.world.entity.Entity> {
    /** shadowRadius, shadowStrength */
    protected float f_114477_;

    protected EntityRenderer(EntityRendererProvider.Context context) {
    }

    /** shouldRender */
    public boolean m_5523_(T entity, Frustum frustum, double cameraX, double cameraY, double cameraZ) {
        return entity.m_6000_(cameraX, cameraY, cameraZ) && frustum.m_113029_(entity.m_20191_().m_82400_(0.5));
    }

    /** render: shows the name tag when asked, nothing else */
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        if (m_6512_(entity)) {
            m_7649_(entity, entity.m_5446_(), pose, buffers, light);
        }
    }

    /** getTextureLocation */
    public abstract ResourceLocation m_5478_(T entity);

    /** shouldShowName */
    protected boolean m_6512_(T entity) {
        return entity.m_8077_();
    }

    /** renderNameTag: draws nothing */
    protected void m_7649_(T entity, Component name, PoseStack pose, MultiBufferSource buffers, int light) {
    }

    /** getBlockLightLevel */
    protected int m_6086_(T entity, BlockPos pos) {
        return entity.m_9236_().m_45517_(LightLayer.BLOCK, pos);
    }
}
