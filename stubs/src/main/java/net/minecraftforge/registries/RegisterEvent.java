// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.registries.RegisterEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.registries;

public class RegisterEvent extends net.minecraftforge.eventbus.api.Event implements net.minecraftforge.fml.event.IModBusEvent {
}
