/*
 * Does the mod's client-side registration from mod-bus events, on the client only. Each handler
 * answers one registration event: particle providers, entity and block entity renderers, model
 * layer definitions, menu screens and item model properties during client setup, item tints for
 * the slime armor items, and the dyed slime shader. The handlers share no state. The only value
 * written for later use is the shader stored into DyedSlimeRenderType.shader. Client-setup work is
 * queued with enqueueWork rather than run directly.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;

import io.github.tordetix.slimic.entity.AncientSlime;
import io.github.tordetix.slimic.entity.ColonyFragment;
import io.github.tordetix.slimic.item.AncientSlimeCoreItem;
import io.github.tordetix.slimic.item.SlimeArmorItem;
import io.github.tordetix.slimic.menu.ColonyBondingMenu;
import io.github.tordetix.slimic.menu.CommandMenu;
import io.github.tordetix.slimic.menu.CreativeSlimeTunerMenu;
import io.github.tordetix.slimic.menu.RoyalSynthesisMenu;
import io.github.tordetix.slimic.menu.SlimeMenu;
import io.github.tordetix.slimic.registry.ModBlocks;
import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.registry.ModMenus;
import io.github.tordetix.slimic.registry.ModParticles;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.DyeableLeatherItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "slimic", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SlimicClient
{
  private SlimicClient()
  {
  }

  @SubscribeEvent
  public static void particles(RegisterParticleProvidersEvent event)
  {
    // Firefly particles get a provider built from their sprite set through the
    // FireflyParticle.Provider constructor.
    event.registerSpriteSet(ModParticles.FIREFLY.get(), FireflyParticle.Provider::new);
  }

  @SubscribeEvent
  public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event)
  {
    event.registerEntityRenderer(ModEntities.BOUND_TRANSPORT_SLIME.get(), BoundTransportSlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.TRANSPORT_COLONY_BODY.get(), TransportColonyBodyRenderer::new);
    event.registerEntityRenderer(ModEntities.BOUND_COMBAT_SLIME.get(), BoundColonyRenderer::new);
    event.registerEntityRenderer(ModEntities.AIMLESS_COLONY.get(), AimlessColonyRenderer::new);
    // The three colony fragment types share one entity class and one renderer, so they are
    // registered in a loop.
    for (RegistryObject<EntityType<ColonyFragment>> type : List.of(
      ModEntities.ATTACK_COLONY_FRAGMENT, ModEntities.COHESION_COLONY_FRAGMENT, ModEntities.RETURNING_COLONY_FRAGMENT))
    {
      event.registerEntityRenderer(type.get(), ColonyFragmentRenderer::new);
    }
    event.registerEntityRenderer(ModEntities.NEXT_GENERATION_MINING_SLIME.get(), FriendlySlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.NEXT_GENERATION_TUNNEL_SLIME.get(), FriendlySlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.ROYAL_GUARD_SLIME.get(), FriendlySlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.ANCIENT_GUARD_SLIME.get(), AncientSlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.FORGOTTEN_TRANSPORT_SLIME.get(), AncientSlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.ANCIENT_COMMAND_SLIME.get(), AncientSlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.ANCIENT_MINING_SLIME.get(), FriendlySlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.ANCIENT_TUNNEL_SLIME.get(), FriendlySlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.FORGOTTEN_MINING_SLIME.get(), AncientSlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.FORGOTTEN_TUNNEL_SLIME.get(), AncientSlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.MINE_GUARDIAN_SLIME.get(), AncientSlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.GLOW_SLIME.get(), FriendlySlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.COMMAND_SLIME.get(), FriendlySlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.ENDER_SLIME.get(), FriendlySlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.ATTENTION_SLIME.get(), FriendlySlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.FISHING_SLIME.get(), FriendlySlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.ABUNDANCE_SLIME.get(), FriendlySlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.TUNNEL_SLIME.get(), FriendlySlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.DRAGON_SLIME.get(), FriendlySlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.MEOW_SLIME.get(), FriendlySlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.WAREHOUSE_SLIME.get(), FriendlySlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.HEALING_SLIME.get(), FriendlySlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.SOGGY_SLIME.get(), FriendlySlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.GUARDIAN_ANGEL_SLIME.get(), GuardianAngelSlimeRenderer::new);
    // The slime chest block entity renderer is registered through this same event, in the middle
    // of the entity list.
    event.registerBlockEntityRenderer(ModBlocks.SLIME_CHEST_ENTITY.get(), SlimeChestRenderer::new);
    event.registerEntityRenderer(ModEntities.LOGGING_SLIME.get(), FriendlySlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.FARMING_SLIME.get(), FriendlySlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.SADDLE_SLIME.get(), FriendlySlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.FRIENDLY_SLIME.get(), FriendlySlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.MINING_SLIME.get(), FriendlySlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.TRANSPORT_SLIME.get(), FriendlySlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.COMBAT_SLIME.get(), FriendlySlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.CLEANING_SLIME.get(), FriendlySlimeRenderer::new);
    event.registerEntityRenderer(ModEntities.SIGNALING_SLIME.get(), FriendlySlimeRenderer::new);
  }

  @SubscribeEvent
  public static void registerModelLayers(EntityRenderersEvent.RegisterLayerDefinitions event)
  {
    // Each model layer location declared on a model, renderer or layer class is paired with the
    // static factory that builds its geometry. SaddleSlimeLayer contributes two locations, one for
    // wings and one for the saddle.
    event.registerLayerDefinition(AimlessColonyModel.BODY, AimlessColonyModel::bodyLayer);
    event.registerLayerDefinition(ColonyFragmentRenderer.CORES, ColonyFragmentRenderer::coreLayer);
    event.registerLayerDefinition(RoyalSlimeLayer.CROWN, RoyalSlimeLayer::createLayer);
    event.registerLayerDefinition(AdvancedSlimeLayer.DETAILS, AdvancedSlimeLayer::createLayer);
    event.registerLayerDefinition(HealingSlimeLayer.BAND, HealingSlimeLayer::createLayer);
    event.registerLayerDefinition(ProfessionSlimeLayer.DETAILS, ProfessionSlimeLayer::createLayer);
    event.registerLayerDefinition(GuardianAngelSlimeLayer.HALO, GuardianAngelSlimeLayer::createHalo);
    event.registerLayerDefinition(FieldSlimeLayer.HATS, FieldSlimeLayer::createLayer);
    event.registerLayerDefinition(SaddleSlimeLayer.WING_LAYER, SaddleSlimeLayer::createWings);
    event.registerLayerDefinition(SaddleSlimeLayer.SADDLE, SaddleSlimeLayer::createLayer);
    event.registerLayerDefinition(CombatSlimeLayer.ARMOR, CombatSlimeLayer::createLayer);
    event.registerLayerDefinition(MiningSlimeLayer.HELMET, MiningSlimeLayer::createLayer);
    event.registerLayerDefinition(TransportSlimeLayer.PACK, TransportSlimeLayer::createLayer);
  }

  @SubscribeEvent
  public static void clientSetup(FMLClientSetupEvent event)
  {
    // Each menu type is tied to a lambda that builds its screen, casting the generic menu to the
    // class that screen expects. enqueueWork defers each registration to the main thread after
    // parallel setup, instead of running it on the setup worker thread.
    event.enqueueWork(() -> MenuScreens.m_96206_(ModMenus.COLONY_BONDING.get(),
      (menu, inventory, title) -> new ColonyBondingScreen((ColonyBondingMenu) menu, inventory, title)));
    event.enqueueWork(() -> MenuScreens.m_96206_(ModMenus.ROYAL_SYNTHESIS.get(),
      (menu, inventory, title) -> new RoyalSynthesisScreen((RoyalSynthesisMenu) menu, inventory, title)));
    // The survey compass reuses the vanilla compass needle angle
    event.enqueueWork(() -> ItemProperties.register(ModItems.ROYAL_SURVEY_COMPASS.get(), ResourceLocation.withDefaultNamespace("angle"),
      ItemProperties.m_117829_(Items.f_42522_, ResourceLocation.withDefaultNamespace("angle"))));
    event.enqueueWork(() -> MenuScreens.m_96206_(ModMenus.COMMAND.get(), (menu, inventory, title) -> new CommandScreen((CommandMenu) menu, inventory, title)));
    event.enqueueWork(() -> MenuScreens.m_96206_(ModMenus.SLIME.get(), (menu, inventory, title) -> new SlimeScreen((SlimeMenu) menu, inventory, title)));
    event.enqueueWork(() -> MenuScreens.m_96206_(ModMenus.CREATIVE_TUNER.get(), (menu, inventory, title) -> new CreativeSlimeTunerScreen(
      (CreativeSlimeTunerMenu) menu, inventory, title)));
    // armor_material exposes SlimeArmorItem.materialIndex as a float item property that model
    // overrides can test. The same index drives the tint in registerItemColors.
    event.enqueueWork(() -> ItemProperties.register(ModItems.SLIME_ARMOR.get(), ResourceLocation.fromNamespaceAndPath("slimic", "armor_material"),
      (stack, level, entity, seed) -> SlimeArmorItem.materialIndex(stack)));
  }

  @SubscribeEvent
  public static void coreModels(FMLClientSetupEvent event)
  {
    // A second client-setup listener registers ancient_core_role, which encodes the core's role as
    // a float: MINING is 1, TUNNEL is 2 and MINE_GUARD is 3. A missing role and any other role
    // both give 0, so they share the default model.
    event.enqueueWork(() -> ItemProperties.register(ModItems.DAMAGED_ANCIENT_SLIME_CORE.get(), ResourceLocation.fromNamespaceAndPath("slimic", "ancient_core_role"), (stack, level, entity, seed) -> {
      AncientSlime.Role role = AncientSlimeCoreItem.role(stack);
      // The null check comes first because a switch on a null enum throws NullPointerException.
      if (role == null) return 0.0F;
      return switch (role)
      {
        case MINING -> 1.0F;
        case TUNNEL -> 2.0F;
        case MINE_GUARD -> 3.0F;
        default -> 0.0F;
      };
    }));
  }

  @SubscribeEvent
  public static void registerItemColors(RegisterColorHandlersEvent.Item event)
  {
    // One tint handler covers all six slime armor items. Only tint index 0 is colored; other
    // layers return opaque white 0xFFFFFFFF, which leaves their texture colors unchanged.
    event.register((stack, tint) -> {
      if (tint != 0)
      {
        return 0xFFFFFFFF;
      }

      // A base armor that is a dyeable leather item uses its own dye color, which takes priority
      // over the material index.
      ItemStack base = SlimeArmorItem.baseArmor(stack);
      if (base.m_41720_() instanceof DyeableLeatherItem dyeable)
      {
        return dyeable.m_41121_(base);
      }

      // Otherwise the color comes from the material index, and index 0, index 2 or any unlisted
      // index gives white. For example, a stack with a non-dyeable base and index 3 is tinted
      // 0xFFC83D on layer 0 and white on layer 1.
      return switch (SlimeArmorItem.materialIndex(stack))
      {
        case 1 -> 0xA2A2A2;
        case 3 -> 0xFFC83D;
        case 4 -> 0x45E4DF;
        case 5 -> 0x52464F;
        default -> 0xFFFFFFFF;
      };
    }, ModItems.SLIME_ARMOR.get(), ModItems.LEATHER_SLIME_ARMOR.get(), ModItems.CHAINMAIL_SLIME_ARMOR.get(), ModItems.GOLDEN_SLIME_ARMOR.get(),
      ModItems.DIAMOND_SLIME_ARMOR.get(), ModItems.NETHERITE_SLIME_ARMOR.get());
  }

  @SubscribeEvent
  public static void registerShaders(RegisterShadersEvent event) throws IOException
  {
    // Loads the dyed_slime shader with the f_85812_ vertex format, and the callback stores the
    // ready shader in the static DyedSlimeRenderType.shader. An IOException while building the
    // ShaderInstance is thrown out of the handler.
    event.registerShader(new ShaderInstance(event.getResourceProvider(), ResourceLocation.fromNamespaceAndPath("slimic", "dyed_slime"), DefaultVertexFormat.f_85812_),
      shader -> DyedSlimeRenderType.shader = shader);
  }
}
