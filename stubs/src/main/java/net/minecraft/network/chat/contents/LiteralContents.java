// Stand-in for Minecraft 1.20.1: net.minecraft.network.chat.contents.LiteralContents. Written from the mod's calls; no part of the mod.
package net.minecraft.network.chat.contents;

public record LiteralContents(String text) implements net.minecraft.network.chat.ComponentContents {
    @Override public String toString() { return "literal{" + text + "}"; }
}
