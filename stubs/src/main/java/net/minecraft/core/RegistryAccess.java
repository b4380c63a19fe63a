// Stand-in for Minecraft 1.20.1: net.minecraft.core.RegistryAccess. Written from the mod's calls; no part of the mod.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

/** Registries by registry key. The built-in registries answer too (as in the game). */
public interface RegistryAccess {
    /** EMPTY: only the built-in registries */
    Frozen f_243945_ = new Frozen();

    /** registry(key) */
    <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key);

    /** registryOrThrow(key) */
    default <E> Registry<E> m_175515_(ResourceKey<? extends Registry<? extends E>> key) {
        return this.<E>m_6632_(key).orElseThrow(() -> new IllegalStateException("Missing registry: " + key));
    }

    /** A plain map of registry key to registry; put() adds the level's data-driven registries. */
    class Frozen implements RegistryAccess {
        private final Map<ResourceKey<?>, Registry<?>> registries = new ConcurrentHashMap<>();

        public Frozen() {}

        public <T> Registry<T> put(ResourceKey<? extends Registry<T>> key, Registry<T> registry) {
            registries.put(key, registry);
            return registry;
        }

        @SuppressWarnings("unchecked")
        public <E> Optional<Registry<E>> m_6632_(ResourceKey<? extends Registry<? extends E>> key) {
            Registry<?> r = registries.get(key);
            if (r == null) r = BuiltInRegistries.byKey(key);
            return Optional.ofNullable((Registry<E>) r);
        }
    }
}
