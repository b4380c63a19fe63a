// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.ArmorMaterials. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;

public enum ArmorMaterials implements ArmorMaterial {
    LEATHER("leather", 5, new int[] {1, 2, 3, 1}, 15, 0.0F, 0.0F, "leather"),
    CHAIN("chainmail", 15, new int[] {1, 4, 5, 2}, 12, 0.0F, 0.0F, "iron_ingot"),
    IRON("iron", 15, new int[] {2, 5, 6, 2}, 9, 0.0F, 0.0F, "iron_ingot"),
    GOLD("gold", 7, new int[] {1, 3, 5, 2}, 25, 0.0F, 0.0F, "gold_ingot"),
    DIAMOND("diamond", 33, new int[] {3, 6, 8, 3}, 10, 2.0F, 0.0F, "diamond"),
    TURTLE("turtle", 25, new int[] {2, 5, 6, 2}, 9, 0.0F, 0.0F, "scute"),
    NETHERITE("netherite", 37, new int[] {3, 6, 8, 3}, 15, 3.0F, 0.1F, "netherite_ingot");

    /** Durability per type, indexed BOOTS, LEGGINGS, CHESTPLATE, HELMET as in vanilla. */
    private static final int[] HEALTH_PER_SLOT = {13, 15, 16, 11};

    private final int durabilityMultiplier;
    private final int[] protection;
    private final int enchantmentValue;
    private final float toughness;
    private final float knockbackResistance;
    private final String repairItem;

    /**
     * The name is dropped and no equip sound is kept, so this stub has no name or sound getters,
     * unlike vanilla's materials.
     */
    ArmorMaterials(String name, int durabilityMultiplier, int[] protection, int enchantmentValue, float toughness, float knockbackResistance, String repairItem) {
        this.durabilityMultiplier = durabilityMultiplier;
        this.protection = protection;
        this.enchantmentValue = enchantmentValue;
        this.toughness = toughness;
        this.knockbackResistance = knockbackResistance;
        this.repairItem = repairItem;
    }

    private static int index(ArmorItem.Type type) { return 3 - type.ordinal(); }

    @Override public int m_266425_(ArmorItem.Type type) { return HEALTH_PER_SLOT[index(type)] * durabilityMultiplier; }
    @Override public int m_7366_(ArmorItem.Type type) { return protection[index(type)]; }
    @Override public int m_6646_() { return enchantmentValue; }
    /**
     * The repair item is looked up by id on every call, and the empty ingredient comes back when
     * it is missing or air; vanilla builds the ingredient once, lazily, from its Items constant.
     */
    @Override public Ingredient m_6230_() {
        Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("minecraft", repairItem));
        return item == null || item == Items.f_41852_ ? Ingredient.f_43901_ : Ingredient.m_43929_(item);
    }
    @Override public float m_6651_() { return toughness; }
    @Override public float m_6649_() { return knockbackResistance; }
}
