// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.saveddata.maps.MapItemSavedData. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.saveddata.maps;

public class MapItemSavedData extends net.minecraft.world.level.saveddata.SavedData {
}
