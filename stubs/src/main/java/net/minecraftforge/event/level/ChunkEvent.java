// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.event.level.ChunkEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.event.level;

public class ChunkEvent extends net.minecraftforge.event.level.LevelEvent {
    public static class Load extends net.minecraftforge.event.level.ChunkEvent {
    }
    public static class Unload extends net.minecraftforge.event.level.ChunkEvent {
    }
}
