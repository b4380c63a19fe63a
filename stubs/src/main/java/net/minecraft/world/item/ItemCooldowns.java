// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.ItemCooldowns. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** Plain map item -> end tick; the owner advances the tick with m_41518_(). */
public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    public void m_41518_() {
        tickCount++;
        cooldowns.values().removeIf(entry -> entry[1] <= tickCount);
    }

    public void m_41524_(Item item, int ticks) { cooldowns.put(item, new int[] {tickCount, tickCount + ticks}); }
}
