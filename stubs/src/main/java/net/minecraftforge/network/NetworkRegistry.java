// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.network.NetworkRegistry. Written from the mod's calls; no part of the mod.
package net.minecraftforge.network;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

/** The mods' network channels by name. */
public class NetworkRegistry {
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    private NetworkRegistry() {
    }

    public static synchronized SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        if (CHANNELS.containsKey(name)) {
            throw new IllegalArgumentException("Network channel " + name + " already registered.");
        }
        SimpleChannel channel = new SimpleChannel(name, networkProtocolVersion.get(), clientAcceptedVersions,
                serverAcceptedVersions);
        CHANNELS.put(name, channel);
        return channel;
    }

    /** Every channel created so far. */
    public static synchronized Map<ResourceLocation, SimpleChannel> getChannels() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(CHANNELS));
    }
}
