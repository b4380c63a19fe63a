// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.properties.EnumProperty. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class EnumProperty<T extends Enum<T> & net.minecraft.util.StringRepresentable> extends net.minecraft.world.level.block.state.properties.Property<T> {
    private final List<T> values;

    /**
     * Vanilla rejects values sharing a serialized name; this stub does not check.
     */
    protected EnumProperty(String name, Class<T> clazz, Collection<T> values) {
        super(name, clazz);
        this.values = Collections.unmodifiableList(new ArrayList<>(values));
    }

    /** create(name, class) */
    public static <T extends Enum<T> & net.minecraft.util.StringRepresentable> EnumProperty<T> m_61587_(String name, Class<T> clazz) {
        return new EnumProperty<>(name, clazz, Arrays.asList(clazz.getEnumConstants()));
    }
    /** create(name, class, values...) */
    @SafeVarargs
    public static <T extends Enum<T> & net.minecraft.util.StringRepresentable> EnumProperty<T> m_61598_(String name, Class<T> clazz, T... values) {
        return new EnumProperty<>(name, clazz, Arrays.asList(values));
    }

    public Collection<T> m_6908_() { return values; }
    public String m_6940_(T value) { return value.m_7912_(); }
}
