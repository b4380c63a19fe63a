// Stand-in for Minecraft 1.20.1: net.minecraft.util.FormattedCharSink. Written from the mod's calls; no part of the mod.
package net.minecraft.util;

@FunctionalInterface
public interface FormattedCharSink {
    /** accept(position, style, codePoint): false stops the walk */
    boolean m_6411_(int position, net.minecraft.network.chat.Style style, int codePoint);
}
