/*
 * Draws a second pass of a slime model over the parent renderer's model, choosing the render type
 * from the entity's dye color id. The constructor builds a TintedSlimeModel from the baked
 * ModelLayers.f_171242_ layer. Each render call copies the parent model's state into it, applies
 * the entity's animation values, then draws with RGB and alpha all 1.0.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.tordetix.slimic.entity.FriendlySlime;

import net.minecraft.client.model.SlimeModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;

public final class TintedSlimeOuterLayer extends RenderLayer<FriendlySlime, SlimeModel<FriendlySlime>> {
    private final TintedSlimeModel model;

    public TintedSlimeOuterLayer(RenderLayerParent<FriendlySlime, SlimeModel<FriendlySlime>> parent, EntityRendererProvider.Context context) {
        super(parent);
        this.model = new TintedSlimeModel(context.m_174023_(ModelLayers.f_171242_));
    }

    @Override
    public void m_6494_(
            PoseStack pose,
            MultiBufferSource buffers,
            int light,
            FriendlySlime entity,
            float limbSwing,
            float limbAmount,
            float partialTick,
            float ageInTicks,
            float netHeadYaw,
            float headPitch
    ) {
        // When m_20145_ is true for the entity, no outer layer is drawn at all.
        if (entity.m_20145_()) return;

        // The parent model's properties are copied before setup, so this pass lines up with the
        // body drawn underneath.
        this.m_117386_().m_102624_(this.model);
        this.model.m_6973_(entity, limbSwing, limbAmount, ageInTicks, netHeadYaw, headPitch);
        // A negative dye id means undyed and uses the stock m_110473_ type with the entity
        // texture; an id of 0 or more goes through DyedSlimeRenderType with the same texture.
        RenderType type = entity.getDyeColorId() < 0
                ? RenderType.m_110473_(this.m_117347_(entity))
                : DyedSlimeRenderType.forTexture(this.m_117347_(entity));
        // No vertex tint is applied here, so any colour change comes from the chosen render type;
        // the overlay comes from m_115338_ with 0.0.
        this.model.m_7695_(
                pose,
                buffers.m_6299_(type),
                light,
                LivingEntityRenderer.m_115338_(entity, 0.0F),
                1.0F,
                1.0F,
                1.0F,
                1.0F
        );
    }
}
