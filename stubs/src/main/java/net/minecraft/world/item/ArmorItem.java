// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.ArmorItem. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item;

public class ArmorItem extends net.minecraft.world.item.Item {
    public enum Type {
        HELMET, CHESTPLATE, LEGGINGS, BOOTS;
    }
}
