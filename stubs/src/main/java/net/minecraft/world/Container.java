// Stand-in for Minecraft 1.20.1: net.minecraft.world.Container. Written from the mod's calls; no part of the mod.
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface Container {
    int m_6643_();
    boolean m_7983_();
    ItemStack m_8020_(int slot);
    ItemStack m_7407_(int slot, int count);
    ItemStack m_8016_(int slot);
    void m_6836_(int slot, ItemStack stack);
    void m_6596_();
    boolean m_6542_(Player player);
    /** Clearable.clearContent */
    void m_6211_();

    default int m_6893_() { return 64; }
    default void m_5856_(Player player) {}
    default void m_5785_(Player player) {}
    default boolean m_7013_(int slot, ItemStack stack) { return true; }
    default boolean m_271862_(Container target, int slot, ItemStack stack) { return true; }

    static boolean m_272074_(BlockEntity blockEntity, Player player) { return m_271806_(blockEntity, player, 8); }
    static boolean m_271806_(BlockEntity blockEntity, Player player, int distance) {
        net.minecraft.world.level.Level level = blockEntity.m_58904_();
        net.minecraft.core.BlockPos pos = blockEntity.m_58899_();
        if (level == null || level.m_7702_(pos) != blockEntity) return false;
        return player.m_20275_(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D) <= (double) (distance * distance);
    }
}
