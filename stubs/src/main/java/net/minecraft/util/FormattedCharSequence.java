// Stand-in for Minecraft 1.20.1: net.minecraft.util.FormattedCharSequence. Written from the mod's calls; no part of the mod.
package net.minecraft.util;

public interface FormattedCharSequence {
}
