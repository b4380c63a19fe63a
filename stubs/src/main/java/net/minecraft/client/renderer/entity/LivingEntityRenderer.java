// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.entity.LivingEntityRenderer. Written from the mod's calls; no part of the mod.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * The game's render flow without drawing: rotations and scale on the pose stack, the model's setupAnim and
 * renderToBuffer with the chosen render type, then every layer, then the name tag.
 */
public abstract class LivingEntityRenderer<T extends net.minecraft.world.entity.LivingEntity, M extends net.minecraft.client.model.EntityModel<T>> extends net.minecraft.client.renderer.entity.EntityRenderer<T> implements net.minecraft.client.renderer.entity.RenderLayerParent<T, M> {
    /** model, layers */
    protected M f_115290_;
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    public LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadowRadius) {
        super(context);
        this.f_115290_ = model;
        this.f_114477_ = shadowRadius;
    }

    /** addLayer */
    protected final boolean m_115326_(RenderLayer<T, M> layer) {
        return f_115291_.add(layer);
    }

    /** getModel */
    @Override
    public M m_7200_() {
        return f_115290_;
    }

    /** The layers added so far (stand-in accessor). */
    public List<RenderLayer<T, M>> layers() {
        return f_115291_;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        float ageInTicks = entity.f_19797_ + partialTick;
        m_7523_(entity, pose, ageInTicks, entityYaw, partialTick);
        pose.m_85841_(-1.0F, -1.0F, 1.0F);
        m_7546_(entity, pose, partialTick);
        pose.m_85837_(0.0, -1.501F, 0.0);
        // Limb swing, limb swing amount, head yaw and head pitch are always passed as 0 here and
        // to each layer, where the game derives them from the entity's walk animation and head
        // rotation.
        f_115290_.m_6839_(entity, 0.0F, 0.0F, partialTick);
        f_115290_.m_6973_(entity, 0.0F, 0.0F, ageInTicks, 0.0F, 0.0F);
        boolean bodyVisible = !entity.m_20145_();
        // The translucent and glowing arguments are fixed at false, unlike the game, which sets
        // them from invisibility to the viewing player and from glowing.
        RenderType type = m_7225_(entity, bodyVisible, false, false);
        if (type != null) {
            f_115290_.m_7695_(pose, buffers.m_6299_(type), light, m_115338_(entity, 0.0F), 1.0F, 1.0F, 1.0F, bodyVisible ? 1.0F : 0.15F);
        }
        for (RenderLayer<T, M> layer : f_115291_) {
            layer.m_6494_(pose, buffers, light, entity, 0.0F, 0.0F, partialTick, ageInTicks, 0.0F, 0.0F);
        }
        pose.m_85849_();
        super.m_7392_(entity, entityYaw, partialTick, pose, buffers, light);
    }

    /** getRenderType */
    protected RenderType m_7225_(T entity, boolean bodyVisible, boolean translucent, boolean glowing) {
        ResourceLocation texture = m_5478_(entity);
        if (translucent) {
            return RenderType.m_110473_(texture);
        } else if (bodyVisible) {
            return f_115290_.m_103119_(texture);
        } else {
            return glowing ? RenderType.m_110491_(texture) : null;
        }
    }

    /** getOverlayCoords */
    public static int m_115338_(LivingEntity entity, float whiteOverlayProgress) {
        return OverlayTexture.m_118090_(OverlayTexture.m_118093_(whiteOverlayProgress),
                OverlayTexture.m_118096_(entity.f_20916_ > 0 || entity.f_20919_ > 0));
    }

    /** setupRotations */
    protected void m_7523_(T entity, PoseStack pose, float ageInTicks, float rotationYaw, float partialTick) {
        pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - rotationYaw));
    }

    /** scale */
    protected void m_7546_(T entity, PoseStack pose, float partialTick) {
    }
}
