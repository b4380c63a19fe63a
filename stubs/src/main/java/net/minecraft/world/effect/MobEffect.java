// Stand-in for Minecraft 1.20.1: net.minecraft.world.effect.MobEffect. Written from the mod's calls; no part of the mod.
package net.minecraft.world.effect;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class MobEffect {
    private final MobEffectCategory f_19447_;
    private final int f_19448_;
    @Nullable private String f_19449_;
    private final boolean instantaneous;

    protected MobEffect(MobEffectCategory category, int color) { this(category, color, false); }

    MobEffect(MobEffectCategory category, int color, boolean instantaneous) {
        this.f_19447_ = category;
        this.f_19448_ = color;
        this.instantaneous = instantaneous;
    }

    public MobEffectCategory m_19483_() { return f_19447_; }
    public int m_19484_() { return f_19448_; }
    public boolean m_8093_() { return instantaneous; }
    public boolean m_19486_() { return f_19447_ == MobEffectCategory.BENEFICIAL; }

    public String m_19481_() {
        if (this.f_19449_ == null) {
            ResourceLocation key = BuiltInRegistries.f_256974_.m_7981_(this);
            this.f_19449_ = key == null ? "effect.unregistered" : "effect." + key.m_135827_() + "." + key.m_135815_();
        }
        return this.f_19449_;
    }

    public Component m_19482_() { return Component.m_237115_(this.m_19481_()); }
    @Override public String toString() { return this.m_19481_(); }
}
