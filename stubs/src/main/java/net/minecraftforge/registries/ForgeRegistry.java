// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.registries.ForgeRegistry. Written from the mod's calls; no part of the mod.
package net.minecraftforge.registries;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** An IForgeRegistry view over a vanilla Registry (the same object BuiltInRegistries holds). */
public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Registry<V> registry;

    public ForgeRegistry(ResourceKey<Registry<V>> key, Registry<V> registry) {
        this.key = key;
        this.registry = registry;
    }

    /** The vanilla registry behind this view. */
    public Registry<V> vanilla() {
        return registry;
    }

    @Override public ResourceKey<Registry<V>> getRegistryKey() { return key; }
    @Override public ResourceLocation getRegistryName() { return key.m_135782_(); }

    @Override public void register(String name, V value) {
        register(new ResourceLocation(name), value);
    }

    @Override public void register(ResourceLocation name, V value) {
        // Forge's ForgeRegistry throws an IllegalStateException for an entry added after the
        // registry is locked; this stub passes the entry to the vanilla registry and makes no lock
        // check itself.
        registry.register(name, value);
    }

    @Override public boolean containsKey(ResourceLocation name) { return registry.m_7804_(name); }
    @Override public boolean isEmpty() { return registry.keySet().isEmpty(); }

    @Override @Nullable public V getValue(ResourceLocation name) {
        return registry.m_7745_(name);
    }

    @Override @Nullable public ResourceLocation getKey(V value) {
        return registry.m_7981_(value);
    }

    @Override public Optional<ResourceKey<V>> getResourceKey(V value) {
        ResourceLocation name = getKey(value);
        return name == null ? Optional.empty() : Optional.of(ResourceKey.m_135785_(key, name));
    }

    @Override public Collection<V> getValues() {
        Collection<V> values = new ArrayList<>();
        for (ResourceLocation name : registry.keySet()) values.add(registry.m_7745_(name));
        return Collections.unmodifiableCollection(values);
    }

    @Override public Set<Map.Entry<ResourceKey<V>, V>> getEntries() {
        Set<Map.Entry<ResourceKey<V>, V>> entries = new LinkedHashSet<>();
        for (ResourceLocation name : registry.keySet()) {
            entries.add(new AbstractMap.SimpleImmutableEntry<>(ResourceKey.m_135785_(key, name), registry.m_7745_(name)));
        }
        return Collections.unmodifiableSet(entries);
    }

    @Override public Iterator<V> iterator() {
        return getValues().iterator();
    }

    @Override public String toString() {
        return "ForgeRegistry[" + key.m_135782_() + "]";
    }
}
