// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.event.level.LevelEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.event.level;

public class LevelEvent extends net.minecraftforge.eventbus.api.Event {
    public static class Load extends net.minecraftforge.event.level.LevelEvent {
    }
    public static class Unload extends net.minecraftforge.event.level.LevelEvent {
    }
}
