// Stand-in for Minecraft 1.20.1: net.minecraft.core.NonNullList. Written from the mod's calls; no part of the mod.
package net.minecraft.core;

public class NonNullList<E> extends java.util.AbstractList<E> {
    public E get(int i) { return null; }
    public int size() { return 0; }
}
