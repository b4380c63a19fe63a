// Stand-in for Minecraft 1.20.1: net.minecraft.network.chat.Component. Written from the mod's calls; no part of the mod.
package net.minecraft.network.chat;

public interface Component {
    public static class Serializer {
    }
}
