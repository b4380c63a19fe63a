/*
 * Adds a band around the body and a plus-shaped emblem on its front to HealingSlime instances for
 * which m_20145_ is false. The constructor takes both parts by name from the model baked for BAND,
 * which createLayer defines, so the part names in the two places must match. Both parts use one
 * texture and the entity's own packedLight.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.HealingSlime;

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

public final class HealingSlimeLayer extends RenderLayer<FriendlySlime, SlimeModel<FriendlySlime>> {
  public static final ModelLayerLocation BAND = new ModelLayerLocation(
      ResourceLocation.fromNamespaceAndPath("slimic", "healing_band"), "main");
  private static final ResourceLocation TEXTURE = SlimeTextures.accessory("healing");
  private final ModelPart band;
  private final ModelPart emblem;

  public HealingSlimeLayer(final RenderLayerParent<FriendlySlime, SlimeModel<FriendlySlime>> parent,
      final EntityRendererProvider.Context context) {
    super(parent);
    final ModelPart root = context.m_174023_(BAND);
    this.band = root.m_171324_("band");
    this.emblem = root.m_171324_("emblem");
  }

  public static LayerDefinition createLayer() {
    final MeshDefinition mesh = new MeshDefinition();
    final PartDefinition root = mesh.m_171576_();
    // Four bars, each 1.8 high starting at y 15.5 and 0.5 thick, have their outer faces at ±4.4.
    // The X-wise bars are 8.8 long. The Z-wise bars are 7.8 long, so they fit between them without
    // overlapping.
    root.m_171599_("band", CubeListBuilder.m_171558_()
        .m_171514_(1, 1).m_171481_(-4.4F, 15.5F, -4.4F, 8.8F, 1.8F, 0.5F)
        .m_171514_(22, 1).m_171481_(-4.4F, 15.5F, 3.9F, 8.8F, 1.8F, 0.5F)
        .m_171514_(43, 1).m_171481_(-4.4F, 15.5F, -3.9F, 0.5F, 1.8F, 7.8F)
        .m_171514_(1, 13).m_171481_(3.9F, 15.5F, -3.9F, 0.5F, 1.8F, 7.8F),
        PartPose.f_171404_);
    // A 1 by 2.8 upright centred on x 0, plus two 0.9-wide arms 1.0 high from y 15.9 at x -1.4 and
    // x 0.5. The arms touch the upright's sides and form a plus. The 0.3-thick slab starts at z
    // -4.65, 0.25 in front of the band's front face at -4.4.
    root.m_171599_("emblem", CubeListBuilder.m_171558_()
        .m_171514_(20, 13).m_171481_(-0.5F, 15.0F, -4.65F, 1.0F, 2.8F, 0.3F)
        .m_171514_(25, 13).m_171481_(-1.4F, 15.9F, -4.65F, 0.9F, 1.0F, 0.3F)
        .m_171514_(30, 13).m_171481_(0.5F, 15.9F, -4.65F, 0.9F, 1.0F, 0.3F),
        PartPose.f_171404_);
    return LayerDefinition.m_171565_(mesh, 64, 64);
  }

  @Override
  public void m_6494_(final PoseStack poseStack, final MultiBufferSource buffer,
      final int packedLight, final FriendlySlime slime, final float limbSwing, final float limbSwingAmount,
      final float partialTick, final float ageInTicks, final float netHeadYaw, final float headPitch) {
    // This is the same guard as in GuardianAngelSlimeLayer, so the layer is harmless on slimes of
    // other types.
    if (!(slime instanceof HealingSlime) || slime.m_20145_()) {
      return;
    }
    // Unlike the guardian halo, both parts follow packedLight.
    this.band.m_104301_(poseStack, buffer.m_6299_(RenderType.m_110458_(TEXTURE)),
        packedLight, OverlayTexture.f_118083_);
    this.emblem.m_104301_(poseStack, buffer.m_6299_(RenderType.m_110458_(TEXTURE)),
        packedLight, OverlayTexture.f_118083_);
  }
}
