// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.client.event.EntityRenderersEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.client.event;

public abstract class EntityRenderersEvent extends net.minecraftforge.eventbus.api.Event implements net.minecraftforge.fml.event.IModBusEvent {
    public static class RegisterLayerDefinitions extends net.minecraftforge.client.event.EntityRenderersEvent {
    }
    public static class RegisterRenderers extends net.minecraftforge.client.event.EntityRenderersEvent {
    }
}
