// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.event.level.BlockEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.event.level;

public class BlockEvent extends net.minecraftforge.eventbus.api.Event {
    public static class CreateFluidSourceEvent extends net.minecraftforge.event.level.BlockEvent {
    }
    public static class FarmlandTrampleEvent extends net.minecraftforge.event.level.BlockEvent {
    }
}
