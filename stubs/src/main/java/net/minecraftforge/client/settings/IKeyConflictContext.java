// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.client.settings.IKeyConflictContext. Written from the mod's calls; no part of the mod.
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
    boolean isActive();
}
