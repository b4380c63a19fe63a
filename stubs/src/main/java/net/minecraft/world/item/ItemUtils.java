// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.ItemUtils. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item;

import net.minecraft.world.entity.player.Player;

public class ItemUtils {
    public static ItemStack m_41817_(ItemStack held, Player player, ItemStack result, boolean preventDuplicates) {
        boolean creative = player.m_150110_().f_35937_;
        if (preventDuplicates && creative) {
            boolean present = false;
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) present |= ItemStack.m_150942_(player.m_150109_().m_8020_(i), result);
            if (!present) player.m_150109_().m_36054_(result);
            return held;
        }
        if (!creative) held.m_41774_(1);
        if (held.m_41619_()) return result;
        // A result the inventory cannot take is lost in this stub, where vanilla drops it next to
        // the player.
        player.m_150109_().m_36054_(result);
        return held;
    }

    public static ItemStack m_41813_(ItemStack held, Player player, ItemStack result) {
        return m_41817_(held, player, result, true);
    }
}
