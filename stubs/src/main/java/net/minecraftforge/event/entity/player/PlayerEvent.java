// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.event.entity.player.PlayerEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class PlayerEvent extends net.minecraftforge.event.entity.living.LivingEvent {
    private final Player player;

    public PlayerEvent(Player player) {
        super(player);
        this.player = player;
    }

    @Override
    public Player getEntity() {
        return player;
    }

    /** A player picked up (part of) an item entity; stack is a copy of what was taken. */
    public static class ItemPickupEvent extends PlayerEvent {
        public ItemPickupEvent(Player player, ItemEntity entPickedUp, ItemStack stack) {
            super(player);
        }
    }
}
