// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.state.properties.BooleanProperty. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

public class BooleanProperty extends net.minecraft.world.level.block.state.properties.Property<Boolean> {
    private static final List<Boolean> VALUES = List.of(true, false);

    protected BooleanProperty(String name) { super(name, Boolean.class); }

    /** create */
    public static BooleanProperty m_61465_(String name) { return new BooleanProperty(name); }

    public Collection<Boolean> m_6908_() { return VALUES; }
    public String m_6940_(Boolean value) { return value.toString(); }
}
