/*
 * Draws a hat on friendly slimes that are FieldSlime instances and then has
 * SlimeEquipmentRenderer.held draw their tool. FarmingSlime gets the straw and band parts with the
 * farmer texture; every other FieldSlime gets the cap with the lumberjack texture. All three parts
 * come from the HATS model layer, whose geometry createLayer defines, and the constructor looks
 * them up by the names createLayer gives them.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.tordetix.slimic.entity.FarmingSlime;
import io.github.tordetix.slimic.entity.FieldSlime;
import io.github.tordetix.slimic.entity.FriendlySlime;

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

/** Draws the work hat of farming and logging field slimes, plus the tool they hold. */
public final class FieldSlimeLayer extends RenderLayer<FriendlySlime, SlimeModel<FriendlySlime>> {
    /**
     * Model layer id; the constructor bakes it through the context, so createLayer's definition
     * must be registered under this id.
     */
    public static final ModelLayerLocation HATS = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("slimic", "field_hats"), "main");
    private static final ResourceLocation FARMING_TEXTURE = SlimeTextures.accessory("farmer");
    private static final ResourceLocation LOGGING_TEXTURE = SlimeTextures.accessory("lumberjack");
    private final ModelPart straw;
    private final ModelPart cap;
    private final ModelPart band;
    /**
     * Kept for drawing the held tool at render time.
     */
    private final EntityRendererProvider.Context context;

    public FieldSlimeLayer(RenderLayerParent<FriendlySlime, SlimeModel<FriendlySlime>> parent,
                           EntityRendererProvider.Context context) {
        super(parent);
        this.context = context;
        ModelPart root = context.m_174023_(HATS);
        // These names must match the children created in createLayer, or the lookup fails.
        straw = root.m_171324_("straw");
        cap = root.m_171324_("cap");
        band = root.m_171324_("band");
    }

    /**
     * All three parts share one mesh on a 64 by 64 texture. The straw hat is a 12x1x12 brim at y
     * 15 over a 7x3x7 crown; the band is 7.2 wide, slightly wider than the 7-wide crown, so it
     * wraps around it. The cap is an 8x3.5x8 dome with a 9x1x3 brim at z -6. Straw and cap both
     * start their UVs at (1, 1) but draw with different textures.
     */
    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("straw", CubeListBuilder.m_171558_()
                .m_171514_(1, 1).m_171481_(-6F, 15F, -6F, 12F, 1F, 12F)
                .m_171514_(1, 16).m_171481_(-3.5F, 12F, -3.5F, 7F, 3F, 7F), PartPose.f_171404_);
        mesh.m_171576_().m_171599_("band", CubeListBuilder.m_171558_()
                .m_171514_(31, 16).m_171481_(-3.6F, 14F, -3.6F, 7.2F, 0.7F, 7.2F), PartPose.f_171404_);
        mesh.m_171576_().m_171599_("cap", CubeListBuilder.m_171558_()
                .m_171514_(1, 1).m_171481_(-4F, 12.5F, -4F, 8F, 3.5F, 8F)
                .m_171514_(35, 1).m_171481_(-4.5F, 15F, -6F, 9F, 1F, 3F), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, FriendlySlime slime,
                       float limbSwing, float limbAmount, float partialTick, float age,
                       float headYaw, float headPitch) {
        // Slimes that are not field slimes, and any slime for which m_20145_ returns true, get
        // neither hat nor tool.
        if (!(slime instanceof FieldSlime field) || slime.m_20145_()) {
            return;
        }
        // The else branch covers every FieldSlime that is not a FarmingSlime.
        if (field instanceof FarmingSlime) {
            straw.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(FARMING_TEXTURE)),
                    light, OverlayTexture.f_118083_);
            band.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(FARMING_TEXTURE)),
                    light, OverlayTexture.f_118083_);
        } else {
            cap.m_104301_(pose, buffers.m_6299_(RenderType.m_110458_(LOGGING_TEXTURE)),
                    light, OverlayTexture.f_118083_);
        }
        // The tool is drawn for both kinds, after the hat.
        SlimeEquipmentRenderer.held(context, pose, buffers, light, field, field.getTool(), false);
    }
}
