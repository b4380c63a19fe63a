// Stand-in for Minecraft 1.20.1: net.minecraft.network.chat.contents.TranslatableContents. Written from the mod's calls; no part of the mod.
package net.minecraft.network.chat.contents;

public class TranslatableContents implements net.minecraft.network.chat.ComponentContents {
}
