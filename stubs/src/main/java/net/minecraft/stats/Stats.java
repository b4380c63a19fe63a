// Stand-in for Minecraft 1.20.1: net.minecraft.stats.Stats. Written from the mod's calls; no part of the mod.
package net.minecraft.stats;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class Stats {
    /** ITEM_USED */
    public static final StatType<Item> f_12982_ = register("used", new StatType<>(BuiltInRegistries.f_257033_));

    private static <T> StatType<T> register(String name, StatType<T> type) {
        BuiltInRegistries.f_256899_.register(new ResourceLocation(name), type);
        return type;
    }
}
