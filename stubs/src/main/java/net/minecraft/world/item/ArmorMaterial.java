// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.ArmorMaterial. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item;

import net.minecraft.world.item.crafting.Ingredient;

public interface ArmorMaterial {
    int m_266425_(ArmorItem.Type type);
    int m_7366_(ArmorItem.Type type);
    int m_6646_();
    Ingredient m_6230_();
    float m_6651_();
    float m_6649_();
}
