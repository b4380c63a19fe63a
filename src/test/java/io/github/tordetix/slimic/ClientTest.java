package io.github.tordetix.slimic;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import io.github.tordetix.slimic.client.AdvancedSlimeLayer;
import io.github.tordetix.slimic.client.DyedSlimeRenderType;
import io.github.tordetix.slimic.client.SaddleSlimeControls;
import io.github.tordetix.slimic.entity.AncientSlime;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.item.AncientSlimeCoreItem;
import io.github.tordetix.slimic.item.SlimeArmorItem;
import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.registry.ModMenus;
import io.github.tordetix.slimic.registry.ModParticles;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.item.ClampedItemPropertyFunction;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.fml.loading.StandInLauncher;
import net.minecraftforge.registries.RegistryObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** J32: what the client start registers, and the renderers drawing from it. */
class ClientTest {

    @Test
    void clientStartRegistersRenderersLayersScreensKeyParticleShaderItemModelsAndTints(@TempDir Path world) {
        TestWorld.start(world, true);
        StandInLauncher.Loaded loaded = StandInLauncher.load(true);
        // every entity type has a renderer; baking them all needed a definition for each layer they bake
        for (RegistryObject<EntityType<?>> type : ModEntities.ENTITY_TYPES.getEntries()) {
            assertNotNull(loaded.entityRenderers().get(type.get()), type.getId().toString());
        }
        assertTrue(loaded.event(EntityRenderersEvent.RegisterLayerDefinitions.class).getLayerDefinitions()
                .containsKey(AdvancedSlimeLayer.DETAILS));
        for (RegistryObject<MenuType<?>> menu : ModMenus.MENUS.getEntries()) {
            assertNotNull(MenuScreens.getConstructor(menu.get()), menu.getId().toString());
        }
        assertTrue(loaded.event(RegisterKeyMappingsEvent.class).getKeyMappings().contains(SaddleSlimeControls.BOOST));
        assertTrue(loaded.event(RegisterParticleProvidersEvent.class).getSpriteSets().containsKey(ModParticles.FIREFLY.get()));
        assertNotNull(DyedSlimeRenderType.shader);
        assertEquals("slimic:dyed_slime", DyedSlimeRenderType.shader.m_173365_());
        // the core's role picks its item model; slime armour takes the tint of its chestplate
        ClampedItemPropertyFunction role = ItemProperties.m_117829_(ModItems.DAMAGED_ANCIENT_SLIME_CORE.get(),
                ResourceLocation.fromNamespaceAndPath("slimic", "ancient_core_role"));
        assertEquals(2.0F, role.m_142187_(AncientSlimeCoreItem.creativeVariant(AncientSlime.Role.TUNNEL), null, null, 0));
        assertEquals(0.0F, role.m_142187_(new ItemStack(ModItems.DAMAGED_ANCIENT_SLIME_CORE.get()), null, null, 0));
        ItemStack golden = SlimeArmorItem.fromChestplate(new ItemStack(Items.f_42477_));
        assertEquals(0xFFC83D, loaded.event(RegisterColorHandlersEvent.Item.class).getColors().get(golden.m_41720_()).m_92671_(golden, 0));

        // the cart of tunnel slimes and the commander's details come from the advanced layer's parts
        ClientLevel level = new ClientLevel();
        for (RegistryObject<? extends EntityType<?>> type : List.of(ModEntities.TUNNEL_SLIME, ModEntities.COMMAND_SLIME,
                ModEntities.NEXT_GENERATION_TUNNEL_SLIME, ModEntities.FORGOTTEN_TUNNEL_SLIME, ModEntities.ANCIENT_COMMAND_SLIME)) {
            assertTrue(render(loaded, type.get().m_20615_(level)).size() > 1, type.getId().toString());
        }
        // a dyed slime is drawn with the dyed-slime render type
        FriendlySlime dyed = ModEntities.FRIENDLY_SLIME.get().m_20615_(level);
        dyed.setDyeColorId(3);
        RenderType type = DyedSlimeRenderType.forTexture(
                ResourceLocation.fromNamespaceAndPath("slimic", "textures/entity/friendly_slime.png"));
        assertTrue(render(loaded, dyed).contains(type));
    }

    /** Draws the entity with its baked renderer; answers the render types it asked buffers for. */
    @SuppressWarnings("unchecked")
    private static List<RenderType> render(StandInLauncher.Loaded loaded, Entity entity) {
        List<RenderType> types = new ArrayList<>();
        EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) loaded.entityRenderers().get(entity.m_6095_());
        renderer.m_7392_(entity, 0.0F, 0.0F, new PoseStack(), type -> {
            types.add(type);
            return new VertexConsumer() { };
        }, 15728880);
        return types;
    }
}
