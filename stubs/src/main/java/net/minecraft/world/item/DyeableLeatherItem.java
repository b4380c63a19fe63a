// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.DyeableLeatherItem. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;

public interface DyeableLeatherItem {
    int f_150940_ = 10511680;

    default int m_41121_(ItemStack stack) {
        CompoundTag display = stack.m_41737_("display");
        return display != null && display.m_128425_("color", 99) ? display.m_128451_("color") : f_150940_;
    }
}
