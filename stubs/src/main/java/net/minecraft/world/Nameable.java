// Stand-in for Minecraft 1.20.1: net.minecraft.world.Nameable. Written from the mod's calls; no part of the mod.
package net.minecraft.world;

import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;

public interface Nameable {
    Component m_7755_();

    default boolean m_8077_() { return m_7770_() != null; }

    default Component m_5446_() { return m_7755_(); }

    @Nullable
    default Component m_7770_() { return null; }
}
