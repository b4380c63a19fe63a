// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.network.NetworkDirection. Written from the mod's calls; no part of the mod.
package net.minecraftforge.network;

import net.minecraftforge.fml.LogicalSide;

public enum NetworkDirection {
    PLAY_TO_SERVER(LogicalSide.SERVER), PLAY_TO_CLIENT(LogicalSide.CLIENT),
    LOGIN_TO_SERVER(LogicalSide.SERVER), LOGIN_TO_CLIENT(LogicalSide.CLIENT);

    NetworkDirection(LogicalSide receptionSide) {
    }
}
