// Stand-in for Minecraft 1.20.1: net.minecraft.core.Holder. Written from the mod's calls; no part of the mod.
package net.minecraft.core;

import java.util.Optional;
import net.minecraft.resources.ResourceKey;

public interface Holder<T> {
    /** unwrapKey */
    Optional<ResourceKey<T>> m_203543_();
    /** is(ResourceKey) */
    default boolean m_203565_(ResourceKey<T> key) { return m_203543_().map(key::equals).orElse(false); }

    /** A holder for a registered entry: its key and value. */
    class Reference<T> implements Holder<T> {
        private final ResourceKey<T> key;
        private final T value;
        public Reference(ResourceKey<T> key, T value) { this.key = key; this.value = value; }
        public Optional<ResourceKey<T>> m_203543_() { return Optional.of(key); }
        @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
    }
}
