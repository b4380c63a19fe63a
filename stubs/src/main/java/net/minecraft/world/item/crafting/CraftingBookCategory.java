// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.crafting.CraftingBookCategory. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item.crafting;

public enum CraftingBookCategory implements net.minecraft.util.StringRepresentable {
    BUILDING, REDSTONE, EQUIPMENT, MISC;

    /** Plain lookup by serialized name (vanilla goes through CODEC.byName). */
    public static CraftingBookCategory byName(String name, CraftingBookCategory fallback) {
        for (CraftingBookCategory category : values()) if (category.m_7912_().equals(name)) return category;
        return fallback;
    }
}
