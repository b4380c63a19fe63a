// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.event.entity.SpawnPlacementRegisterEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.event.entity;

public class SpawnPlacementRegisterEvent extends net.minecraftforge.eventbus.api.Event implements net.minecraftforge.fml.event.IModBusEvent {
    public enum Operation {
        AND, OR, REPLACE;
    }
}
