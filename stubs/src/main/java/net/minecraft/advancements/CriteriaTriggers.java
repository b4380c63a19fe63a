// Stand-in for Minecraft 1.20.1: net.minecraft.advancements.CriteriaTriggers. Written from the mod's calls; no part of the mod.
package net.minecraft.advancements;

import net.minecraft.advancements.critereon.UsedTotemTrigger;

public class CriteriaTriggers {
    /** USED_TOTEM */
    public static final UsedTotemTrigger f_10551_ = new UsedTotemTrigger();
}
