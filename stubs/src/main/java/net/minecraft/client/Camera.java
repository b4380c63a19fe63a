// Stand-in for Minecraft 1.20.1: net.minecraft.client.Camera. Written from the mod's calls; no part of the mod.
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 position = new Vec3(0.0, 0.0, 0.0);

    public Camera() {
    }

    /** getPosition */
    public Vec3 m_90583_() {
        return position;
    }
}
