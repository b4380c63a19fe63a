// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.client.event.RegisterParticleProvidersEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.client.event;

public class RegisterParticleProvidersEvent extends net.minecraftforge.eventbus.api.Event implements net.minecraftforge.fml.event.IModBusEvent {
}
