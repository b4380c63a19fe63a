// Stand-in helper (no vanilla counterpart): tag contents read from data/<ns>/tags/<folder>/<path>.json on the classpath.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.resources.ResourceLocation;

/**
 * Every file with the tag's id across the classpath is merged (in classpath order; "replace": true drops what came
 * before). Values: "ns:id", "#ns:tag" (resolved recursively), {"id": ..., "required": false}. Entries are ids only:
 * they are not checked against the registries.
 */
public final class ClasspathTags {
    private static final Map<TagKey<?>, Set<ResourceLocation>> CACHE = new ConcurrentHashMap<>();

    private ClasspathTags() {}

    /** The ids in the tag (empty when no file defines it). */
    public static Set<ResourceLocation> contents(TagKey<?> tag) {
        Set<ResourceLocation> cached = CACHE.get(tag);
        if (cached != null) return cached;
        Set<ResourceLocation> out = Collections.unmodifiableSet(resolve(tag, new HashSet<>()));
        CACHE.put(tag, out);
        return out;
    }

    /** Forgets what was read (e.g. after the classpath changed). */
    public static void clear() { CACHE.clear(); }

    /** The folder under data/<ns>/tags/ for a registry (vanilla's plural names for the five legacy ones). */
    public static String folder(ResourceLocation registry) {
        String path = registry.m_135815_();
        if (registry.m_135827_().equals(ResourceLocation.DEFAULT_NAMESPACE)) {
            switch (path) {
                case "block": return "blocks";
                case "item": return "items";
                case "entity_type": return "entity_types";
                case "fluid": return "fluids";
                case "game_event": return "game_events";
                default: return path;
            }
        }
        return registry.m_135827_() + "/" + path;
    }

    private static Set<ResourceLocation> resolve(TagKey<?> tag, Set<TagKey<?>> visiting) {
        Set<ResourceLocation> out = new LinkedHashSet<>();
        if (!visiting.add(tag)) return out;
        for (JsonObject file : files(tag)) {
            if (file.has("replace") && file.get("replace").getAsBoolean()) out.clear();
            if (!file.has("values")) continue;
            for (JsonElement v : file.getAsJsonArray("values")) {
                String ref = v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString();
                if (ref.startsWith("#")) {
                    ResourceLocation nested = new ResourceLocation(ref.substring(1));
                    out.addAll(resolve(new TagKey<>(tag.registry(), nested), visiting));
                } else {
                    out.add(new ResourceLocation(ref));
                }
            }
        }
        visiting.remove(tag);
        return out;
    }

    private static List<JsonObject> files(TagKey<?> tag) {
        ResourceLocation id = tag.location();
        String name = "data/" + id.m_135827_() + "/tags/" + folder(tag.registry().m_135782_()) + "/" + id.m_135815_() + ".json";
        List<JsonObject> out = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = ClasspathTags.class.getClassLoader();
        try {
            Enumeration<URL> urls = loader.getResources(name);
            Set<String> seen = new HashSet<>();
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                if (!seen.add(url.toString())) continue;
                try (InputStream in = url.openStream(); Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    out.add(JsonParser.parseReader(r).getAsJsonObject());
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Could not read tag " + tag + " from " + name, e);
        }
        return out;
    }
}
