// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.control.JumpControl. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class JumpControl {
    private final Mob f_24897_;
    protected boolean f_24898_;

    public JumpControl(Mob mob) { this.f_24897_ = mob; }

    public void m_24901_() { this.f_24898_ = true; }

    public void m_8124_() {
        this.f_24897_.m_6862_(this.f_24898_);
        this.f_24898_ = false;
    }
}
