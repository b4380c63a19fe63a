// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.common.MinecraftForge. Written from the mod's calls; no part of the mod.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public class MinecraftForge {
    /** The game event bus (Mod.EventBusSubscriber.Bus.FORGE). */
    public static final IEventBus EVENT_BUS = new EventBus();

    private MinecraftForge() {
    }
}
