/*
 * Draws an AncientSlime at double size with a tinted outer shell and accessories picked by its
 * role. The constructor bakes the accessory model roots of the other slime layers once and
 * registers an anonymous render layer. On each render pass that layer reads slime.role() and draws
 * the matching named child parts. Parts that share a texture also share one VertexConsumer. MINING
 * and TUNNEL share the helmet and held item, TUNNEL adds a cart, MINE_GUARD gets two fixed held
 * items, TRANSPORT a pack, and COMMAND a crown with mustache and baton.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.tordetix.slimic.entity.AncientSlime;

import net.minecraft.client.model.SlimeModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Renders the ancient slime body plus the equipment of its current role. */
public final class AncientSlimeRenderer extends MobRenderer<AncientSlime, SlimeModel<AncientSlime>> {
    /**
     * Serves as the entity texture returned at 80 and as the texture of the outer shell drawn at
     * 42.
     */
    private static final ResourceLocation BODY = ResourceLocation.fromNamespaceAndPath("slimic", "textures/entity/friendly_slime.png");
    /**
     * Model roots baked once here; their children are fetched by name on every render, so each
     * name used below must exist in the matching layer definition.
     */
    private final ModelPart crown;
    private final ModelPart pack;
    /**
     * Holds the AdvancedSlimeLayer.DETAILS root, which supplies both the tunnel cart and wheels
     * and the commander's mustache and baton.
     */
    private final ModelPart command;
    private final ModelPart helmet;

    public AncientSlimeRenderer(EntityRendererProvider.Context context) {
        super(context, new SlimeModel<>(context.m_174023_(ModelLayers.f_171241_)), 0.5F);
        helmet = context.m_174023_(MiningSlimeLayer.HELMET);
        crown = context.m_174023_(RoyalSlimeLayer.CROWN);
        pack = context.m_174023_(TransportSlimeLayer.PACK);
        command = context.m_174023_(AdvancedSlimeLayer.DETAILS);
        // Built from a second model layer and captured by the anonymous layer below, so it is
        // created once per renderer rather than per frame.
        SlimeModel<AncientSlime> outer = new SlimeModel<>(context.m_174023_(ModelLayers.f_171242_));
        m_115326_(new RenderLayer<>(this) {
            @Override
            public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, AncientSlime slime, float swing, float amount, float partial, float age, float yaw, float pitch) {
                // When slime.m_20145_() is true, neither the shell nor any accessory is drawn.
                if (slime.m_20145_()) return;
                m_117386_().m_102624_(outer);
                // The colour multipliers 0.65, 0.75 and 0.55 tint the shell texture; alpha stays
                // 1.0.
                outer.m_7695_(pose, buffers.m_6299_(RenderType.m_110473_(BODY)), light, OverlayTexture.f_118083_, 0.65F, 0.75F, 0.55F, 1.0F);
                // One buffer is shared by the crest, which every role gets, and the crown, which
                // only some roles get.
                VertexConsumer stitched = buffers.m_6299_(RenderType.m_110458_(SlimeTextures.accessory("royal_guard")));
                pose.m_85836_();
                // Only the helmet-wearing MINING and TUNNEL roles get the crest offset by -0.2 on
                // y, inside the 44/47 bracket.
                if (slime.role() == AncientSlime.Role.MINING || slime.role() == AncientSlime.Role.TUNNEL) pose.m_85837_(0.0, -0.2, 0.0);
                crown.m_171324_("relic_crest").m_104306_(pose, stitched, light, OverlayTexture.f_118083_, 0.7F, 0.8F, 0.7F, 1.0F);
                pose.m_85849_();
                // GUARD, COMMAND and MINE_GUARD wear the crown in addition to the crest.
                if (slime.role() == AncientSlime.Role.GUARD || slime.role() == AncientSlime.Role.COMMAND || slime.role() == AncientSlime.Role.MINE_GUARD) {
                    crown.m_171324_("crown").m_104306_(pose, stitched, light, OverlayTexture.f_118083_, 0.65F, 0.7F, 0.6F, 1.0F);
                }
                if (slime.role() == AncientSlime.Role.MINING || slime.role() == AncientSlime.Role.TUNNEL) {
                    VertexConsumer metal = buffers.m_6299_(RenderType.m_110458_(SlimeTextures.accessory("mining")));
                    helmet.m_171324_("helmet").m_104306_(pose, metal, light, OverlayTexture.f_118083_, 0.65F, 0.7F, 0.6F, 1.0F);
                    // The lamp is given the constant 15728880 instead of the sampled light, unlike
                    // every other part here.
                    helmet.m_171324_("lamp").m_104306_(pose, metal, 15728880, OverlayTexture.f_118083_, 0.8F, 0.7F, 0.6F, 1.0F);
                    // Draws whatever item the slime holds via m_21205_(); the false flag
                    // distinguishes this from the second hand used at 63.
                    SlimeEquipmentRenderer.held(context, pose, buffers, light, slime, slime.m_21205_(), false);
                }
                if (slime.role() == AncientSlime.Role.TUNNEL) {
                    VertexConsumer rail = buffers.m_6299_(RenderType.m_110458_(SlimeTextures.accessory("tunnel")));
                    for (String part : new String[] {"cart", "wheels"}) command.m_171324_(part).m_104306_(pose, rail, light, OverlayTexture.f_118083_, 0.7F, 0.7F, 0.6F, 1.0F);
                }
                if (slime.role() == AncientSlime.Role.MINE_GUARD) {
                    // MINE_GUARD shows two fixed items built as new ItemStacks on each call,
                    // independent of its real equipment; the second is drawn with the flag set to
                    // true.
                    SlimeEquipmentRenderer.held(context, pose, buffers, light, slime, new ItemStack(Items.f_42383_), false);
                    SlimeEquipmentRenderer.held(context, pose, buffers, light, slime, new ItemStack(Items.f_42740_), true);
                }
                if (slime.role() == AncientSlime.Role.TRANSPORT) {
                    VertexConsumer leatherAccessory = buffers.m_6299_(RenderType.m_110458_(SlimeTextures.accessory("transport")));
                    pack.m_171324_("pack").m_104306_(pose, leatherAccessory, light, OverlayTexture.f_118083_, 0.7F, 0.7F, 0.6F, 1.0F);
                    pack.m_171324_("straps").m_104306_(pose, leatherAccessory, light, OverlayTexture.f_118083_, 0.7F, 0.7F, 0.6F, 1.0F);
                }
                if (slime.role() == AncientSlime.Role.COMMAND) {
                    VertexConsumer golden = buffers.m_6299_(RenderType.m_110458_(SlimeTextures.accessory("commander")));
                    for (String part : new String[] {"mustache", "baton", "baton_tip"}) command.m_171324_(part).m_104306_(pose, golden, light, OverlayTexture.f_118083_, 0.75F, 0.75F, 0.65F, 1.0F);
                }
            }
        });
    }

    @Override
    protected void m_7546_(AncientSlime slime, PoseStack pose, float partial) { pose.m_85841_(2.0F, 2.0F, 2.0F); }
    @Override public ResourceLocation m_5478_(AncientSlime slime) { return BODY; }
}
