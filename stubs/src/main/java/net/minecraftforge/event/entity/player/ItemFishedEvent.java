// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.event.entity.player.ItemFishedEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.event.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.projectile.FishingHook;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;

/** Fired when a fishing hook reels in loot; canceling keeps the loot from being given. */
@Cancelable
public class ItemFishedEvent extends PlayerEvent {
    private final NonNullList<ItemStack> stacks = NonNullList.m_122779_();
    private final FishingHook hook;
    /**
     * Read-only here; Forge lets listeners set it with damageRodBy.
     */
    private int rodDamage;

    public ItemFishedEvent(List<ItemStack> stacks, int rodDamage, FishingHook hook) {
        super(hook.m_37168_());
        this.stacks.addAll(stacks);
        this.rodDamage = rodDamage;
        this.hook = hook;
    }

    public int getRodDamage() { return rodDamage; }
    public NonNullList<ItemStack> getDrops() { return stacks; }
}
