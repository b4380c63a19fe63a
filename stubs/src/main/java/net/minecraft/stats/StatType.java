// Stand-in for Minecraft 1.20.1: net.minecraft.stats.StatType. Written from the mod's calls; no part of the mod.
package net.minecraft.stats;

import java.util.IdentityHashMap;
import java.util.Map;
import net.minecraft.core.Registry;

public class StatType<T> {
    private final Map<T, Stat<T>> map = new IdentityHashMap<>();

    public StatType(Registry<T> registry) {}

    /** get(value): one Stat per value */
    public synchronized Stat<T> m_12902_(T value) { return map.computeIfAbsent(value, v -> new Stat<>(this, v)); }
}
