// Stand-in for Minecraft 1.20.1: net.minecraft.world.effect.MobEffect. Written from the mod's calls; no part of the mod.
package net.minecraft.world.effect;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class MobEffect {
    @Nullable private String f_19449_;

    /**
     * Category and colour are discarded in this stub; vanilla keeps them.
     */
    MobEffect(MobEffectCategory category, int color, boolean instantaneous) {
    }

    public String m_19481_() {
        if (this.f_19449_ == null) {
            ResourceLocation key = BuiltInRegistries.f_256974_.m_7981_(this);
            this.f_19449_ = key == null ? "effect.unregistered" : "effect." + key.m_135827_() + "." + key.m_135815_();
        }
        return this.f_19449_;
    }

    @Override public String toString() { return this.m_19481_(); }
}
