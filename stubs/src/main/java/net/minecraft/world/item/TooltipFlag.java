// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.TooltipFlag. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item;

public interface TooltipFlag {
    boolean m_7050_();

    record Default(boolean advanced, boolean creative) implements TooltipFlag {
        @Override public boolean m_7050_() { return advanced; }
    }
}
