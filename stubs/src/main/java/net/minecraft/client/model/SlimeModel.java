// Stand-in for Minecraft 1.20.1: net.minecraft.client.model.SlimeModel. Written from the mod's calls; no part of the mod.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class SlimeModel<T extends net.minecraft.world.entity.Entity> extends net.minecraft.client.model.HierarchicalModel<T> {
    private final ModelPart root;

    public SlimeModel(ModelPart root) {
        this.root = root;
    }

    /** createOuterBodyLayer (vanilla geometry) */
    public static LayerDefinition m_170958_() {
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("cube", CubeListBuilder.m_171558_().m_171514_(0, 0)
                .m_171481_(-4.0F, 16.0F, -4.0F, 8.0F, 8.0F, 8.0F), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    /** createInnerBodyLayer (vanilla geometry) */
    public static LayerDefinition m_170961_() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        root.m_171599_("cube", CubeListBuilder.m_171558_().m_171514_(0, 16)
                .m_171481_(-3.0F, 17.0F, -3.0F, 6.0F, 6.0F, 6.0F), PartPose.f_171404_);
        root.m_171599_("right_eye", CubeListBuilder.m_171558_().m_171514_(32, 0)
                .m_171481_(-3.25F, 18.0F, -3.5F, 2.0F, 2.0F, 2.0F), PartPose.f_171404_);
        root.m_171599_("left_eye", CubeListBuilder.m_171558_().m_171514_(32, 4)
                .m_171481_(1.25F, 18.0F, -3.5F, 2.0F, 2.0F, 2.0F), PartPose.f_171404_);
        root.m_171599_("mouth", CubeListBuilder.m_171558_().m_171514_(32, 8)
                .m_171481_(0.0F, 21.0F, -3.5F, 1.0F, 1.0F, 1.0F), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
    }

    @Override
    public ModelPart m_142109_() {
        return root;
    }
}
