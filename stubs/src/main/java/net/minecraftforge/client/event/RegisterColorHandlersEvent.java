// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.client.event.RegisterColorHandlersEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.client.event;

public abstract class RegisterColorHandlersEvent extends net.minecraftforge.eventbus.api.Event implements net.minecraftforge.fml.event.IModBusEvent {
    public static class Block extends net.minecraftforge.client.event.RegisterColorHandlersEvent {
    }
    public static class Item extends net.minecraftforge.client.event.RegisterColorHandlersEvent {
    }
}
