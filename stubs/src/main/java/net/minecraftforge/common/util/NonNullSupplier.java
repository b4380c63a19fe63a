// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.common.util.NonNullSupplier. Written from the mod's calls; no part of the mod.
package net.minecraftforge.common.util;

import javax.annotation.Nonnull;

@FunctionalInterface
public interface NonNullSupplier<T> {
    @Nonnull
    T get();
}
