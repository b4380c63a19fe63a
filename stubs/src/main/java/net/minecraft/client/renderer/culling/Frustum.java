// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.culling.Frustum. Written from the mod's calls; no part of the mod.
package net.minecraft.client.renderer.culling;

import net.minecraft.world.phys.AABB;

/** A view volume that sees everything. */
public class Frustum {
    public Frustum() {
    }

    /** isVisible */
    public boolean m_113029_(AABB box) {
        return true;
    }
}
