/*
 * Mod entry point: the constructor attaches every deferred register the mod keeps to the mod event
 * bus, registers the server config spec, schedules companion chunk registration for common setup
 * and registers the network channel. The deferred registers only create their entries when the bus
 * later fires registry events, so all of this setup must finish inside the constructor.
 */
package io.github.tordetix.slimic;

import io.github.tordetix.slimic.config.SlimicConfig;
import io.github.tordetix.slimic.entity.CompanionChunks;
import io.github.tordetix.slimic.network.ModNetwork;
import io.github.tordetix.slimic.registry.ModBlocks;
import io.github.tordetix.slimic.registry.ModCreativeTabs;
import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.registry.ModMenus;
import io.github.tordetix.slimic.registry.ModParticles;
import io.github.tordetix.slimic.registry.ModRecipes;
import io.github.tordetix.slimic.registry.ModWorldBlocks;
import io.github.tordetix.slimic.registry.ModWorldgen;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(Slimic.MOD_ID)
public final class Slimic {

    public static final String MOD_ID = "slimic";

    public Slimic(FMLJavaModLoadingContext context) {
        IEventBus bus = context.getModEventBus();

        // Each DeferredRegister has to be attached to the mod bus during construction; attached
        // later, it would miss the registry events that create its entries.
        ModEntities.ENTITY_TYPES.register(bus);
        ModBlocks.BLOCKS.register(bus);
        ModBlocks.BLOCK_ENTITIES.register(bus);
        ModWorldBlocks.BLOCKS.register(bus);
        ModWorldBlocks.ITEMS.register(bus);
        ModWorldgen.FEATURES.register(bus);
        ModWorldgen.STRUCTURE_TYPES.register(bus);
        ModWorldgen.PIECE_TYPES.register(bus);
        ModItems.ITEMS.register(bus);
        ModMenus.MENUS.register(bus);
        ModRecipes.SERIALIZERS.register(bus);
        ModCreativeTabs.TABS.register(bus);
        context.registerConfig(ModConfig.Type.SERVER, SlimicConfig.SPEC);
        ModParticles.PARTICLES.register(bus);
        // enqueueWork runs CompanionChunks.register on the main thread during common setup, after
        // the constructor has returned and the registries are filled.
        bus.addListener((final FMLCommonSetupEvent e) -> e.enqueueWork(CompanionChunks::register));
        ModNetwork.register();
    }
}
