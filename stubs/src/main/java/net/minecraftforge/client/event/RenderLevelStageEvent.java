// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.client.event.RenderLevelStageEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.client.event;

public class RenderLevelStageEvent extends net.minecraftforge.eventbus.api.Event {
    public static class Stage {
    }
}
