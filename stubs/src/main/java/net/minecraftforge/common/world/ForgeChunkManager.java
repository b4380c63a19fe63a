// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.common.world.ForgeChunkManager. Written from the mod's calls; no part of the mod.
package net.minecraftforge.common.world;

public class ForgeChunkManager {
    public interface LoadingValidationCallback {
    }
    public static class TicketHelper {
    }
}
