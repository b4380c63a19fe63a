// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.Tier. Written for the tool items; no part of the mod.
package net.minecraft.world.item;

import net.minecraft.world.item.crafting.Ingredient;

public interface Tier {
    int m_6609_();
    float m_6624_();
    int m_6604_();
    int m_6601_();
    Ingredient m_6282_();
}
