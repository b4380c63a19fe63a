// Stand-in for Minecraft 1.20.1: net.minecraft.core.Registry. Written from the mod's calls; no part of the mod.
package net.minecraft.core;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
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
    int size();

    /** Plain registration (the stand-in's way in): answers the value. */
    T register(ResourceLocation id, T value);
    default Set<ResourceLocation> keySet() { return m_6566_(); }
    default Stream<T> stream() { return m_123024_(); }

    /** stream */
    default Stream<T> m_123024_() { return m_6566_().stream().map(this::m_7745_); }
}
