// Stand-in for Minecraft 1.20.1: net.minecraft.core.MappedRegistry. Written from the mod's calls; no part of the mod.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A plain registry: entries by id, with numeric ids in registration order. */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byLocation = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<T, Integer> toId = new IdentityHashMap<>();
    private final List<T> byId = new ArrayList<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /**
     * Nothing here ever freezes the registry, so entries can be added at any time. The game's
     * MappedRegistry throws on registration once it has been frozen.
     */
    @Override public synchronized T register(ResourceLocation id, T value) {
        if (id == null || value == null) throw new IllegalArgumentException("Null id or value for " + key);
        if (byLocation.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.m_135782_());
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.m_135782_());
        byLocation.put(id, value);
        byValue.put(value, id);
        toId.put(value, byId.size());
        byId.add(value);
        return value;
    }

    public ResourceLocation m_7981_(T value) { return byValue.get(value); }
    public Optional<ResourceKey<T>> m_7854_(T value) {
        ResourceLocation id = byValue.get(value);
        return id == null ? Optional.empty() : Optional.of(ResourceKey.m_135785_(key, id));
    }
    public int m_7447_(T value) { Integer id = toId.get(value); return id == null ? -1 : id; }
    public T m_7942_(int id) { return id >= 0 && id < byId.size() ? byId.get(id) : null; }
    public T m_6246_(ResourceKey<T> k) { return k == null ? null : byLocation.get(k.m_135782_()); }
    public T m_7745_(ResourceLocation id) { return id == null ? null : byLocation.get(id); }
    public boolean m_7804_(ResourceLocation id) { return byLocation.containsKey(id); }
    public Set<ResourceLocation> m_6566_() { return Collections.unmodifiableSet(byLocation.keySet()); }
    public int size() { return byLocation.size(); }
    public Iterator<T> iterator() { return Collections.unmodifiableList(new ArrayList<>(byId)).iterator(); }
    @Override public String toString() { return "Registry[" + key.m_135782_() + " (" + byLocation.size() + ")]"; }
}
