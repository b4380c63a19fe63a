// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.entity.EntityRendererProvider. Written from the mod's calls; no part of the mod.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;

@FunctionalInterface
public interface EntityRendererProvider<T extends net.minecraft.world.entity.Entity> {
    /** create */
    EntityRenderer<T> m_174009_(Context context);

    public static class Context {
        private final EntityModelSet modelSet;
        private final ItemRenderer itemRenderer;

        public Context(EntityModelSet modelSet, ItemRenderer itemRenderer) {
            this.modelSet = modelSet;
            this.itemRenderer = itemRenderer;
        }

        /** bakeLayer: throws for a layer that was never registered */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            return modelSet.m_171103_(layer);
        }

        /** getItemRenderer */
        public ItemRenderer m_174025_() {
            return itemRenderer;
        }
    }
}
