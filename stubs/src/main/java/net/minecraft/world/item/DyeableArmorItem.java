// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.DyeableArmorItem. Written for the leather armour; no part of the mod.
package net.minecraft.world.item;

public class DyeableArmorItem extends ArmorItem implements DyeableLeatherItem {
    public DyeableArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) { super(material, type, properties); }
}
