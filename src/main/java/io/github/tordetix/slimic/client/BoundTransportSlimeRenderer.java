/*
 * Renders a BoundTransportSlime as a normal FriendlySlime, then draws a sagging tether from it to
 * its linked TransportColonyBody. linked() validates the link and returns null on any failed
 * check, and both the culling test and render rely on it. Culling also accepts a box spanning both
 * ends, so the tether still draws when only the body is in view. The tether is a 24-segment
 * parabola drawn as two crossed ribbons, with light blended between the two endpoints and shade
 * alternating per segment.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.tordetix.slimic.entity.BoundTransportSlime;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.TransportColonyBody;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Draws a sagging tether between the transport colony and its linked body. */
public final class BoundTransportSlimeRenderer extends FriendlySlimeRenderer {
    /**
     * 24 segments give 25 points per ribbon, so each of the two ribbons emits 50 vertices.
     */
    private static final int SEGMENTS = 24;

    public BoundTransportSlimeRenderer(EntityRendererProvider.Context context) { super(context); }

    @Nullable
    private static TransportColonyBody linked(BoundTransportSlime colony) {
        TransportColonyBody body = colony.getLinkedBody();
        // Any failing check hides the tether; distance is compared in squared form against
        // (getLinkRange() + 2) squared, e.g. a range of 8 allows up to 100, i.e. 10 blocks.
        return body == null || !body.m_6084_() || body.m_213877_() || body.m_9236_() != colony.m_9236_()
                || body.getColony() != colony || colony.m_20145_() || body.m_20145_()
                || colony.m_20280_(body) > Math.pow(colony.getLinkRange() + 2.0, 2)
                || !colony.m_9236_().m_46805_(colony.m_20183_()) || !colony.m_9236_().m_46805_(body.m_20183_())
                ? null : body;
    }

    @Override
    public boolean m_5523_(FriendlySlime colony, Frustum frustum, double x, double y, double z) {
        if (super.m_5523_(colony, frustum, x, y, z)) return true;
        TransportColonyBody body = linked((BoundTransportSlime) colony);
        // The box spanning both entities' positions, inflated by 1.0, keeps the tether visible
        // when the colony itself is outside the frustum.
        return body != null && frustum.m_113029_(new AABB(colony.m_20182_(), body.m_20182_()).m_82400_(1.0));
    }

    @Override
    public void m_7392_(FriendlySlime colony, float yaw, float partial, PoseStack pose, MultiBufferSource buffers, int light) {
        super.m_7392_(colony, yaw, partial, pose, buffers, light);
        TransportColonyBody body = linked((BoundTransportSlime) colony);
        if (body == null) return;
        // Coordinates are relative to the colony, so the start is just 0.65 of its height straight
        // up.
        Vec3 start = new Vec3(0.0, colony.m_20206_() * 0.65, 0.0);
        // The end is the body's position minus the colony's, both sampled at partial, raised by
        // 0.65 of the body's height.
        Vec3 end = body.m_20318_(partial).m_82546_(colony.m_20318_(partial)).m_82520_(0.0, body.m_20206_() * 0.65, 0.0);
        Vec3 offset = end.m_82546_(start);
        // Sag grows with tether length but is capped, e.g. length 4 gives 0.24, while length 10
        // would give 0.6 and is clipped to 0.35.
        double sag = Math.min(0.35, offset.m_82553_() * 0.06);
        Vec3 side = new Vec3(-offset.f_82481_, 0.0, offset.f_82479_);
        // Normalised and scaled to 0.025, which is half the ribbon width.
        side = side.m_82556_() < 0.0001 ? new Vec3(0.025, 0.0, 0.0) : side.m_82541_().m_82490_(0.025);
        Level level = colony.m_9236_();
        int startBlock = level.m_45517_(LightLayer.BLOCK, colony.m_20183_());
        int endBlock = level.m_45517_(LightLayer.BLOCK, body.m_20183_());
        int startSky = level.m_45517_(LightLayer.SKY, colony.m_20183_());
        int endSky = level.m_45517_(LightLayer.SKY, body.m_20183_());
        VertexConsumer vertices = buffers.m_6299_(RenderType.m_110475_());
        for (int plane = 0; plane < 2; plane++) {
            // Plane 0 widens the ribbon sideways and plane 1 widens it vertically.
            Vec3 thickness = plane == 0 ? side : new Vec3(0.0, 0.025, 0.0);
            for (int step = 0; step <= SEGMENTS; step++) {
                // Plane 1 walks from the end back to the start, continuing the vertex sequence
                // from where plane 0 stopped.
                int segment = plane == 0 ? step : SEGMENTS - step;
                float fraction = segment / (float) SEGMENTS;
                // The drop 4·sag·f·(1−f) is 0 at both ends and equals the full sag at f = 0.5; at
                // f = 0.25 it is 0.75·sag.
                Vec3 point = start.m_82549_(offset.m_82490_(fraction)).m_82520_(0.0, -4.0 * sag * fraction * (1.0F - fraction), 0.0);
                // Block and sky light are each linearly blended from the colony's block to the
                // body's block; the int cast truncates toward zero.
                int packed = LightTexture.m_109885_((int) Mth.m_14179_(fraction, startBlock, endBlock), (int) Mth.m_14179_(fraction, startSky, endSky));
                // Alternating 0.75 and 1.0 shading on even and odd segments gives the tether a
                // banded look.
                float shade = segment % 2 == 0 ? 0.75F : 1.0F;
                vertex(pose, vertices, point.m_82546_(thickness), packed, shade);
                vertex(pose, vertices, point.m_82549_(thickness), packed, shade);
            }
        }
    }

    private static void vertex(PoseStack pose, VertexConsumer vertices, Vec3 point, int light, float shade) {
        // The base colour (0.5, 0.375, 0.22) is multiplied by shade, while alpha stays 1.0.
        vertices.m_252986_(pose.m_85850_().m_252922_(), (float) point.f_82479_, (float) point.f_82480_, (float) point.f_82481_)
                .m_85950_(0.5F * shade, 0.375F * shade, 0.22F * shade, 1.0F).m_85969_(light).m_5752_();
    }
}
