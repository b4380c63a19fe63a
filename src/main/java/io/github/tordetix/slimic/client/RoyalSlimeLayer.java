/*
 * Draws head decorations over the slime model for royal guards and for slimes of ancient origin.
 * Royal guards get a band with three points, and ancient-origin slimes get a small crest, so a
 * slime that is both gets both. createLayer defines the two parts at the CROWN location. m_6494_
 * looks each part up by name and draws it with its own texture and colour.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.MiningSlime;
import io.github.tordetix.slimic.entity.RoyalGuardSlime;

import net.minecraft.client.model.SlimeModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class RoyalSlimeLayer extends RenderLayer<FriendlySlime, SlimeModel<FriendlySlime>> {
    public static final ModelLayerLocation CROWN = new ModelLayerLocation(
        ResourceLocation.fromNamespaceAndPath("slimic", "royal_crown"), "main");

    private final ModelPart crown;

    public RoyalSlimeLayer(RenderLayerParent<FriendlySlime, SlimeModel<FriendlySlime>> parent, EntityRendererProvider.Context context) {
        super(parent);
        this.crown = context.m_174023_(CROWN);
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("crown", CubeListBuilder.m_171558_()
            .m_171514_(1, 1).m_171481_(-4.55F, 15.1F, -4.55F, 9.1F, 0.8F, 9.1F)
            .m_171514_(12, 2).m_171481_(-3.5F, 13.6F, -4.5F, 1.0F, 1.5F, 1.0F)
            .m_171514_(12, 2).m_171481_(-0.5F, 13.1F, -4.5F, 1.0F, 2.0F, 1.0F)
            .m_171514_(12, 2).m_171481_(2.5F, 13.6F, -4.5F, 1.0F, 1.5F, 1.0F), PartPose.f_171404_);
        // Same footprint as the combat crest in ProfessionSlimeLayer but 1.5 tall instead of 2.5,
        // so it still ends at y 15.1, where the band begins.
        mesh.m_171576_().m_171599_("relic_crest", CubeListBuilder.m_171558_()
            .m_171514_(40, 1).m_171481_(-0.6F, 13.6F, -3.1F, 1.2F, 1.5F, 6.2F), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, FriendlySlime slime,
            float limbSwing, float limbSwingAmount, float partialTicks, float bob, float yRot, float xRot) {
        // Returns for any slime while m_20145_ holds, and otherwise unless the slime is a royal
        // guard or of ancient origin.
        if (slime.m_20145_() || !(slime instanceof RoyalGuardSlime || slime.hasAncientOrigin())) {
            return;
        }
        // Slimes of ancient origin get a darker crown.
        float tint = slime.hasAncientOrigin() ? 0.75F : 1.0F;
        VertexConsumer vertices = buffer.m_6299_(RenderType.m_110458_(SlimeTextures.accessory("royal_guard")));
        // Only the crown uses the tint and the royal_guard buffer: an ancient royal guard gets
        // 0.75 on three colour channels, a plain one gets 1.0.
        if (slime instanceof RoyalGuardSlime) {
            this.crown.m_171324_("crown").m_104306_(poseStack, vertices, packedLight, OverlayTexture.f_118083_, tint, tint, tint, 1.0F);
        }
        // The crest ignores the tint and is drawn at full colour with the white concrete block
        // texture, in its own buffer.
        if (slime.hasAncientOrigin()) {
            poseStack.m_85836_();
            // Mining slimes have their crest shifted by -0.2 on y. The shift ends at m_85849_, so
            // nothing drawn afterwards is affected.
            if (slime instanceof MiningSlime) {
                poseStack.m_85837_(0.0D, -0.2D, 0.0D);
            }
            this.crown.m_171324_("relic_crest").m_104306_(poseStack,
                buffer.m_6299_(RenderType.m_110458_(ResourceLocation.fromNamespaceAndPath("minecraft", "textures/block/white_concrete.png"))),
                packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
            poseStack.m_85849_();
        }
    }
}
