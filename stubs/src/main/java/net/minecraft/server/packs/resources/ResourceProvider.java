// Stand-in for Minecraft 1.20.1: net.minecraft.server.packs.resources.ResourceProvider. Written from the mod's calls; no part of the mod.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.net.URL;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ResourceProvider {
    /** getResource */
    Optional<Resource> m_213713_(ResourceLocation location);

    /** getResourceOrThrow */
    default Resource m_215593_(ResourceLocation location) throws FileNotFoundException {
        return m_213713_(location).orElseThrow(() -> new FileNotFoundException(location.toString()));
    }

    /**
     * Stand-in: the client resources on the classpath, {@code assets/<namespace>/<path>} (what the game's resource
     * packs hold).
     */
    static ResourceProvider classpath() {
        return location -> {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) {
                loader = ResourceProvider.class.getClassLoader();
            }
            URL url = loader.getResource("assets/" + location.m_135827_() + "/" + location.m_135815_());
            return url == null ? Optional.empty() : Optional.of(new Resource("classpath", url::openStream));
        };
    }
}
