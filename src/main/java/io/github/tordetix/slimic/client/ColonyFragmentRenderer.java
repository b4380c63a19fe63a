/*
 * Renders the colony fragment mob as a slime. The parent renderer draws the base slime model with
 * a shadow radius of 0.35, and an added layer draws a translucent outer slime shell plus a small
 * role glyph. The value of entity.role() drives both the body texture path and which glyph part is
 * drawn. Its constant names must therefore match the part names "attack", "cohesion" and
 * "returning" built in coreLayer, and each needs a texture file. coreLayer has to be registered
 * under CORES before this renderer is constructed, since the constructor bakes that layer.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.tordetix.slimic.entity.ColonyFragment;

import java.util.Locale;

import net.minecraft.client.model.SlimeModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class ColonyFragmentRenderer extends MobRenderer<ColonyFragment, SlimeModel<ColonyFragment>> {
    public static final ModelLayerLocation CORES = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("slimic", "colony_fragment"), "cores");

    public static LayerDefinition coreLayer() {
        var mesh = new MeshDefinition();
        // Each glyph is a few thin boxes, 0.25 deep, at z -4.2. All three parts share UV origin
        // 0,0 on a 16 by 16 texture and are later drawn with the gold block texture.
        mesh.m_171576_().m_171599_("attack",
                CubeListBuilder.m_171558_().m_171514_(0, 0)
                        .m_171481_(-.5f, 19, -4.2f, 1, 1, .25f)
                        .m_171481_(-1.5f, 20, -4.2f, 3, 1, .25f), PartPose.f_171404_);
        mesh.m_171576_().m_171599_("cohesion",
                CubeListBuilder.m_171558_().m_171514_(0, 0)
                        .m_171481_(-.5f, 18.5f, -4.2f, 1, 1, .25f)
                        .m_171481_(-1.5f, 19.5f, -4.2f, 3, 1, .25f)
                        .m_171481_(-.5f, 20.5f, -4.2f, 1, 1, .25f), PartPose.f_171404_);
        mesh.m_171576_().m_171599_("returning",
                CubeListBuilder.m_171558_().m_171514_(0, 0)
                        .m_171481_(-1, 19, -4.2f, 1, 3, .25f)
                        .m_171481_(0, 20, -4.2f, 1, 1, .25f)
                        .m_171481_(-2, 20, -4.2f, 1, 1, .25f), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 16, 16);
    }

    public ColonyFragmentRenderer(EntityRendererProvider.Context context) {
        // The base model is baked from ModelLayers.f_171241_ and the shell from f_171242_, both as
        // SlimeModel over the same entity type.
        super(context, new SlimeModel<>(context.m_174023_(ModelLayers.f_171241_)), .35f);
        var outer = new SlimeModel<ColonyFragment>(context.m_174023_(ModelLayers.f_171242_));
        var cores = context.m_174023_(CORES);
        m_115326_(new RenderLayer<>(this) {
            @Override
            public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, ColonyFragment entity,
                               float swing, float amount, float partial, float age, float yaw, float pitch) {
                // When m_20145_ is true the whole layer is skipped, so neither the shell nor the
                // glyph is drawn.
                if (entity.m_20145_()) {
                    return;
                }
                // outer is a single instance shared by every fragment this renderer draws. The
                // parent model acts on it through m_102624_ each frame before it is drawn.
                m_117386_().m_102624_(outer);
                // The shell reuses the fragment's own body texture with white tint and alpha 0.85.
                outer.m_7695_(pose, buffers.m_6299_(RenderType.m_110473_(m_117347_(entity))),
                        light, OverlayTexture.f_118083_, 1, 1, 1, .85f);
                cores.m_171324_(entity.role().name().toLowerCase(Locale.ROOT)).m_104301_(pose,
                        buffers.m_6299_(RenderType.m_110458_(
                                ResourceLocation.withDefaultNamespace("textures/block/gold_block.png"))),
                        light, OverlayTexture.f_118083_);
            }
        });
    }

    @Override
    protected void m_7546_(ColonyFragment entity, PoseStack pose, float partial) {
        // Applies a factor of 1.5 on all three axes of the pose for this entity before the model
        // is drawn.
        pose.m_85841_(1.5f, 1.5f, 1.5f);
    }

    @Override
    public ResourceLocation m_5478_(ColonyFragment entity) {
        // Example: role ATTACK resolves to slimic:textures/entity/colony_fragment_attack.png.
        return ResourceLocation.fromNamespaceAndPath("slimic",
                "textures/entity/colony_fragment_" + entity.role().name().toLowerCase(Locale.ROOT) + ".png");
    }
}
