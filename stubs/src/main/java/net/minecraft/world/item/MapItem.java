// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.MapItem. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/** Filled maps: the stack's "map" id names a MapItemSavedData kept by the level (no map drawing). */
public class MapItem extends Item {
    public MapItem(Item.Properties properties) { super(properties); }

    public static ItemStack m_42886_(Level level, int x, int z, byte scale, boolean trackingPosition, boolean unlimitedTracking) {
        ItemStack stack = new ItemStack(Items.FILLED_MAP);
        int id = level.m_7354_();
        level.m_142325_(m_42848_(id), MapItemSavedData.m_164780_(x, z, scale, trackingPosition, unlimitedTracking, level.m_46472_()));
        stack.m_41784_().m_128405_("map", id);
        return stack;
    }

    public static String m_42848_(int id) { return "map_" + id; }

    @Nullable
    public static Integer m_151131_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128425_("map", 99) ? tag.m_128451_("map") : null;
    }

    @Nullable
    public static MapItemSavedData m_151128_(@Nullable Integer id, Level level) { return id == null ? null : level.m_7489_(m_42848_(id)); }

    @Nullable
    public static MapItemSavedData m_42853_(ItemStack stack, Level level) { return m_151128_(m_151131_(stack), level); }
}
