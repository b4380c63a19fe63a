// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.saveddata.maps.MapDecoration. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.saveddata.maps;

public class MapDecoration {
    public enum Type {
        PLAYER, FRAME, RED_MARKER, BLUE_MARKER, TARGET_X, TARGET_POINT, PLAYER_OFF_MAP, PLAYER_OFF_LIMITS, MANSION, MONUMENT, RED_X;
    }
}
