// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.fml.event.lifecycle;

public class FMLCommonSetupEvent extends ParallelDispatchEvent implements net.minecraftforge.fml.event.IModBusEvent {
}
