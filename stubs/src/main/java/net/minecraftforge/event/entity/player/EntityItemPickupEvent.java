// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.event.entity.player.EntityItemPickupEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** A player is about to pick up an item entity: canceled stops it, ALLOW forces it. */
@Cancelable
@Event.HasResult
public class EntityItemPickupEvent extends PlayerEvent {
    /**
     * No getter here; Forge's event returns this from getItem().
     */
    private final ItemEntity item;

    public EntityItemPickupEvent(Player player, ItemEntity item) {
        super(player);
        this.item = item;
    }
}
