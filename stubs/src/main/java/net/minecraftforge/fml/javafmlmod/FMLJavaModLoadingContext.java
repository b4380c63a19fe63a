// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext. Written from the mod's calls; no part of the mod.
package net.minecraftforge.fml.javafmlmod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.IModBusEvent;

/** What a mod's constructor receives: its mod event bus and where it registers its configs. */
public class FMLJavaModLoadingContext {
    private static volatile FMLJavaModLoadingContext current;

    private final String modId;
    private final IEventBus modEventBus;
    private final List<ModConfig> configs = new ArrayList<>();

    /** A context with its own mod bus (accepting IModBusEvent events only); it becomes the current one. */
    public FMLJavaModLoadingContext(String modId) {
        this(modId, new EventBus(IModBusEvent.class));
    }

    public FMLJavaModLoadingContext(String modId, IEventBus modEventBus) {
        this.modId = modId;
        this.modEventBus = modEventBus;
        current = this;
    }

    /** The context of the mod being loaded (the last one constructed). */
    public static FMLJavaModLoadingContext get() {
        if (current == null) throw new IllegalStateException("No mod is being loaded");
        return current;
    }

    public IEventBus getModEventBus() {
        return modEventBus;
    }

    public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
        configs.add(new ModConfig(type, spec, modId));
    }

    /** The configs registered so far, in order. */
    public List<ModConfig> getConfigs() {
        return Collections.unmodifiableList(configs);
    }
}
