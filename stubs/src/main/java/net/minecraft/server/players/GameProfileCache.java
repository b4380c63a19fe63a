// Stand-in for Minecraft 1.20.1: net.minecraft.server.players.GameProfileCache. Written from the mod's calls; no part of the mod.
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/** Known player profiles, by name and by UUID (filled as players join, or by add). */
public class GameProfileCache {
    private final Map<String, GameProfile> byName = new ConcurrentHashMap<>();
    private final Map<UUID, GameProfile> byId = new ConcurrentHashMap<>();

    public GameProfileCache() {}

    /** add */
    public void m_11061_(GameProfile profile) {
        // Memory only; the game also saves these to disk.
        if (profile.getName() != null) byName.put(profile.getName().toLowerCase(Locale.ROOT), profile);
        if (profile.getId() != null) byId.put(profile.getId(), profile);
    }
    /** get(uuid) */
    public Optional<GameProfile> m_11002_(UUID id) { return Optional.ofNullable(byId.get(id)); }
}
