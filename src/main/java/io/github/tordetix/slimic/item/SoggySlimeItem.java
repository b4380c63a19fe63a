/*
 * Overrides entityType to return the registered SOGGY_SLIME type; all other item behaviour is
 * inherited from FriendlySlimeItem.
 */
package io.github.tordetix.slimic.item;

import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.registry.ModEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;

public final class SoggySlimeItem extends FriendlySlimeItem {
    public SoggySlimeItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    protected EntityType<? extends FriendlySlime> entityType() {
        return ModEntities.SOGGY_SLIME.get();
    }
}
