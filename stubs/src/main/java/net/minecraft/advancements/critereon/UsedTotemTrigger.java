// Stand-in for Minecraft 1.20.1: net.minecraft.advancements.critereon.UsedTotemTrigger. Written from the mod's calls; no part of the mod.
package net.minecraft.advancements.critereon;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/** Advancements are not kept: triggering does nothing. */
public class UsedTotemTrigger {
    /** trigger(player, totem) */
    public void m_74431_(ServerPlayer player, ItemStack totem) {}
}
