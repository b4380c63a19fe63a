// Stand-in for Minecraft 1.20.1: net.minecraft.util.StringRepresentable. Written from the mod's calls; no part of the mod.
package net.minecraft.util;

public interface StringRepresentable {
    /** getSerializedName (enums answer their lower-case name unless they override it) */
    default String m_7912_() {
        return this instanceof Enum<?> e ? e.name().toLowerCase(java.util.Locale.ROOT) : toString();
    }
}
