// Stand-in for Minecraft 1.20.1: net.minecraft.network.syncher.SynchedEntityData. Written from the mod's calls; no part of the mod.
package net.minecraft.network.syncher;

public class SynchedEntityData {
}
