// Stand-in for Minecraft 1.20.1: net.minecraft.nbt.ListTag. Written from the mod's calls; no part of the mod.
package net.minecraft.nbt;

public class ListTag extends java.util.AbstractList<net.minecraft.nbt.Tag> implements net.minecraft.nbt.Tag {
    public net.minecraft.nbt.Tag get(int i) { return null; }
    public int size() { return 0; }
}
