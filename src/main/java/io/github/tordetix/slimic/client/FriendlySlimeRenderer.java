/*
 * Draws every FriendlySlime on a tinted slime model with one shared texture and registers twelve
 * render layers in a fixed order. Scaling stretches the body by the interpolated squish and uses a
 * smaller base scale for the two next-generation slime types. Dyed slimes get a dedicated render
 * type, and an active GlowSlime gets a minimum light level. Name tags are raised by an amount that
 * depends on the slime's subtype.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.tordetix.slimic.entity.CleaningSlime;
import io.github.tordetix.slimic.entity.CombatSlime;
import io.github.tordetix.slimic.entity.FieldSlime;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.GlowSlime;
import io.github.tordetix.slimic.entity.MeowSlime;
import io.github.tordetix.slimic.entity.MiningSlime;
import io.github.tordetix.slimic.entity.NextGenerationMiningSlime;
import io.github.tordetix.slimic.entity.NextGenerationTunnelSlime;
import io.github.tordetix.slimic.entity.SignalingSlime;
import io.github.tordetix.slimic.entity.SoggySlime;

import net.minecraft.client.model.SlimeModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public class FriendlySlimeRenderer extends MobRenderer<FriendlySlime, SlimeModel<FriendlySlime>> {
  private static final ResourceLocation TEXTURE =
      ResourceLocation.fromNamespaceAndPath("slimic", "textures/entity/friendly_slime.png");

  /**
   * SignalingSlimeLayer is the only layer built without the context. Layers are added in this
   * order, after the TintedSlimeModel passed to super.
   */
  public FriendlySlimeRenderer(final EntityRendererProvider.Context context) {
    super(context, new TintedSlimeModel(context.m_174023_(ModelLayers.f_171241_)), 0.5F);
    this.m_115326_(new TintedSlimeOuterLayer(this, context));
    this.m_115326_(new MiningSlimeLayer(this, context));
    this.m_115326_(new FieldSlimeLayer(this, context));
    this.m_115326_(new GuardianAngelSlimeLayer(this, context));
    this.m_115326_(new CombatSlimeLayer(this, context));
    this.m_115326_(new SaddleSlimeLayer(this, context));
    this.m_115326_(new TransportSlimeLayer(this, context));
    this.m_115326_(new AdvancedSlimeLayer(this, context));
    this.m_115326_(new HealingSlimeLayer(this, context));
    this.m_115326_(new ProfessionSlimeLayer(this, context));
    this.m_115326_(new RoyalSlimeLayer(this, context));
    this.m_115326_(new SignalingSlimeLayer(this));
  }

  @Override
  protected void m_7546_(final FriendlySlime entity, final PoseStack poseStack,
      final float partialTickTime) {
    // The near-one scale and the tiny lift are applied before the squish scale, so all three
    // compound.
    poseStack.m_85841_(0.999F, 0.999F, 0.999F);
    poseStack.m_252880_(0.0F, 0.001F, 0.0F);
    // Half of the squish, interpolated between oldSquish and squish by partialTickTime. For
    // example, a squish of 1.0 gives a squishAmount of 0.5 and a squishFactor of 1/1.5 ≈ 0.667.
    // With baseScale 2.0, that makes X and Z about 1.33 and Y 3.0, a taller and narrower body. A
    // squish of 0 gives a uniform baseScale.
    final float squishAmount =
        Mth.m_14179_(partialTickTime, entity.oldSquish, entity.squish) / 2.0F;
    final float squishFactor = 1.0F / (squishAmount + 1.0F);
    final float baseScale = entity instanceof NextGenerationMiningSlime
        || entity instanceof NextGenerationTunnelSlime ? 1.5F : 2.0F;
    poseStack.m_85841_(squishFactor * baseScale, baseScale / squishFactor, squishFactor * baseScale);
  }

  @Override
  protected int m_6086_(final FriendlySlime entity, final BlockPos pos) {
    // An active GlowSlime gets a light of at least 14 but keeps any brighter value from super.
    // Inactive GlowSlimes and every other slime use the parent value unchanged.
    return entity instanceof GlowSlime glowSlime && glowSlime.isActive()
        ? Math.max(14, super.m_6086_(entity, pos))
        : super.m_6086_(entity, pos);
  }

  @Override
  public ResourceLocation m_5478_(final FriendlySlime entity) {
    return TEXTURE;
  }

  @Override
  protected RenderType m_7225_(final FriendlySlime entity, final boolean bodyVisible,
      final boolean translucent, final boolean glowing) {
    // A dye color id of zero or more selects the dyed render type, but only while the body is
    // drawn visibly or translucently. A negative id, or a body that is neither, falls back to the
    // parent's choice, which also handles glowing.
    if (entity.getDyeColorId() >= 0 && (bodyVisible || translucent)) {
      return DyedSlimeRenderType.forTexture(TEXTURE);
    }
    return super.m_7225_(entity, bodyVisible, translucent, glowing);
  }

  @Override
  protected void m_7649_(final FriendlySlime entity, final Component name,
      final PoseStack poseStack, final MultiBufferSource buffer,
      final int packedLight) {
    // Pushing before the offsets and popping after super keeps these shifts on the name tag only.
    // The checks are separate ifs, so a slime that matched more than one group would get the
    // offsets summed, for example 0.4 plus 0.8 gives 1.2.
    poseStack.m_85836_();
    if (entity instanceof MiningSlime || entity instanceof FieldSlime
        || entity instanceof CleaningSlime || entity instanceof CombatSlime
        || entity instanceof MeowSlime) {
      poseStack.m_85837_(0.0D, 0.4D, 0.0D);
    }
    if (entity instanceof SoggySlime) {
      poseStack.m_85837_(0.0D, 0.5D, 0.0D);
    }
    if (entity instanceof SignalingSlime) {
      poseStack.m_85837_(0.0D, 0.8D, 0.0D);
    }
    super.m_7649_(entity, name, poseStack, buffer, packedLight);
    poseStack.m_85849_();
  }
}
