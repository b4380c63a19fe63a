// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.ServerBossEvent. Written from the mod's calls; no part of the mod.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar: the players who see it and its state (nothing is sent anywhere). */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> f_8296_ = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossEvent.BossBarColor color, BossEvent.BossBarOverlay overlay) {
        super(java.util.UUID.randomUUID(), name, color, overlay);
    }

    public void m_6543_(ServerPlayer player) { this.f_8296_.add(player); }
    public void m_6539_(ServerPlayer player) { this.f_8296_.remove(player); }
    public void m_7706_() { this.f_8296_.clear(); }
}
