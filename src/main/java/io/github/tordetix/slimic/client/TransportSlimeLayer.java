/*
 * Adds a pack and straps to transport slimes. createLayer defines two parts, "pack" and "straps",
 * on a 64 by 64 texture. The constructor bakes the PACK location from the context and looks both
 * parts up by those same names, so the names must match. Only TransportSlime instances get drawn.
 * A WarehouseSlime gets a shifted, scaled pack, while its straps keep the parent's pose.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.TransportSlime;
import io.github.tordetix.slimic.entity.WarehouseSlime;

import net.minecraft.client.model.SlimeModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class TransportSlimeLayer extends RenderLayer<FriendlySlime, SlimeModel<FriendlySlime>> {
    /**
     * The constructor bakes this location, so it has to be paired with createLayer's definition.
     */
    public static final ModelLayerLocation PACK = new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("slimic", "transport_pack"), "main");
    private static final ResourceLocation TEXTURE = SlimeTextures.accessory("transport");
    private final ModelPart pack;
    private final ModelPart straps;

    public TransportSlimeLayer(
            RenderLayerParent<FriendlySlime, SlimeModel<FriendlySlime>> parent,
            EntityRendererProvider.Context context
    ) {
        super(parent);
        var root = context.m_174023_(PACK);
        this.pack = root.m_171324_("pack");
        this.straps = root.m_171324_("straps");
    }

    public static LayerDefinition createLayer() {
        var mesh = new MeshDefinition();
        var root = mesh.m_171576_();
        // A 7 by 6 by 4 box with its texture origin at (1, 1), spanning z 4.4 to 8.4.
        root.m_171599_(
                "pack",
                CubeListBuilder.m_171558_()
                        .m_171514_(1, 1)
                        .m_171481_(-3.5F, 17.0F, 4.4F, 7.0F, 6.0F, 4.0F),
                PartPose.f_171404_
        );
        // Four thin boxes. Two 0.5-wide side plates sit at x -4.65 and x 4.15, each spanning z
        // -4.2 to 4.6. Two 1.3-wide plates sit at z 4.15. Each box has its own texture origin.
        root.m_171599_(
                "straps",
                CubeListBuilder.m_171558_()
                        .m_171514_(25, 1)
                        .m_171481_(-4.65F, 15.8F, -4.2F, 0.5F, 7.2F, 8.8F)
                        .m_171514_(1, 19)
                        .m_171481_(4.15F, 15.8F, -4.2F, 0.5F, 7.2F, 8.8F)
                        .m_171514_(22, 19)
                        .m_171481_(-4.65F, 17.2F, 4.15F, 1.3F, 5.6F, 0.5F)
                        .m_171514_(28, 19)
                        .m_171481_(3.35F, 17.2F, 4.15F, 1.3F, 5.6F, 0.5F),
                PartPose.f_171404_
        );
        // All texture origins above are measured against this 64 by 64 size.
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6494_(
            PoseStack pose,
            MultiBufferSource buffers,
            int light,
            FriendlySlime entity,
            float limbSwing,
            float limbAmount,
            float partialTick,
            float ageInTicks,
            float netHeadYaw,
            float headPitch
    ) {
        // Any slime that is not a TransportSlime, or any slime for which m_20145_ is true, draws
        // nothing.
        if (!(entity instanceof TransportSlime) || entity.m_20145_()) return;
        // The pose is pushed so the warehouse transform reaches only the pack; it is popped before
        // the straps are drawn.
        pose.m_85836_();
        // Warehouse slimes carry a larger pack
        if (entity instanceof WarehouseSlime) {
            // The translation comes before the scale, so the scaling acts about the shifted origin
            // and the shift itself is not scaled.
            pose.m_85837_(0.0D, -0.25D, -0.1D);
            pose.m_85841_(1.35F, 1.2F, 1.5F);
        }
        this.pack.m_104301_(
                pose,
                buffers.m_6299_(RenderType.m_110458_(TEXTURE)),
                light,
                OverlayTexture.f_118083_
        );
        // Popping restores the pose the layer received, so the straps are drawn unscaled even on
        // warehouse slimes.
        pose.m_85849_();
        // Both parts use OverlayTexture.f_118083_ rather than an overlay computed from the entity.
        this.straps.m_104301_(
                pose,
                buffers.m_6299_(RenderType.m_110458_(TEXTURE)),
                light,
                OverlayTexture.f_118083_
        );
    }
}
