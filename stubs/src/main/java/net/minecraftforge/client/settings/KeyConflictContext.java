// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.client.settings.KeyConflictContext. Written from the mod's calls; no part of the mod.
package net.minecraftforge.client.settings;

public enum KeyConflictContext implements net.minecraftforge.client.settings.IKeyConflictContext {
    UNIVERSAL, GUI, IN_GAME;
}
