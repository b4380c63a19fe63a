// Stand-in for Minecraft 1.20.1: net.minecraft.world.BossEvent. Written from the mod's calls; no part of the mod.
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    protected Component f_18840_;
    protected float f_146639_;

    /**
     * Id, colour and overlay are dropped here; vanilla stores them.
     */
    public BossEvent(UUID id, Component name, BossEvent.BossBarColor color, BossEvent.BossBarOverlay overlay) {
        this.f_18840_ = name;
        this.f_146639_ = 1.0F;
    }

    public void m_6456_(Component name) { this.f_18840_ = name; }
    public void m_142711_(float progress) { this.f_146639_ = progress; }

    public enum BossBarColor {
        PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE;
    }

    public enum BossBarOverlay {
        PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20;
    }
}
