// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.event.TickEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.event;

public class TickEvent extends net.minecraftforge.eventbus.api.Event {
    public enum Phase {
        START, END;
    }
    public static class ClientTickEvent extends net.minecraftforge.event.TickEvent {
    }
    public static class PlayerTickEvent extends net.minecraftforge.event.TickEvent {
    }
}
