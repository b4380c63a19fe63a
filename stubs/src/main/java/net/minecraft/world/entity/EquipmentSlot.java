// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.EquipmentSlot. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND, OFFHAND, FEET, LEGS, CHEST, HEAD;
}
