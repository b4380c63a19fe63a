// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.enchantment.Enchantment. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/** Plain: rarity and level range (no categories or slot checks in the stand-in). */
public class Enchantment {
    private final Rarity rarity;
    private final int maxLevel;

    public Enchantment(Rarity rarity, int maxLevel) {
        this.rarity = rarity;
        this.maxLevel = maxLevel;
    }

    public Rarity m_44699_() { return rarity; }
    public int m_44702_() { return 1; }
    public int m_6586_() { return maxLevel; }
    public boolean m_6591_() { return false; }

    public String m_44704_() {
        ResourceLocation key = BuiltInRegistries.f_256876_.m_7981_(this);
        return key == null ? "enchantment.unregistered" : "enchantment." + key.m_135827_() + "." + key.m_135815_();
    }

    public Component m_44700_(int level) { return Component.m_237115_(m_44704_()); }

    public enum Rarity {
        COMMON(10), UNCOMMON(5), RARE(2), VERY_RARE(1);

        private final int weight;

        Rarity(int weight) { this.weight = weight; }

        public int m_44716_() { return weight; }
    }
}
