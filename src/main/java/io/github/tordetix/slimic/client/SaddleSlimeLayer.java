/*
 * Render layer that draws a saddle and a pair of wings on a SaddleSlime. createLayer and
 * createWings build the two meshes, and the constructor bakes them through SADDLE and WING_LAYER
 * and keeps the named parts. On each frame, m_6494_ draws the saddle and stirrups when the mount
 * is saddled. When equipment slot 1 holds Items.f_42741_, it poses the wings from the mount's
 * flight state and then draws them.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.SaddleSlime;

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
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Items;

public final class SaddleSlimeLayer extends RenderLayer<FriendlySlime, SlimeModel<FriendlySlime>> {
    public static final ModelLayerLocation SADDLE = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("slimic", "slime_saddle"), "main");
    private static final ResourceLocation TEXTURE = SlimeTextures.accessory("saddle");
    private static final ResourceLocation WINGS = ResourceLocation.fromNamespaceAndPath("slimic", "textures/entity/slime_wings.png");
    private final ModelPart saddle;
    private final ModelPart stirrups;
    private final ModelPart wingRoot;
    private final ModelPart leftWing;
    private final ModelPart rightWing;
    public static final ModelLayerLocation WING_LAYER = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("slimic", "slime_wings"), "main");

    public SaddleSlimeLayer(RenderLayerParent<FriendlySlime, SlimeModel<FriendlySlime>> parent, EntityRendererProvider.Context context) {
        super(parent);
        // The part names looked up here must match the names that createLayer and createWings
        // give.
        ModelPart root = context.m_174023_(SADDLE);
        saddle = root.m_171324_("saddle");
        stirrups = root.m_171324_("stirrups");
        // wingRoot is kept whole so that one render call draws both wing children, each with the
        // pose set on it.
        wingRoot = context.m_174023_(WING_LAYER);
        leftWing = wingRoot.m_171324_("left");
        rightWing = wingRoot.m_171324_("right");
    }

    public static LayerDefinition createLayer() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("saddle", CubeListBuilder.m_171558_()
                .m_171514_(1, 1).m_171481_(-4.3F, 15.1F, -4.3F, 8.6F, 1.2F, 8.6F)
                .m_171514_(38, 1).m_171481_(-4.0F, 13.9F, -4.0F, 8.0F, 1.4F, 1.5F)
                .m_171514_(1, 13).m_171481_(-4.0F, 13.9F, 2.5F, 8.0F, 1.4F, 1.5F)
                .m_171514_(22, 13).m_171481_(-4.6F, 16.0F, -1.0F, 0.7F, 5.5F, 2.0F)
                .m_171514_(30, 13).m_171481_(3.9F, 16.0F, -1.0F, 0.7F, 5.5F, 2.0F), PartPose.f_171404_);
        mesh.m_171576_().m_171599_("stirrups", CubeListBuilder.m_171558_()
                .m_171514_(38, 13).m_171481_(-5.1F, 21.0F, -1.6F, 1.4F, 0.6F, 3.2F)
                .m_171514_(50, 13).m_171481_(3.7F, 21.0F, -1.6F, 1.4F, 0.6F, 3.2F), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    public static LayerDefinition createWings() {
        MeshDefinition mesh = new MeshDefinition();
        // Three tapering panels per wing, mirrored by side
        for (int side : new int[] {-1, 1}) {
            CubeListBuilder wing = CubeListBuilder.m_171558_().m_171514_(0, 0);
            // For side -1 the panels run from x -6 to 0, -11 to -6 and -15 to -11. For side 1 they
            // mirror to 0 to 6, 6 to 11 and 11 to 15. Each wing therefore grows outward from its
            // pivot while its panels thin from 0.8 to 0.6 to 0.4.
            wing.m_171481_(side < 0 ? -6.0F : 0.0F, -0.4F, -3.0F, 6.0F, 0.8F, 6.0F);
            wing.m_171514_(0, 8).m_171481_(side < 0 ? -11.0F : 6.0F, -0.3F, -2.5F, 5.0F, 0.6F, 6.0F);
            wing.m_171514_(0, 16).m_171481_(side < 0 ? -15.0F : 11.0F, -0.2F, -1.5F, 4.0F, 0.4F, 5.0F);
            // The pivot sits at x = side * 4.4, so -4.4 for left and 4.4 for right, at y 18. The
            // 32 by 32 texture holds the three panels at rows 0, 8 and 16.
            mesh.m_171576_().m_171599_(side < 0 ? "left" : "right", wing,
                    PartPose.m_171419_(side * 4.4F, 18.0F, 0.0F));
        }
        return LayerDefinition.m_171565_(mesh, 32, 32);
    }

    @Override public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int light, FriendlySlime slime,
                                 float limbSwing, float limbSwingAmount, float partial, float ticks, float yaw, float pitch) {
        // Nothing is drawn for other FriendlySlime kinds, or when m_20145_ is true.
        if (!(slime instanceof SaddleSlime mount) || slime.m_20145_()) return;
        if (mount.isSaddled()) {
            saddle.m_104301_(poseStack, buffers.m_6299_(RenderType.m_110458_(TEXTURE)),
                    light, OverlayTexture.f_118083_);
            stirrups.m_104301_(poseStack, buffers.m_6299_(RenderType.m_110458_(TEXTURE)),
                    light, OverlayTexture.f_118083_);
        }
        if (mount.getEquipment(1).m_150930_(Items.f_42741_)) {
            // Flapping while airborne, held still while gliding down, folded on the ground
            float beat = mount.isFlyingMount() && !mount.isGroundedMount() && !mount.isGlidingDown()
                    ? Mth.m_14031_(ticks * (mount.isBoosting() ? .9F : .5F)) * .38F
                    : mount.isFlyingMount() && !mount.isGroundedMount() ? 0F : -.3F;
            leftWing.f_104205_ = beat;
            // The right wing takes the negated value, so the two wings move as mirror images.
            rightWing.f_104205_ = -beat;
            leftWing.f_104204_ = mount.isFlyingMount() && !mount.isGroundedMount() ? .12F : 1.2F;
            // This reads the value just assigned to the left wing, so these two assignments must
            // stay in this order.
            rightWing.f_104204_ = -leftWing.f_104204_;
            // The item's m_41790_ result is passed to ItemRenderer.m_115184_ along with the wing
            // texture's render type.
            wingRoot.m_104301_(poseStack, ItemRenderer.m_115184_(buffers, RenderType.m_110431_(WINGS),
                    false, mount.getEquipment(1).m_41790_()), light, OverlayTexture.f_118083_);
        }
    }
}
