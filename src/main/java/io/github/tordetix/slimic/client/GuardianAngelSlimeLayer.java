/*
 * Draws a square halo and a pair of wings on GuardianAngelSlime instances for which m_20145_ is
 * false. The halo geometry comes from the HALO layer that createHalo defines. The wing parts are
 * taken by name from the model baked for SaddleSlimeLayer.WING_LAYER, so that definition must
 * contain children named left and right. The halo uses a constant light value, while the wings use
 * the light passed in, and the wing angles are recomputed on every call from ageInTicks.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.GuardianAngelSlime;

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
import net.minecraft.util.Mth;

public final class GuardianAngelSlimeLayer
    extends RenderLayer<FriendlySlime, SlimeModel<FriendlySlime>> {

  public static final ModelLayerLocation HALO =
      new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("slimic", "guardian_halo"),
          "main");

  private static final ResourceLocation HALO_TEXTURE = SlimeTextures.accessory("guardian_halo");

  private final ModelPart halo;
  private final ModelPart left;
  private final ModelPart right;

  public GuardianAngelSlimeLayer(
      final RenderLayerParent<FriendlySlime, SlimeModel<FriendlySlime>> parent,
      final EntityRendererProvider.Context context) {
    super(parent);
    this.halo = context.m_174023_(HALO);
    // The same wing model as SaddleSlimeLayer's is baked here, so both layers draw the same wing
    // geometry.
    final ModelPart wings =
        context.m_174023_(SaddleSlimeLayer.WING_LAYER);
    this.left = wings.m_171324_("left");
    this.right = wings.m_171324_("right");
  }

  /**
   * Four bars at height 10, each 0.6 high and 0.7 thick, form a square ring. Two 8-long bars run
   * along X at z -4 and z 3.3. Two 6.6-long bars run along Z at x -4 and x 3.3 and fit between the
   * first two, so the corners meet without overlapping. Each bar has its own offset on the 64x64
   * texture.
   */
  public static LayerDefinition createHalo() {
    final MeshDefinition mesh =
        new MeshDefinition();
    final PartDefinition root = mesh.m_171576_();
    final CubeListBuilder halo =
        CubeListBuilder.m_171558_()
            .m_171514_(1, 1)
            .m_171481_(-4.0F, 10.0F, -4.0F, 8.0F, 0.6F, 0.7F)
            .m_171514_(21, 1)
            .m_171481_(-4.0F, 10.0F, 3.3F, 8.0F, 0.6F, 0.7F)
            .m_171514_(41, 1)
            .m_171481_(-4.0F, 10.0F, -3.3F, 0.7F, 0.6F, 6.6F)
            .m_171514_(1, 11)
            .m_171481_(3.3F, 10.0F, -3.3F, 0.7F, 0.6F, 6.6F);
    root.m_171599_("ring", halo,
        PartPose.f_171404_);
    return LayerDefinition.m_171565_(mesh, 64, 64);
  }

  @Override
  public void m_6494_(final PoseStack poseStack, final MultiBufferSource buffer,
      final int packedLight,
      final FriendlySlime slime, final float limbSwing, final float limbSwingAmount,
      final float partialTick, final float ageInTicks, final float netHeadYaw,
      final float headPitch) {
    // Non-angel slimes, and those for which m_20145_ returns true, draw nothing, so the layer can
    // sit on the shared FriendlySlime renderer.
    if (!(slime instanceof GuardianAngelSlime) || slime.m_20145_()) {
      return;
    }
    // The halo uses a constant light value instead of packedLight, unlike the wings below.
    this.halo.m_104301_(poseStack,
        buffer.m_6299_(RenderType.m_110458_(HALO_TEXTURE)), 15728880,
        OverlayTexture.f_118083_);

    // Wings flap opposite each other
    this.left.f_104205_ = 0.4F * Mth.m_14031_(ageInTicks * 0.5F);
    // The angles are set before every draw from ageInTicks. For example, ageInTicks 3.14 gives
    // sin(1.57) ≈ 1, so left is 0.4 and right is -0.4, while the other axis stays at ±0.2.
    this.right.f_104205_ = -this.left.f_104205_;
    this.left.f_104204_ = 0.2F;
    this.right.f_104204_ = -0.2F;
    // One consumer for the wing texture is fetched and used for both wings.
    final VertexConsumer wingsBuffer = buffer.m_6299_(RenderType
        .m_110458_(
            ResourceLocation.fromNamespaceAndPath("slimic",
                "textures/entity/slime_wings.png")));
    this.left.m_104301_(poseStack, wingsBuffer, packedLight, OverlayTexture.f_118083_);
    this.right.m_104301_(poseStack, wingsBuffer, packedLight,
        OverlayTexture.f_118083_);
  }
}
