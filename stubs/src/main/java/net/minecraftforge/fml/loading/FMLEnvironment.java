// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.fml.loading.FMLEnvironment. Written from the mod's calls; no part of the mod.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

/** The side this process plays; the launcher sets CLIENT for a client start. */
public class FMLEnvironment {
    public static Dist dist = Dist.DEDICATED_SERVER;

    private FMLEnvironment() {
    }
}
