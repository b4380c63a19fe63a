// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.ItemCooldowns. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

/** Plain map item -> end tick; the owner advances the tick with m_41518_(). */
public class ItemCooldowns {
    private final Map<Item, int[]> cooldowns = new HashMap<>();
    private int tickCount;

    public boolean m_41519_(Item item) { return m_41521_(item, 0.0F) > 0.0F; }

    public float m_41521_(Item item, float partialTicks) {
        int[] entry = cooldowns.get(item);
        if (entry == null) return 0.0F;
        float total = entry[1] - entry[0];
        float left = entry[1] - (tickCount + partialTicks);
        return total <= 0 ? 0.0F : Math.max(0.0F, Math.min(1.0F, left / total));
    }

    public void m_41518_() {
        tickCount++;
        cooldowns.values().removeIf(entry -> entry[1] <= tickCount);
    }

    public void m_41524_(Item item, int ticks) { cooldowns.put(item, new int[] {tickCount, tickCount + ticks}); }

    public void m_41527_(Item item) { cooldowns.remove(item); }
}
