// Stand-in for Minecraft 1.20.1: net.minecraft.client.model.HierarchicalModel. Written from the mod's calls; no part of the mod.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.geom.ModelPart;

public abstract class HierarchicalModel<E extends net.minecraft.world.entity.Entity> extends net.minecraft.client.model.EntityModel<E> {
    public HierarchicalModel() {
        super();
    }

    @Override
    public void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay,
            float red, float green, float blue, float alpha) {
        m_142109_().m_104306_(pose, consumer, light, overlay, red, green, blue, alpha);
    }

    /** root */
    public abstract ModelPart m_142109_();
}
