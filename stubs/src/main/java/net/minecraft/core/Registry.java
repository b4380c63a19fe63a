// Stand-in for Minecraft 1.20.1: net.minecraft.core.Registry. Written from the mod's calls; no part of the mod.
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    /** key: this registry's key */
    ResourceKey<? extends Registry<T>> m_123023_();
    /** getKey(value): null when unregistered */
    ResourceLocation m_7981_(T value);
    /** getResourceKey(value) */
    Optional<ResourceKey<T>> m_7854_(T value);
    /** getId(value): -1 when unregistered */
    int m_7447_(T value);
    /** byId */
    T m_7942_(int id);
    /** get(ResourceKey) */
    T m_6246_(ResourceKey<T> key);
    /** get(ResourceLocation) */
    T m_7745_(ResourceLocation id);
    /** containsKey(ResourceLocation) */
    boolean m_7804_(ResourceLocation id);
    /** keySet */
    Set<ResourceLocation> m_6566_();
    /** entrySet */
    Set<Map.Entry<ResourceKey<T>, T>> m_6579_();
    int size();

    /** Plain registration (the stand-in's way in): answers the value. */
    T register(ResourceLocation id, T value);
    default Set<ResourceLocation> keySet() { return m_6566_(); }
    default Stream<T> stream() { return m_123024_(); }

    /** getOptional(ResourceLocation) */
    default Optional<T> m_6612_(ResourceLocation id) { return Optional.ofNullable(m_7745_(id)); }
    /** getOptional(ResourceKey) */
    default Optional<T> m_123009_(ResourceKey<T> key) { return Optional.ofNullable(m_6246_(key)); }
    /** getOrThrow(ResourceKey) */
    default T m_123013_(ResourceKey<T> key) {
        T v = m_6246_(key);
        if (v == null) throw new IllegalStateException("Missing key in " + m_123023_() + ": " + key);
        return v;
    }
    /** containsKey(ResourceKey) */
    default boolean m_142003_(ResourceKey<T> key) { return m_7804_(key.m_135782_()); }
    /** stream */
    default Stream<T> m_123024_() { return m_6566_().stream().map(this::m_7745_); }
    /** getHolder(ResourceKey) */
    default Optional<Holder.Reference<T>> m_203636_(ResourceKey<T> key) {
        T v = m_6246_(key);
        return v == null ? Optional.empty() : Optional.of(new Holder.Reference<>(key, v));
    }
    /** getHolderOrThrow(ResourceKey) */
    default Holder.Reference<T> m_246971_(ResourceKey<T> key) {
        return m_203636_(key).orElseThrow(() -> new IllegalStateException("Missing key in " + m_123023_() + ": " + key));
    }
    /** wrapAsHolder(value) */
    default Holder<T> m_263177_(T value) {
        Optional<ResourceKey<T>> key = m_7854_(value);
        return key.isPresent() ? new Holder.Reference<>(key.get(), value) : Holder.m_205709_(value);
    }

    /** register(registry, id, value) */
    @SuppressWarnings("unchecked")
    static <V, T extends V> T m_122961_(Registry<V> registry, ResourceLocation id, T value) {
        registry.register(id, value);
        return value;
    }
    /** register(registry, "ns:path", value) */
    static <V, T extends V> T m_122965_(Registry<V> registry, String id, T value) { return m_122961_(registry, new ResourceLocation(id), value); }
    /** register(registry, key, value) */
    static <V, T extends V> T m_194579_(Registry<V> registry, ResourceKey<V> key, T value) { return m_122961_(registry, key.m_135782_(), value); }
}
