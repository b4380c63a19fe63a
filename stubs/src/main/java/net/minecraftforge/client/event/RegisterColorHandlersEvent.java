// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.client.event.RegisterColorHandlersEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.level.ItemLike;

public abstract class RegisterColorHandlersEvent extends net.minecraftforge.eventbus.api.Event implements net.minecraftforge.fml.event.IModBusEvent {
    protected RegisterColorHandlersEvent() {
    }

    /** Block colour handlers by block, in a plain map (a later registration replaces an earlier one). */
    public static class Block extends net.minecraftforge.client.event.RegisterColorHandlersEvent {
        private final Map<net.minecraft.world.level.block.Block, BlockColor> colors = new LinkedHashMap<>();

        public Block() {
        }

        public void register(BlockColor color, net.minecraft.world.level.block.Block... blocks) {
            for (net.minecraft.world.level.block.Block block : blocks) {
                colors.put(block, color);
            }
        }
    }

    /** Item colour handlers by item, in a plain map (a later registration replaces an earlier one). */
    public static class Item extends net.minecraftforge.client.event.RegisterColorHandlersEvent {
        private final Map<net.minecraft.world.item.Item, ItemColor> colors = new LinkedHashMap<>();

        public Item() {
        }

        public void register(ItemColor color, ItemLike... items) {
            for (ItemLike item : items) {
                colors.put(item.m_5456_(), color);
            }
        }

        public Map<net.minecraft.world.item.Item, ItemColor> getColors() {
            return Collections.unmodifiableMap(colors);
        }
    }
}
