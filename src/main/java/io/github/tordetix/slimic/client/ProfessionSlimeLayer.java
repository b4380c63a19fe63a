/*
 * Draws at most one profession accessory over the slime model. Cleaning slimes get a cap and
 * badge, combat slimes other than royal guards a band and crest, saddle slimes a bridle and
 * buckle, and soggy slimes a cluster of drops. createLayer puts all seven parts under one root at
 * the DETAILS location, and the constructor keeps that root. m_6494_ picks one profession and
 * draws its parts through draw, using that profession's own accessory texture.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.tordetix.slimic.entity.CleaningSlime;
import io.github.tordetix.slimic.entity.CombatSlime;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.RoyalGuardSlime;
import io.github.tordetix.slimic.entity.SaddleSlime;
import io.github.tordetix.slimic.entity.SoggySlime;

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

public final class ProfessionSlimeLayer extends RenderLayer<FriendlySlime, SlimeModel<FriendlySlime>> {
    public static final ModelLayerLocation DETAILS = new ModelLayerLocation(
        ResourceLocation.fromNamespaceAndPath("slimic", "profession_details"), "main");
    private static final ResourceLocation CLEANING = SlimeTextures.accessory("cleaning");
    private static final ResourceLocation COMBAT = SlimeTextures.accessory("combat");
    private static final ResourceLocation BRIDLE = SlimeTextures.accessory("bridle");
    private static final ResourceLocation SOGGY = SlimeTextures.accessory("soggy");

    /**
     * Root holding every profession part; draw looks up a child from it by name on each call.
     */
    private final ModelPart details;

    public ProfessionSlimeLayer(RenderLayerParent<FriendlySlime, SlimeModel<FriendlySlime>> parent, EntityRendererProvider.Context context) {
        super(parent);
        this.details = context.m_174023_(DETAILS);
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        // A brim at y 14.7 plus a visor 2.1 deep whose front face sits at z -6.1, well past the
        // brim's front edge at -4.6.
        root.m_171599_("cleaning_cap", CubeListBuilder.m_171558_()
            .m_171514_(1, 1).m_171481_(-4.6F, 14.7F, -4.6F, 9.2F, 1.2F, 9.2F)
            .m_171514_(40, 1).m_171481_(-3.8F, 15.7F, -6.1F, 7.6F, 0.45F, 2.1F), PartPose.f_171404_);
        root.m_171599_("cleaning_badge", CubeListBuilder.m_171558_().m_171514_(1, 14)
            .m_171481_(-0.75F, 14.85F, -4.75F, 1.5F, 0.8F, 0.25F), PartPose.f_171404_);
        // The band uses the same box as the royal crown band in RoyalSlimeLayer. The crest above
        // it spans y 12.6 to 15.1 and ends where the band starts.
        root.m_171599_("combat_band", CubeListBuilder.m_171558_().m_171514_(1, 1)
            .m_171481_(-4.55F, 15.1F, -4.55F, 9.1F, 0.8F, 9.1F), PartPose.f_171404_);
        root.m_171599_("combat_crest", CubeListBuilder.m_171558_().m_171514_(40, 1)
            .m_171481_(-0.6F, 12.6F, -3.1F, 1.2F, 2.5F, 6.2F), PartPose.f_171404_);
        // Four strips form a closed ring at y 19.2. The front and back strips are 9.4 wide, and
        // the side strips run z -4.35 to 4.35, so they meet the front and back strips without
        // overlapping.
        root.m_171599_("saddle_bridle", CubeListBuilder.m_171558_()
            .m_171514_(1, 1).m_171481_(-4.7F, 19.2F, -4.7F, 9.4F, 0.65F, 0.35F)
            .m_171514_(23, 1).m_171481_(-4.7F, 19.2F, 4.35F, 9.4F, 0.65F, 0.35F)
            .m_171514_(1, 4).m_171481_(-4.7F, 19.2F, -4.35F, 0.35F, 0.65F, 8.7F)
            .m_171514_(22, 4).m_171481_(4.35F, 19.2F, -4.35F, 0.35F, 0.65F, 8.7F), PartPose.f_171404_);
        // Spans z -4.95 to -4.65, just in front of the bridle's front strip, which starts at -4.7.
        root.m_171599_("saddle_buckle", CubeListBuilder.m_171558_().m_171514_(43, 4)
            .m_171481_(-0.65F, 18.9F, -4.95F, 1.3F, 1.2F, 0.3F), PartPose.f_171404_);
        // A central drop 2.2 across with a smaller one on top reaching y 12.4, and two 1.6 drops
        // placed off to either side.
        root.m_171599_("soggy_drops", CubeListBuilder.m_171558_()
            .m_171514_(1, 1).m_171481_(-1.1F, 13.4F, -1.1F, 2.2F, 2.6F, 2.2F)
            .m_171514_(12, 1).m_171481_(-0.6F, 12.4F, -0.6F, 1.2F, 1.0F, 1.2F)
            .m_171514_(19, 1).m_171481_(-3.4F, 14.4F, 0.4F, 1.6F, 1.6F, 1.6F)
            .m_171514_(28, 1).m_171481_(1.8F, 14.4F, -2.0F, 1.6F, 1.6F, 1.6F), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, FriendlySlime slime,
            float limbSwing, float limbSwingAmount, float partialTicks, float bob, float yRot, float xRot) {
        // Nothing is drawn for any profession while m_20145_ holds.
        if (slime.m_20145_()) {
            return;
        }
        // The branches are exclusive and checked in this order, so a slime that matches more than
        // one type gets only the parts of the first match.
        if (slime instanceof CleaningSlime) {
            draw("cleaning_cap", CLEANING, poseStack, buffer, packedLight);
            draw("cleaning_badge", CLEANING, poseStack, buffer, packedLight);
        } else if (slime instanceof CombatSlime && !(slime instanceof RoyalGuardSlime)) {
            draw("combat_band", COMBAT, poseStack, buffer, packedLight);
            draw("combat_crest", COMBAT, poseStack, buffer, packedLight);
        } else if (slime instanceof SaddleSlime) {
            draw("saddle_bridle", BRIDLE, poseStack, buffer, packedLight);
            draw("saddle_buckle", BRIDLE, poseStack, buffer, packedLight);
        } else if (slime instanceof SoggySlime) {
            draw("soggy_drops", SOGGY, poseStack, buffer, packedLight);
        }
    }

    /**
     * The part name must be one given in createLayer. The buffer for the texture's render type is
     * requested on every call.
     */
    private void draw(String part, ResourceLocation texture, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        this.details.m_171324_(part).m_104301_(poseStack, buffer.m_6299_(RenderType.m_110458_(texture)), packedLight, OverlayTexture.f_118083_);
    }
}
