/*
 * Extends the friendly slime renderer to draw a straight beam from a GuardianAngelSlime to the
 * living entity whose id it reports as its beam target. Culling is widened, so the slime still
 * renders when only the box between its eyes and the target's centre is in view. The beam is drawn
 * after the body and layers as crossed flat quads in a translucent yellow. Both methods cast the
 * entity to GuardianAngelSlime, so this renderer must only be registered for that type.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.GuardianAngelSlime;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public final class GuardianAngelSlimeRenderer extends FriendlySlimeRenderer {
  public GuardianAngelSlimeRenderer(final EntityRendererProvider.Context context) {
    super(context);
  }

  @Override
  public boolean m_5523_(
      final FriendlySlime livingEntity,
      final Frustum camera,
      final double camX,
      final double camY,
      final double camZ) {
    // The normal visibility check runs first, so the target lookup happens only for slimes that
    // would otherwise be culled.
    if (super.m_5523_(livingEntity, camera, camX, camY, camZ)) {
      return true;
    }
    // Keep rendering while the beam to the target is visible
    final GuardianAngelSlime slime = (GuardianAngelSlime) livingEntity;
    // A missing or non-living target, or one for which m_6084_ is false, leaves the slime culled.
    if (!(slime.m_9236_().m_6815_(slime.getBeamTargetId()) instanceof LivingEntity target)
        || !target.m_6084_()) {
      return false;
    }
    final Vec3 eye = slime.m_146892_();
    // The box spans from the slime's eye position to the centre of the target's box and is grown
    // by 0.1, so a beam lying along one axis still has volume.
    return camera.m_113029_(new AABB(eye, target.m_20191_().m_82399_()).m_82400_(0.1D));
  }

  @Override
  public void m_7392_(final FriendlySlime slime, final float entityYaw, final float partialTick,
      final PoseStack poseStack, final MultiBufferSource buffer, final int packedLight) {
    super.m_7392_(slime, entityYaw, partialTick, poseStack, buffer, packedLight);
    final GuardianAngelSlime angel = (GuardianAngelSlime) slime;
    final int targetId = angel.getBeamTargetId();
    // Negative ids are rejected before any lookup. A target that cannot be found, is not living,
    // or fails m_6084_ also draws no beam.
    if (targetId < 0
        || !(slime.m_9236_().m_6815_(targetId) instanceof LivingEntity target)
        || !target.m_6084_()) {
      return;
    }
    // The interpolated positions at partialTick give a vector from the slime to the target's
    // mid-height. For example, a slime at (0,64,0) and a target 2 high at (3,64,4) give (3,1,4).
    // The vertices start at the local origin raised by eyeHeight.
    final Vec3 beam =
        target.m_20318_(partialTick)
            .m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D)
            .m_82546_(slime.m_20318_(partialTick));
    final float eyeHeight = slime.m_20192_();
    final VertexConsumer vertices = buffer.m_6299_(RenderType.m_110502_());
    final Matrix4f matrix = poseStack.m_85850_().m_252922_();
    // Two crossed quads from the slime's eyes to the target's center
    for (int plane = 0; plane < 2; plane++) {
      for (int side = -1; side <= 1; side += 2) {
        final float xOffset = plane == 0 ? 0.06F * side : 0.0F;
        final float yOffset = plane == 1 ? 0.06F * side : 0.0F;
        vertices.m_252986_(matrix, -xOffset, eyeHeight - yOffset, 0.0F).m_6122_(255, 245, 150,
            220).m_5752_();
        vertices
            .m_252986_(matrix, (float) beam.f_82479_ - xOffset, (float) beam.f_82480_ - yOffset, (float) beam.f_82481_)
            .m_6122_(255, 245, 150, 220).m_5752_();
        vertices
            .m_252986_(matrix, (float) beam.f_82479_ + xOffset, (float) beam.f_82480_ + yOffset, (float) beam.f_82481_)
            .m_6122_(255, 245, 150, 220).m_5752_();
        vertices.m_252986_(matrix, xOffset, eyeHeight + yOffset, 0.0F).m_6122_(255, 245, 150, 220)
            .m_5752_();
      }
    }
  }
}
