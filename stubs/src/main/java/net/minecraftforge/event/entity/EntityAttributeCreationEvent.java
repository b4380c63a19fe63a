// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.event.entity.EntityAttributeCreationEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.event.entity;

public class EntityAttributeCreationEvent extends net.minecraftforge.eventbus.api.Event implements net.minecraftforge.fml.event.IModBusEvent {
}
