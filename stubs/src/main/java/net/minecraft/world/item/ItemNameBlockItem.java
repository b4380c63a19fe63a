// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.ItemNameBlockItem. Written for the seed items; no part of the mod.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

/** A block item named as an item (seeds, carrot, potato...). */
public class ItemNameBlockItem extends BlockItem {
    public ItemNameBlockItem(Block block, Item.Properties properties) { super(block, properties); }

    @Override public String m_5524_() { return m_41467_(); }
}
