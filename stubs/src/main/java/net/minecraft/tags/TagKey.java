// Stand-in for Minecraft 1.20.1: net.minecraft.tags.TagKey. Written from the mod's calls; no part of the mod.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** A tag name in a registry; its contents come from the classpath tag files (ClasspathTags). */
public record TagKey<T>(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
    /** create */
    public static <T> TagKey<T> m_203882_(ResourceKey<? extends Registry<T>> registry, ResourceLocation location) {
        return new TagKey<>(registry, location);
    }

    /** Whether the entry with this registry id is in the tag. */
    public boolean contains(ResourceLocation entryId) { return entryId != null && ClasspathTags.contents(this).contains(entryId); }

    @Override public String toString() { return "TagKey[" + registry.m_135782_() + " / " + location + "]"; }
}
