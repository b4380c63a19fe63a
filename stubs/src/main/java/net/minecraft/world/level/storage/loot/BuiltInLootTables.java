// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.storage.loot.BuiltInLootTables. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

public class BuiltInLootTables {
    /** EMPTY */
    public static final ResourceLocation f_78712_ = new ResourceLocation("empty");
    /** FISHING */
    public static final ResourceLocation f_78720_ = new ResourceLocation("gameplay/fishing");
}
