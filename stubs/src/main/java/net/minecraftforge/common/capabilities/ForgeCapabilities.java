// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.common.capabilities.ForgeCapabilities. Written from the mod's calls; no part of the mod.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.items.IItemHandler;

public class ForgeCapabilities {
    public static final Capability<IItemHandler> ITEM_HANDLER = new Capability<>("net.minecraftforge.items.IItemHandler");
}
