/*
 * Holds the Slimic dimension and damp plains biome keys, builds the mod's resource ids, and
 * decides which dimensions allow a portal.
 */
package io.github.tordetix.slimic.world;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;

public final class SlimicWorld {
    public static final ResourceKey<Level> DIMENSION =
            ResourceKey.m_135785_(Registries.f_256858_, id("the_slimic"));
    public static final ResourceKey<Biome> DAMP_PLAINS =
            ResourceKey.m_135785_(Registries.f_256952_, id("damp_plains"));

    private SlimicWorld() {}

    /**
     * Every id uses the slimic namespace; id("the_slimic") gives slimic:the_slimic.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("slimic", path);
    }

    /**
     * Only the overworld and the Slimic dimension allow portals.
     */
    public static boolean allowsPortal(Level level) {
        return level.m_46472_().equals(Level.f_46428_) ||
                level.m_46472_().equals(DIMENSION);
    }
}
