// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.ServerBossEvent. Written from the mod's calls; no part of the mod.
package net.minecraft.server.level;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

/** A boss bar: the players who see it and its state (nothing is sent anywhere). */
public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> f_8296_ = new LinkedHashSet<>();
    private final Set<ServerPlayer> f_8297_ = Collections.unmodifiableSet(this.f_8296_);
    private boolean f_8298_ = true;

    public ServerBossEvent(Component name, BossEvent.BossBarColor color, BossEvent.BossBarOverlay overlay) {
        super(java.util.UUID.randomUUID(), name, color, overlay);
    }

    public void m_6543_(ServerPlayer player) { this.f_8296_.add(player); }
    public void m_6539_(ServerPlayer player) { this.f_8296_.remove(player); }
    public void m_7706_() { this.f_8296_.clear(); }
    public boolean m_8323_() { return f_8298_; }
    public void m_8321_(boolean visible) { this.f_8298_ = visible; }
    public Collection<ServerPlayer> m_8324_() { return f_8297_; }
}
