// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.common.util.FakePlayer. Written from the mod's calls; no part of the mod.
package net.minecraftforge.common.util;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.player.Player;

/** A server player that is never added to a level: it acts for machines. */
public class FakePlayer extends ServerPlayer {
    public FakePlayer(ServerLevel level, GameProfile profile) {
        super(level.m_7654_(), level, profile);
    }

    @Override public void m_213846_(Component message) {}
    @Override public void m_5661_(Component message, boolean actionBar) {}
    @Override public boolean m_6673_(DamageSource source) { return true; }
    @Override public boolean m_7099_(Player other) { return false; }
    @Override public void m_6667_(DamageSource source) {}
    @Override public void m_8119_() {}
}
