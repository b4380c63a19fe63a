// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.chunk.PalettedContainer. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.chunk;

/** 16x16x16 values (index y<<8 | z<<4 | x); the array is made on the first non-default value. */
public class PalettedContainer<T> {
    private final T defaultValue;
    private Object[] values;

    public PalettedContainer(T defaultValue) { this.defaultValue = defaultValue; }

    private PalettedContainer(T defaultValue, Object[] values) {
        this.defaultValue = defaultValue;
        this.values = values;
    }

    private static int index(int x, int y, int z) { return (y & 15) << 8 | (z & 15) << 4 | (x & 15); }

    /** get(x, y, z) */
    @SuppressWarnings("unchecked")
    public T m_63087_(int x, int y, int z) {
        if (values == null) return defaultValue;
        Object v = values[index(x, y, z)];
        return v == null ? defaultValue : (T) v;
    }
    /** getAndSet(x, y, z, value) */
    public T m_63091_(int x, int y, int z, T value) {
        T old = m_63087_(x, y, z);
        if (values == null) {
            if (value == defaultValue) return old;
            values = new Object[4096];
        }
        values[index(x, y, z)] = value == defaultValue ? null : value;
        return old;
    }
    /** copy */
    public PalettedContainer<T> m_199931_() { return new PalettedContainer<>(defaultValue, values == null ? null : values.clone()); }
    /** Whether every value is the default one. */
    public boolean isAllDefault() {
        if (values == null) return true;
        for (Object v : values) if (v != null) return false;
        return true;
    }
}
