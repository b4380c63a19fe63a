// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.enchantment.Enchantments. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The enchantments the mod and the enchantment helper read, registered under their vanilla ids. */
public class Enchantments {
    public static final Enchantment f_44962_ = register("mending", new Enchantment(Enchantment.Rarity.RARE, 1));
    public static final Enchantment f_44953_ = register("luck_of_the_sea", new Enchantment(Enchantment.Rarity.RARE, 3));
    public static final Enchantment f_44954_ = register("lure", new Enchantment(Enchantment.Rarity.RARE, 3));

    private static Enchantment register(String id, Enchantment enchantment) {
        BuiltInRegistries.f_256876_.register(new ResourceLocation("minecraft", id), enchantment);
        return enchantment;
    }
}
