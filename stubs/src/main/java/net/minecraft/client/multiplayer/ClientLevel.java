// Stand-in for Minecraft 1.20.1: net.minecraft.client.multiplayer.ClientLevel. Written from the mod's calls; no part of the mod.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

/** The client's copy of a level (isClientSide); it holds whatever the client side puts in it. */
public class ClientLevel extends net.minecraft.world.level.Level {
    private final GameRules gameRules = new GameRules();

    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        super(dimension, registryAccess, true, -64, 384);
    }

    public ClientLevel() { this(Level.f_46428_, RegistryAccess.f_243945_); }

    @Override public GameRules m_46469_() { return gameRules; }
    @Override public MinecraftServer m_7654_() { return null; }
}
