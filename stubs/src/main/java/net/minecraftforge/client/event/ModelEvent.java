// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.client.event.ModelEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.client.event;

public abstract class ModelEvent extends net.minecraftforge.eventbus.api.Event {
    public static class RegisterAdditional extends net.minecraftforge.client.event.ModelEvent implements net.minecraftforge.fml.event.IModBusEvent {
    }
}
