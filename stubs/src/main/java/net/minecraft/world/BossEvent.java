// Stand-in for Minecraft 1.20.1: net.minecraft.world.BossEvent. Written from the mod's calls; no part of the mod.
package net.minecraft.world;

import java.util.UUID;

import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    private final UUID f_146638_;
    protected Component f_18840_;
    protected float f_146639_;
    protected BossEvent.BossBarColor f_18841_;
    protected BossEvent.BossBarOverlay f_18842_;
    protected boolean f_18843_;
    protected boolean f_18844_;
    protected boolean f_18845_;

    public BossEvent(UUID id, Component name, BossEvent.BossBarColor color, BossEvent.BossBarOverlay overlay) {
        this.f_146638_ = id;
        this.f_18840_ = name;
        this.f_18841_ = color;
        this.f_18842_ = overlay;
        this.f_146639_ = 1.0F;
    }

    public UUID m_18860_() { return f_146638_; }
    public Component m_18861_() { return f_18840_; }
    public void m_6456_(Component name) { this.f_18840_ = name; }
    public float m_142717_() { return f_146639_; }
    public void m_142711_(float progress) { this.f_146639_ = progress; }
    public BossEvent.BossBarColor m_18862_() { return f_18841_; }
    public void m_6451_(BossEvent.BossBarColor color) { this.f_18841_ = color; }
    public BossEvent.BossBarOverlay m_18863_() { return f_18842_; }
    public void m_5648_(BossEvent.BossBarOverlay overlay) { this.f_18842_ = overlay; }
    public boolean m_18864_() { return f_18843_; }
    public BossEvent m_7003_(boolean darken) { this.f_18843_ = darken; return this; }
    public boolean m_18865_() { return f_18844_; }
    public BossEvent m_7005_(boolean music) { this.f_18844_ = music; return this; }
    public BossEvent m_7006_(boolean fog) { this.f_18845_ = fog; return this; }
    public boolean m_18866_() { return f_18845_; }

    public enum BossBarColor {
        PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE;
    }

    public enum BossBarOverlay {
        PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20;
    }
}
