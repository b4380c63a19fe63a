// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.block.ModelBlockRenderer. Written from the mod's calls; no part of the mod.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public class ModelBlockRenderer {
    public ModelBlockRenderer() {
    }

    /** Forge renderModel: draws nothing */
    public void renderModel(PoseStack.Pose pose, VertexConsumer consumer, BlockState state, BakedModel model,
            float red, float green, float blue, int light, int overlay, ModelData data, RenderType renderType) {
    }
}
