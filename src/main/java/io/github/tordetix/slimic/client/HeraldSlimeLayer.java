/*
 * Adds a hat to herald slimes by writing eight textured triangles straight into a vertex buffer
 * for each render call, with nothing drawn for other slimes or when m_20145_ is true. Each side
 * spans one eighth of a circle of radius RADIUS at height BASE and meets the others at a single
 * point at height TIP. Each side also takes one eighth of the texture's width and gets one flat
 * normal.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.HeraldSlime;

import net.minecraft.client.model.SlimeModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

/** Draws an eight-sided cone hat on herald slimes. */
public final class HeraldSlimeLayer extends RenderLayer<FriendlySlime, SlimeModel<FriendlySlime>> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("slimic",
            "textures/entity/herald_hat.png");
    private static final float RADIUS = 0.27F;
    private static final float BASE = 1.0F;
    private static final float TIP = 0.62F;

    public HeraldSlimeLayer(RenderLayerParent<FriendlySlime, SlimeModel<FriendlySlime>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, FriendlySlime slime, float limbSwing,
            float limbAmount, float partialTick, float age, float headYaw, float headPitch) {
        if (!(slime instanceof HeraldSlime) || slime.m_20145_()) {
            return;
        }
        VertexConsumer vertices = buffers.m_6299_(RenderType.m_110458_(TEXTURE));
        // Angles advance by PI/4, so side 7 ends at 2 PI and closes the ring where side 0 began.
        for (int side = 0; side < 8; side++) {
            double a1 = side * Math.PI / 4.0D;
            double a2 = (side + 1) * Math.PI / 4.0D;
            float nx = (float) Math.cos((a1 + a2) / 2.0D);
            float nz = (float) Math.sin((a1 + a2) / 2.0D);
            // Slope of the cone side, -RADIUS / (BASE - TIP).
            float ny = -0.71052635F;
            // The horizontal part (cos, sin) is already unit length, so dividing by sqrt(1 + ny²)
            // makes the whole normal unit length: len ≈ 1.2267, ny ≈ -0.579, and nx ≈ 0.753 for
            // side 0.
            float len = (float) Math.sqrt(1.0F + ny * ny);
            nx /= len;
            ny /= len;
            nz /= len;

            // u runs across the eight columns, with v 1 at the base edge and v 0 at the tip.
            float u1 = side / 8.0F;
            float u2 = (side + 1) / 8.0F;
            vertex(vertices, pose.m_85850_(), light, (float) Math.cos(a1) * RADIUS, BASE,
                    (float) Math.sin(a1) * RADIUS, u1, 1, nx, ny, nz);
            // The tip is emitted twice so each side fills the four vertices of a quad while
            // collapsing to a triangle.
            vertex(vertices, pose.m_85850_(), light, 0, TIP, 0, (u1 + u2) / 2.0F, 0, nx, ny, nz);
            vertex(vertices, pose.m_85850_(), light, 0, TIP, 0, (u1 + u2) / 2.0F, 0, nx, ny, nz);
            vertex(vertices, pose.m_85850_(), light, (float) Math.cos(a2) * RADIUS, BASE,
                    (float) Math.sin(a2) * RADIUS, u2, 1, nx, ny, nz);
        }
    }

    private static void vertex(VertexConsumer vertices, PoseStack.Pose pose, int light, float x, float y, float z,
            float u, float v, float nx, float ny, float nz) {
        // Position and normal are transformed by the two matrices of the given pose, and a full
        // white color leaves the texture's colors unchanged.
        vertices.m_252986_(pose.m_252922_(), x, y, z)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light)
                .m_252939_(pose.m_252943_(), nx, ny, nz)
                .m_5752_();
    }
}
