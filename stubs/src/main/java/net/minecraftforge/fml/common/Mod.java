// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.fml.common.Mod. Written from the mod's calls; no part of the mod.
package net.minecraftforge.fml.common;

public @interface Mod {
    public @interface EventBusSubscriber {
        public enum Bus {
            FORGE, MOD;
        }
    }
}
