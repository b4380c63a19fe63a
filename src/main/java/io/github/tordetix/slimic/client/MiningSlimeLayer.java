/*
 * Draws mining gear over the slime model for MiningSlime entities. Every visible miner gets a
 * helmet with a lamp. The two next-generation miner types also get goggles with see-through lenses
 * and a small core item. createLayer defines the four named parts under the HELMET location, and
 * the constructor looks them up from the context by those same names. m_6494_ decides which parts
 * to draw and in what order, then hands the pickaxe and shovel to SlimeEquipmentRenderer.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.MiningSlime;
import io.github.tordetix.slimic.entity.NextGenerationMiningSlime;
import io.github.tordetix.slimic.entity.NextGenerationTunnelSlime;
import io.github.tordetix.slimic.registry.ModItems;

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
import net.minecraft.world.item.ItemDisplayContext;

public final class MiningSlimeLayer extends RenderLayer<FriendlySlime, SlimeModel<FriendlySlime>> {
    /**
     * Key under which createLayer's mesh is registered and from which the constructor fetches it,
     * so both sides must use this same location.
     */
    public static final ModelLayerLocation HELMET = new ModelLayerLocation(
        ResourceLocation.fromNamespaceAndPath("slimic", "mining_helmet"), "main");
    private static final ResourceLocation TEXTURE = SlimeTextures.accessory("mining");
    private static final ResourceLocation GOGGLES = SlimeTextures.accessory("prospecting_goggles");

    private final ModelPart helmet;
    private final ModelPart lamp;
    private final ModelPart goggles;
    private final ModelPart lenses;
    /**
     * Kept only for the item renderer and the SlimeEquipmentRenderer calls made while drawing.
     */
    private final EntityRendererProvider.Context context;

    public MiningSlimeLayer(RenderLayerParent<FriendlySlime, SlimeModel<FriendlySlime>> parent, EntityRendererProvider.Context context) {
        super(parent);
        this.context = context;
        // The four child names looked up here must match the names given in createLayer exactly.
        ModelPart root = context.m_174023_(HELMET);
        this.helmet = root.m_171324_("helmet");
        this.lamp = root.m_171324_("lamp");
        this.goggles = root.m_171324_("goggles");
        this.lenses = root.m_171324_("lenses");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        // Each box gives its corner and then its size, so the brim spans x -4.5 to 4.5 at y 15 to
        // 16, and the narrower block above it spans -3.5 to 3.5.
        mesh.m_171576_().m_171599_("helmet", CubeListBuilder.m_171558_()
            .m_171514_(1, 1).m_171481_(-4.5F, 15.0F, -4.5F, 9.0F, 1.0F, 9.0F)
            .m_171514_(1, 13).m_171481_(-3.5F, 12.0F, -3.5F, 7.0F, 3.0F, 7.0F),
            PartPose.f_171404_);
        mesh.m_171576_().m_171599_("lamp", CubeListBuilder.m_171558_()
            .m_171514_(31, 13).m_171481_(-1.0F, 12.5F, -4.2F, 2.0F, 2.0F, 1.0F),
            PartPose.f_171404_);
        // Two rims sit side by side, each built from top and bottom bars 3.8 wide and two upright
        // bars 2.2 tall. The left rim runs x -4.1 to -0.3 and the right one 0.3 to 4.1, and the
        // 0.6-wide bridge from -0.3 fills the gap between them. The last two boxes are the side
        // straps.
        mesh.m_171576_().m_171599_("goggles", CubeListBuilder.m_171558_()
            .m_171514_(0, 0).m_171481_(-4.1F, 17.5F, -4.6F, 3.8F, 0.4F, 0.4F)
            .m_171514_(0, 0).m_171481_(0.3F, 17.5F, -4.6F, 3.8F, 0.4F, 0.4F)
            .m_171514_(0, 0).m_171481_(-4.1F, 20.1F, -4.6F, 3.8F, 0.4F, 0.4F)
            .m_171514_(0, 0).m_171481_(0.3F, 20.1F, -4.6F, 3.8F, 0.4F, 0.4F)
            .m_171514_(0, 0).m_171481_(-4.1F, 17.9F, -4.6F, 0.4F, 2.2F, 0.4F)
            .m_171514_(0, 0).m_171481_(-0.7F, 17.9F, -4.6F, 0.4F, 2.2F, 0.4F)
            .m_171514_(0, 0).m_171481_(0.3F, 17.9F, -4.6F, 0.4F, 2.2F, 0.4F)
            .m_171514_(0, 0).m_171481_(3.7F, 17.9F, -4.6F, 0.4F, 2.2F, 0.4F)
            .m_171514_(32, 0).m_171481_(-0.3F, 18.5F, -4.55F, 0.6F, 0.4F, 0.3F)
            .m_171514_(32, 32).m_171481_(-4.3F, 18.2F, -4.2F, 0.3F, 0.6F, 7.5F)
            .m_171514_(32, 32).m_171481_(4.0F, 18.2F, -4.2F, 0.3F, 0.6F, 7.5F),
            PartPose.f_171404_);
        // Each lens exactly fills the inside of one rim: the left lens spans x -3.7 to -0.7, the
        // inner faces of the left rim's upright bars, and y 17.9 to 20.1, their full height.
        mesh.m_171576_().m_171599_("lenses", CubeListBuilder.m_171558_()
            .m_171514_(0, 32).m_171481_(-3.7F, 17.9F, -4.5F, 3.0F, 2.2F, 0.1F)
            .m_171514_(0, 32).m_171481_(0.7F, 17.9F, -4.5F, 3.0F, 2.2F, 0.1F),
            PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffer, int packedLight, FriendlySlime slime,
            float limbSwing, float limbSwingAmount, float partialTicks, float bob, float yRot, float xRot) {
        // Only MiningSlime entities get this gear, and nothing is drawn while m_20145_ holds; the
        // pattern variable miner gives access to the tool getters used at the end.
        if (!(slime instanceof MiningSlime miner) || slime.m_20145_()) {
            return;
        }
        helmet.m_104301_(poseStack, buffer.m_6299_(RenderType.m_110458_(TEXTURE)), packedLight, OverlayTexture.f_118083_);
        // The lamp is drawn at full brightness so it glows in the dark.
        lamp.m_104301_(poseStack, buffer.m_6299_(RenderType.m_110458_(TEXTURE)), 0xF000F0, OverlayTexture.f_118083_);
        // Only the two next-generation types get goggles and the core item, so plain miners skip
        // straight from the lamp to their tools.
        if (miner instanceof NextGenerationMiningSlime || miner instanceof NextGenerationTunnelSlime) {
            goggles.m_104301_(poseStack, buffer.m_6299_(RenderType.m_110458_(GOGGLES)), packedLight, OverlayTexture.f_118083_);
            // Unlike every other part here, the lenses use a second render type built from the
            // goggles texture and pass 0.4 as the last colour value, while the rims use the plain
            // call.
            lenses.m_104306_(poseStack, buffer.m_6299_(RenderType.m_110473_(GOGGLES)), packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 0.4F);
            // The offset (0.225, 0.82, -0.02), the 90 and 180 degree turns and the 0.16 scale
            // apply only to the core item. They sit between m_85836_ and m_85849_, so the tools
            // drawn next start from the unchanged pose.
            poseStack.m_85836_();
            poseStack.m_85837_(0.225D, 0.82D, -0.02D);
            poseStack.m_252781_(Axis.f_252436_.m_252977_(90.0F));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(180.0F));
            poseStack.m_85841_(0.16F, 0.16F, 0.16F);
            this.context.m_174025_().m_269128_(ModItems.ROYAL_SYNTHESIS_CORE.get().m_7968_(),
                ItemDisplayContext.FIXED, packedLight, OverlayTexture.f_118083_, poseStack, buffer, slime.m_9236_(), slime.m_19879_());
            poseStack.m_85849_();
        }
        // Tools are drawn last and outside the goggles branch, so every visible miner shows them;
        // the two calls differ only in the tool and the final flag.
        SlimeEquipmentRenderer.held(this.context, poseStack, buffer, packedLight, miner, miner.getPickaxe(), false);
        SlimeEquipmentRenderer.held(this.context, poseStack, buffer, packedLight, miner, miner.getShovel(), true);
    }
}
