/*
 * Slime model for FriendlySlime that tints its parts with the slime's dye color. m_6973_ caches
 * the dye's red, green and blue in fields, and the next m_7695_ multiplies the incoming color by
 * them. The model must therefore be set up with a slime before it is drawn for that slime.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.tordetix.slimic.entity.FriendlySlime;

import net.minecraft.client.model.SlimeModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.item.DyeColor;

public final class TintedSlimeModel extends SlimeModel<FriendlySlime>
{
  /**
   * The cached multipliers start at 1, which leaves colors unchanged until the first m_6973_ call.
   */
  private float red = 1.0F;
  private float green = 1.0F;
  private float blue = 1.0F;

  public TintedSlimeModel(ModelPart root)
  {
    super(root);
  }

  @Override
  public void m_6973_(FriendlySlime slime, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch)
  {
    super.m_6973_(slime, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
    // A negative dye id means the slime is undyed
    float[] components = slime.getDyeColorId() < 0 ? new float[] {1.0F, 1.0F, 1.0F} : DyeColor.m_41053_(slime.getDyeColorId()).m_41068_();
    red = components[0];
    green = components[1];
    blue = components[2];
  }

  @Override
  public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay, float red, float green, float blue, float alpha)
  {
    // For example, a cached red of 0.5 and an incoming red of 0.8 draw the part with red 0.4.
    super.m_7695_(pose, consumer, light, overlay, red * this.red, green * this.green, blue * this.blue, alpha);
  }
}
