/*
 * Draws an item held by a slime. Shield-blocking items and all other items get different offsets,
 * rotations, scales and display contexts, and the x offset is mirrored for the offhand. All
 * transforms are made between the m_85836_ and m_85849_ calls on the caller's pose stack.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ToolActions;

public final class SlimeEquipmentRenderer
{
  private SlimeEquipmentRenderer()
  {
  }

  public static void held(EntityRendererProvider.Context context, PoseStack pose, MultiBufferSource buffers, int light, LivingEntity slime, ItemStack stack, boolean offhand)
  {
    if (stack.m_41619_())
    {
      return;
    }

    boolean shield = stack.canPerformAction(ToolActions.SHIELD_BLOCK);
    pose.m_85836_();
    // Shield and offhand each pick their own values per axis: an offhand sword starts at (-0.34,
    // 1.14, -0.28), and a main-hand shield starts at (0.34, 1.18, -0.34).
    pose.m_85837_(offhand ? -0.34D : 0.34D, shield ? 1.18D : 1.14D, shield ? -0.34D : -0.28D);
    if (shield)
    {
      // Raise the shield forward while blocking
      if (slime.m_21254_())
      {
        pose.m_85837_(0.1D, -0.08D, -0.16D);
      }

      pose.m_252781_(Axis.f_252436_.m_252977_(180.0F));
      pose.m_85841_(0.45F, 0.45F, 0.45F);
      // This shift comes after the 0.45 scale, so it moves 0.225 units in the frame set up before
      // scaling.
      pose.m_85837_(0.5D, 0.5D, 0.5D);
    }
    else
    {
      pose.m_252781_(Axis.f_252436_.m_252977_(offhand ? -25.0F : 25.0F));
      pose.m_252781_(Axis.f_252529_.m_252977_(180.0F));
      pose.m_252781_(Axis.f_252436_.m_252977_(180.0F));
      pose.m_85841_(0.55F, 0.55F, 0.55F);
    }

    // Only non-shield offhand items get the left-hand flag and THIRD_PERSON_LEFT_HAND; shields
    // always render with NONE.
    context.m_174025_().m_269491_(slime, stack, shield ? ItemDisplayContext.NONE : offhand ? ItemDisplayContext.THIRD_PERSON_LEFT_HAND
      : ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, !shield && offhand, pose, buffers, slime.m_9236_(), light, OverlayTexture.f_118083_, slime.m_19879_());
    pose.m_85849_();
  }
}
