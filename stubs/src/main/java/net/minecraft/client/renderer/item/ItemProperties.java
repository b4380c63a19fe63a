// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.item.ItemProperties. Written from the mod's calls; no part of the mod.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/** Item model properties in a plain map per item. */
public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new HashMap<>();

    static {
        // The vanilla compass "angle" exists in the game; its needle is visual only, so it answers 0 here.
        register(Items.f_42522_, ResourceLocation.withDefaultNamespace("angle"), (stack, level, entity, seed) -> 0.0F);
    }

    public static synchronized ClampedItemPropertyFunction register(Item item, ResourceLocation name, ClampedItemPropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(name, function);
        return function;
    }

    /** getProperty (null when the item has no such property) */
    @Nullable
    public static synchronized ClampedItemPropertyFunction m_117829_(Item item, ResourceLocation name) {
        Map<ResourceLocation, ClampedItemPropertyFunction> properties = PROPERTIES.get(item);
        return properties == null ? null : properties.get(name);
    }
}
