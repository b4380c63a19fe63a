// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.TooltipFlag. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item;

public interface TooltipFlag {
    Default f_256752_ = new Default(false, false);
    Default f_256730_ = new Default(true, false);

    boolean m_7050_();

    boolean m_257552_();

    record Default(boolean advanced, boolean creative) implements TooltipFlag {
        @Override public boolean m_7050_() { return advanced; }
        @Override public boolean m_257552_() { return creative; }
        public Default m_257777_() { return new Default(advanced, true); }
    }
}
