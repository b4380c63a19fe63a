// Stand-in for Minecraft 1.20.1: net.minecraft.server.packs.resources.IoSupplier. Written from the mod's calls; no part of the mod.
package net.minecraft.server.packs.resources;

import java.io.IOException;

@FunctionalInterface
public interface IoSupplier<T> {
    T get() throws IOException;
}
