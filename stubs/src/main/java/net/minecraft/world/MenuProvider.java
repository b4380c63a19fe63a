// Stand-in for Minecraft 1.20.1: net.minecraft.world.MenuProvider. Written from the mod's calls; no part of the mod.
package net.minecraft.world;

import net.minecraft.network.chat.Component;

public interface MenuProvider extends net.minecraft.world.inventory.MenuConstructor {
    Component m_5446_();
}
