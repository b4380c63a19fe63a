// Stand-in for Minecraft 1.20.1: net.minecraft.network.chat.FormattedText. Written from the mod's calls; no part of the mod.
package net.minecraft.network.chat;

public interface FormattedText {
    /** The plain text. */
    String getString();
}
