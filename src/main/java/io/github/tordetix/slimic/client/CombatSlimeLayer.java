/*
 * Adds armour and held items on top of friendly slime bodies; only CombatSlime and SaddleSlime get
 * anything. The armour shell is a single box baked from ARMOR, so createLayer must be registered
 * there before this layer is built. It is drawn when the chest stack is a SlimeArmorItem, or for a
 * BoundCombatSlime its sharedArmor stack. Its texture is chosen by material index, and its tint
 * comes from the armour the item wraps. Fighters then have both hand stacks drawn through
 * SlimeEquipmentRenderer.held, which is why the renderer context is kept.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.tordetix.slimic.entity.BoundCombatSlime;
import io.github.tordetix.slimic.entity.CombatSlime;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.SaddleSlime;
import io.github.tordetix.slimic.item.SlimeArmorItem;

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
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.ItemStack;

public final class CombatSlimeLayer extends RenderLayer<FriendlySlime, SlimeModel<FriendlySlime>> {
    public static final ModelLayerLocation ARMOR =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("slimic", "combat_armor"), "main");
    /**
     * Indexed by SlimeArmorItem.materialIndex, so the order must match its results 0 to 5. Any
     * other value throws ArrayIndexOutOfBoundsException.
     */
    private static final ResourceLocation[] ARMOR_TEXTURES = {
            SlimeTextures.accessory("armor_leather"), SlimeTextures.accessory("armor_chainmail"),
            SlimeTextures.accessory("armor_iron"), SlimeTextures.accessory("armor_golden"),
            SlimeTextures.accessory("armor_diamond"), SlimeTextures.accessory("armor_netherite")};
    private final ModelPart armor;
    private final EntityRendererProvider.Context context;

    public CombatSlimeLayer(RenderLayerParent<FriendlySlime, SlimeModel<FriendlySlime>> parent,
                            EntityRendererProvider.Context context) {
        super(parent);
        this.context = context;
        this.armor = context.m_174023_(ARMOR).m_171324_("armor");
    }

    public static LayerDefinition createLayer() {
        var mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("armor",
                CubeListBuilder.m_171558_().m_171514_(1, 1).m_171481_(-4.5f, 20, -4.5f, 9, 4.1f, 9), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, FriendlySlime slime,
                       float swing, float amount, float partial, float age, float yaw, float pitch) {
        // Other slime types, and any slime for which m_20145_ is true, get nothing from this
        // layer.
        if ((!(slime instanceof CombatSlime) && !(slime instanceof SaddleSlime)) || slime.m_20145_()) {
            return;
        }
        // A bound slime reads its shared armour stack instead of its own chest slot.
        ItemStack chest = slime instanceof BoundCombatSlime personal
                ? personal.sharedArmor() : slime.m_6844_(EquipmentSlot.CHEST);
        if (chest.m_41720_() instanceof SlimeArmorItem) {
            var texture = ARMOR_TEXTURES[SlimeArmorItem.materialIndex(chest)];
            var source = SlimeArmorItem.baseArmor(chest);
            // Only dyeable base armor tints the layer; anything else renders untinted.
            int color = source.m_41720_() instanceof DyeableLeatherItem dyeable ? dyeable.m_41121_(source) : 0xFFFFFF;
            armor.m_104306_(pose, ItemRenderer.m_115184_(buffers, RenderType.m_110431_(texture), false, chest.m_41790_()),
                    light, OverlayTexture.f_118083_,
                    (color >> 16 & 0xFF) / 255f, (color >> 8 & 0xFF) / 255f, (color & 0xFF) / 255f, 1);
        }
        // Held items are drawn over the body for fighters only.
        if (slime instanceof CombatSlime fighter) {
            // The m_21205_ stack is passed with flag false and the m_21206_ stack with flag true;
            // held decides how to place each.
            SlimeEquipmentRenderer.held(context, pose, buffers, light, fighter, fighter.m_21205_(), false);
            SlimeEquipmentRenderer.held(context, pose, buffers, light, fighter, fighter.m_21206_(), true);
        }
    }
}
