// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.properties.IntegerProperty. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Unlike Minecraft's IntegerProperty, it keeps identity equality and cannot parse a value from its
 * name, though the range check matches.
 */
public class IntegerProperty extends net.minecraft.world.level.block.state.properties.Property<Integer> {
    private final List<Integer> values;
    private final int min;
    private final int max;

    protected IntegerProperty(String name, int min, int max) {
        super(name, Integer.class);
        if (min < 0 || max <= min) throw new IllegalArgumentException("Bad range for " + name + ": " + min + ".." + max);
        this.min = min;
        this.max = max;
        List<Integer> v = new ArrayList<>();
        for (int i = min; i <= max; i++) v.add(i);
        this.values = Collections.unmodifiableList(v);
    }

    /** create */
    public static IntegerProperty m_61631_(String name, int min, int max) { return new IntegerProperty(name, min, max); }

    public Collection<Integer> m_6908_() { return values; }
    public String m_6940_(Integer value) { return value.toString(); }
}
