// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.HumanoidArm. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity;

public enum HumanoidArm {
    LEFT, RIGHT;

    public HumanoidArm m_20828_() { return this == LEFT ? RIGHT : LEFT; }
}
