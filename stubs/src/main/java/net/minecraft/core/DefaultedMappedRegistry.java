// Stand-in for Minecraft 1.20.1: net.minecraft.core.DefaultedMappedRegistry. Written from the mod's calls; no part of the mod.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A MappedRegistry answering its default entry (once registered) for unknown ids, and its id for unknown values. */
public class DefaultedMappedRegistry<T> extends MappedRegistry<T> implements DefaultedRegistry<T> {
    private final ResourceLocation defaultKey;

    public DefaultedMappedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key) {
        super(key);
        this.defaultKey = new ResourceLocation(defaultKey);
    }

    private T defaultValue() { return super.m_7745_(defaultKey); }

    @Override public T m_7745_(ResourceLocation id) {
        T v = super.m_7745_(id);
        return v == null ? defaultValue() : v;
    }
    @Override public T m_6246_(ResourceKey<T> k) {
        T v = super.m_6246_(k);
        return v == null ? defaultValue() : v;
    }
    @Override public ResourceLocation m_7981_(T value) {
        ResourceLocation id = super.m_7981_(value);
        // Null until the default is registered; the game answers the default key regardless.
        return id == null && defaultValue() != null ? defaultKey : id;
    }
    @Override public T m_7942_(int id) {
        T v = super.m_7942_(id);
        return v == null ? defaultValue() : v;
    }
    @Override public int m_7447_(T value) {
        int id = super.m_7447_(value);
        return id == -1 && defaultValue() != null ? super.m_7447_(defaultValue()) : id;
    }
}
