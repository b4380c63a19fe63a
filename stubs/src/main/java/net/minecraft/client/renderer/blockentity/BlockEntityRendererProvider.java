// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider. Written from the mod's calls; no part of the mod.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.model.geom.EntityModelSet;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends net.minecraft.world.level.block.entity.BlockEntity> {
    /** create */
    BlockEntityRenderer<T> m_173570_(Context context);

    public static class Context {
        public Context(EntityModelSet modelSet) {
        }
    }
}
