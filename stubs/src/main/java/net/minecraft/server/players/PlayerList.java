// Stand-in for Minecraft 1.20.1: net.minecraft.server.players.PlayerList. Written from the mod's calls; no part of the mod.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/** The players on the server. */
public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    /** Stand-in for placeNewPlayer: the player joins the list, the profile cache and its level. */
    public void addPlayer(ServerPlayer player) {
        if (players.contains(player)) return;
        players.add(player);
        server.m_129927_().m_11061_(player.m_36316_());
        player.m_284548_().m_7967_(player);
    }
    /** getPlayers */
    public List<ServerPlayer> m_11314_() { return Collections.unmodifiableList(new ArrayList<>(players)); }
    /** getPlayer(uuid) */
    public ServerPlayer m_11259_(UUID id) {
        for (ServerPlayer p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }
}
