// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.network.NetworkEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.network;

public class NetworkEvent extends net.minecraftforge.eventbus.api.Event {
    public static class Context {
    }
}
