// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.storage.loot.parameters.LootContextParamSets. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.storage.loot.parameters;

import java.util.Set;

public class LootContextParamSets {
    /** FISHING */
    public static final LootContextParamSet f_81414_ = new LootContextParamSet(Set.of(LootContextParams.f_81460_, LootContextParams.f_81463_),
            Set.of(LootContextParams.f_81460_, LootContextParams.f_81463_, LootContextParams.f_81455_, LootContextParams.f_81458_));
}
