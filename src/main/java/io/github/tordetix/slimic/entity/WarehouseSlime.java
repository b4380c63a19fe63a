/*
 * Defines a cargo-storing transport slime whose capacity multiplier is 8 and which hands out a
 * fresh warehouse slime item stack.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.registry.ModItems;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class WarehouseSlime extends TransportSlime {
    public WarehouseSlime(EntityType<? extends WarehouseSlime> type, Level level) {
        // 27 * 8 passes 216, using the same factor 8 that capacityMultiplier reports.
        super(type, level, 27 * 8);
    }

    @Override
    public int capacityMultiplier() {
        return 8;
    }

    @Override
    protected boolean storesCargo() {
        return true;
    }

    @Override
    public ItemStack m_142340_() {
        // A new stack is built on each call.
        return new ItemStack(ModItems.WAREHOUSE_SLIME.get());
    }
}
