/*
 * Draws extra model parts over friendly slimes according to their subclass: a cart with wheels for
 * tunnel slimes and a mustache with a baton for command slimes. createLayer builds the part tree
 * that is registered under DETAILS, and the constructor fetches that baked tree from the renderer
 * context. m_6494_ then picks the parts by the slime's runtime class and draws them with the
 * matching texture. Every part name used when drawing must match a name created in createLayer.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.tordetix.slimic.entity.CommandSlime;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.TunnelSlime;

import net.minecraft.client.model.SlimeModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/** Draws the accessories no other layer covers: the tunnel slime's cart and the commander's mustache and baton. */
public final class AdvancedSlimeLayer extends RenderLayer<FriendlySlime, SlimeModel<FriendlySlime>> {
    /**
     * Registration key for the part tree; the mesh from createLayer must be registered under this
     * same key before the constructor asks the context for it.
     */
    public static final ModelLayerLocation DETAILS = new ModelLayerLocation(
        ResourceLocation.fromNamespaceAndPath("slimic", "advanced_details"), "main");
    private static final ResourceLocation TUNNEL = SlimeTextures.accessory("tunnel");
    private static final ResourceLocation COMMANDER = SlimeTextures.accessory("commander");

    /**
     * The baked root of the tree built by createLayer; it holds all five named children, and each
     * draw picks a subset of them.
     */
    private final ModelPart details;

    public AdvancedSlimeLayer(RenderLayerParent<FriendlySlime, SlimeModel<FriendlySlime>> parent, EntityRendererProvider.Context context) {
        super(parent);
        this.details = context.m_174023_(DETAILS);
    }

    /**
     * Every part uses a zero pose, so each box's coordinates are absolute model-space positions.
     * For example, the cart floor spans x from -3.5 to 3.5 and z from 4.6 to 9.6, behind the body,
     * while the mustache sits at z -4.6 in front.
     */
    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("cart", CubeListBuilder.m_171558_()
            .m_171514_(1, 1).m_171481_(-3.5F, 21.0F, 4.6F, 7.0F, 0.6F, 5.0F)
            .m_171514_(1, 8).m_171481_(-3.5F, 18.5F, 4.6F, 7.0F, 2.5F, 0.5F)
            .m_171514_(1, 12).m_171481_(-3.5F, 18.5F, 9.1F, 7.0F, 2.5F, 0.5F)
            .m_171514_(18, 8).m_171481_(-3.5F, 18.5F, 5.1F, 0.5F, 2.5F, 4.0F)
            .m_171514_(28, 8).m_171481_(3.0F, 18.5F, 5.1F, 0.5F, 2.5F, 4.0F), PartPose.f_171404_);
        root.m_171599_("wheels", CubeListBuilder.m_171558_()
            .m_171514_(1, 17).m_171481_(-4.0F, 21.6F, 5.1F, 0.8F, 2.0F, 2.0F)
            .m_171514_(1, 17).m_171481_(3.2F, 21.6F, 5.1F, 0.8F, 2.0F, 2.0F)
            .m_171514_(1, 17).m_171481_(-4.0F, 21.6F, 7.6F, 0.8F, 2.0F, 2.0F)
            .m_171514_(1, 17).m_171481_(3.2F, 21.6F, 7.6F, 0.8F, 2.0F, 2.0F), PartPose.f_171404_);
        root.m_171599_("mustache", CubeListBuilder.m_171558_()
            .m_171514_(40, 1).m_171481_(-3.0F, 20.4F, -4.6F, 2.6F, 0.8F, 0.5F)
            .m_171514_(40, 1).m_171481_(0.4F, 20.4F, -4.6F, 2.6F, 0.8F, 0.5F)
            .m_171514_(40, 4).m_171481_(-0.5F, 20.1F, -4.6F, 1.0F, 0.6F, 0.5F), PartPose.f_171404_);
        root.m_171599_("baton", CubeListBuilder.m_171558_().m_171514_(40, 8)
            .m_171481_(4.2F, 19.5F, -2.5F, 0.6F, 0.6F, 5.0F), PartPose.f_171404_);
        root.m_171599_("baton_tip", CubeListBuilder.m_171558_().m_171514_(40, 16)
            .m_171481_(4.05F, 19.35F, -3.2F, 0.9F, 0.9F, 0.9F), PartPose.f_171404_);
        // The texture offsets above must fall inside this 64 by 64 sheet; the baton tip at offset
        // (40, 16) is the lowest region used.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, FriendlySlime slime,
            float limbSwing, float limbSwingAmount, float partialTicks, float bob, float yRot, float xRot) {
        // An invisible slime gets no accessories drawn.
        if (slime.m_20145_()) {
            return;
        }
        // The class test decides the parts, so a slime that is neither of these two types draws
        // nothing here.
        if (slime instanceof TunnelSlime) {
            // Both the cart and its wheels go into one buffer bound to the tunnel accessory
            // texture.
            VertexConsumer rail = buffer.m_6299_(RenderType.m_110458_(TUNNEL));
            this.details.m_171324_("cart").m_104301_(poseStack, rail, packedLight, OverlayTexture.f_118083_);
            this.details.m_171324_("wheels").m_104301_(poseStack, rail, packedLight, OverlayTexture.f_118083_);
        } else if (slime instanceof CommandSlime) {
            VertexConsumer golden = buffer.m_6299_(RenderType.m_110458_(COMMANDER));
            // These names must match the children created in createLayer, or the part lookup
            // cannot find them.
            for (String part : new String[] {"mustache", "baton", "baton_tip"}) {
                this.details.m_171324_(part).m_104301_(poseStack, golden, packedLight, OverlayTexture.f_118083_);
            }
        }
    }
}
