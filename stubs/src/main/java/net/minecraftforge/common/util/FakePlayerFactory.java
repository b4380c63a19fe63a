// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.common.util.FakePlayerFactory. Written from the mod's calls; no part of the mod.
package net.minecraftforge.common.util;

import java.util.HashMap;
import java.util.Map;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.level.ServerLevel;

public class FakePlayerFactory {
    /**
     * Never emptied here; Forge drops a level's entries in unloadLevel.
     */
    private static final Map<FakePlayerKey, FakePlayer> fakePlayers = new HashMap<>();

    private record FakePlayerKey(ServerLevel level, GameProfile username) {}

    public static FakePlayer get(ServerLevel level, GameProfile username) {
        return fakePlayers.computeIfAbsent(new FakePlayerKey(level, username), key -> new FakePlayer(key.level(), key.username()));
    }
}
