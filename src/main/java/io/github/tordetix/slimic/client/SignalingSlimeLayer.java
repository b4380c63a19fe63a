/*
 * Draws a small eight-sided cone with TEXTURE on each SignalingSlime, writing straight into the
 * buffer in the current pose with no model parts. m_6494_ builds the geometry on each frame and
 * hands every vertex to vertex. vertex writes the position, white colour, UV, overlay, light and a
 * normal transformed by the pose.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.SignalingSlime;

import net.minecraft.client.model.SlimeModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class SignalingSlimeLayer extends RenderLayer<FriendlySlime, SlimeModel<FriendlySlime>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("slimic",
            "textures/entity/herald_hat.png");
    private static final float RADIUS = .27F;
    private static final float BASE = 1.0F;
    private static final float TIP = .62F;

    public SignalingSlimeLayer(RenderLayerParent<FriendlySlime, SlimeModel<FriendlySlime>> parent) { super(parent); }

    @Override public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int light, FriendlySlime slime,
                                 float limbSwing, float limbSwingAmount, float partial, float ticks, float yaw, float pitch) {
        if (!(slime instanceof SignalingSlime) || slime.m_20145_()) return;
        VertexConsumer buffer = buffers.m_6299_(RenderType.m_110458_(TEXTURE));
        // Eight-sided cone; each side is a quad with the tip vertex doubled
        for (int segment = 0; segment < 8; ++segment) {
            // Each segment spans π/4 radians, so segments 0 to 7 close the full circle.
            double a0 = segment * Math.PI / 4, a1 = (segment + 1) * Math.PI / 4;
            // ny equals -RADIUS / (BASE - TIP) = -.27 / .38, which makes (cos, ny, sin)
            // perpendicular to the slanted side; if RADIUS, BASE or TIP change, this value must
            // follow. Because cos² + sin² = 1, the length is sqrt(1 + ny²), about 1.227.
            float nx = (float) Math.cos((a0 + a1) / 2), ny = -.71052635F,
                    nz = (float) Math.sin((a0 + a1) / 2), len = (float) Math.sqrt(1 + ny * ny);
            nx /= len; ny /= len; nz /= len;
            // The texture is split into eight vertical strips. The tip samples the middle of its
            // strip at v 0, and the base corners use v 1.
            float u0 = segment / 8F, u1 = (segment + 1) / 8F;
            vertex(buffer, poseStack.m_85850_(), light, (float) Math.cos(a0) * RADIUS, BASE, (float) Math.sin(a0) * RADIUS,
                    u0, 1, nx, ny, nz);
            vertex(buffer, poseStack.m_85850_(), light, 0, TIP, 0, (u0 + u1) / 2, 0, nx, ny, nz);
            vertex(buffer, poseStack.m_85850_(), light, 0, TIP, 0, (u0 + u1) / 2, 0, nx, ny, nz);
            vertex(buffer, poseStack.m_85850_(), light, (float) Math.cos(a1) * RADIUS, BASE, (float) Math.sin(a1) * RADIUS,
                    u1, 1, nx, ny, nz);
        }
    }

    private static void vertex(VertexConsumer buffer, PoseStack.Pose pose, int light, float x, float y, float z,
                               float u, float v, float nx, float ny, float nz) {
        buffer.m_252986_(pose.m_252922_(), x, y, z).m_6122_(255, 255, 255, 255).m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(light).m_252939_(pose.m_252943_(), nx, ny, nz).m_5752_();
    }
}
