// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.properties.Property. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;

/** A named block-state property with a fixed list of values. */
public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> clazz;

    protected Property(String name, Class<T> clazz) { this.name = name; this.clazz = clazz; }

    /** getName */
    public String m_61708_() { return name; }
    /** getValueClass */
    public Class<T> m_61709_() { return clazz; }
    /** getPossibleValues */
    public abstract Collection<T> m_6908_();
    /** getName(value) */
    public abstract String m_6940_(T value);

    @Override public String toString() { return getClass().getSimpleName() + "{name=" + name + ", values=" + m_6908_() + "}"; }
}
