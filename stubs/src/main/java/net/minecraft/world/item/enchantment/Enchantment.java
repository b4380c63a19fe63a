// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.enchantment.Enchantment. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item.enchantment;

/** Plain: rarity and level range (no categories or slot checks in the stand-in). */
public class Enchantment {
    private final Rarity rarity;

    public Enchantment(Rarity rarity, int maxLevel) {
        this.rarity = rarity;
    }

    public enum Rarity {
        COMMON(10), UNCOMMON(5), RARE(2), VERY_RARE(1);

        Rarity(int weight) {}
    }
}
