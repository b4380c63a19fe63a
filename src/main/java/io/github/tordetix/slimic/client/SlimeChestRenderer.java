/*
 * Renders the slime chest block entity from two standalone baked models, a base and a lid.
 * registerModels, on the mod bus, registers both models so that getModel can find them at draw
 * time. m_6922_ turns both to match the block's FACING, draws the base, then tilts the lid about
 * its hinge by the eased openness and draws it.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import io.github.tordetix.slimic.block.SlimeChestBlock;
import io.github.tordetix.slimic.block.SlimeChestBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.model.data.ModelData;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "slimic", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SlimeChestRenderer implements BlockEntityRenderer<SlimeChestBlockEntity> {
    private static final ResourceLocation BASE = ResourceLocation.fromNamespaceAndPath("slimic", "block/slime_chest_base");
    private static final ResourceLocation LID = ResourceLocation.fromNamespaceAndPath("slimic", "block/slime_chest_lid");

    public SlimeChestRenderer(BlockEntityRendererProvider.Context context) {}

    @SubscribeEvent public static void registerModels(ModelEvent.RegisterAdditional event) {
        event.register(BASE); event.register(LID);
    }

    @Override public void m_6922_(SlimeChestBlockEntity chest, float partialTick, PoseStack poseStack,
                                 MultiBufferSource buffers, int light, int overlay) {
        poseStack.m_85836_();
        poseStack.m_85837_(.5, 0, .5);
        // Rotates about the block's centre by translating there and back. The angle is 180 minus
        // the m_122435_ value of FACING.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180 - chest.m_58900_().m_61143_(SlimeChestBlock.FACING).m_122435_()));
        poseStack.m_85837_(-.5, 0, -.5);
        draw(BASE, chest, poseStack, buffers, light, overlay);
        float open = chest.getOpenness(partialTick);
        // Ease-out curve for the lid opening
        open = 1 - (1 - open) * (1 - open) * (1 - open);
        // The hinge is at y 0.5625 and z 0.9375 of the block, and full openness turns the lid π/2
        // about Axis.f_252529_. The base is drawn before this, so only the lid takes the rotation,
        // and m_85849_ undoes every change made since m_85836_.
        poseStack.m_85837_(0, .5625, .9375);
        poseStack.m_252781_(Axis.f_252529_.m_252961_(open * (float) Math.PI / 2));
        poseStack.m_85837_(0, -.5625, -.9375);
        draw(LID, chest, poseStack, buffers, light, overlay);
        poseStack.m_85849_();
    }

    private void draw(ResourceLocation id, SlimeChestBlockEntity chest, PoseStack poseStack,
                      MultiBufferSource buffers, int light, int overlay) {
        BlockRenderDispatcher dispatcher = Minecraft.m_91087_().m_91289_();
        BakedModel model = Minecraft.m_91087_().m_91304_().getModel(id);
        // Both parts draw against the block atlas in plain colour (1, 1, 1) with ModelData.EMPTY,
        // using whatever pose is current at the call.
        dispatcher.m_110937_().renderModel(poseStack.m_85850_(),
                buffers.m_6299_(RenderType.m_110458_(TextureAtlas.f_118259_)), chest.m_58900_(),
                model, 1, 1, 1, light, overlay, ModelData.EMPTY, RenderType.m_110463_());
    }
}
