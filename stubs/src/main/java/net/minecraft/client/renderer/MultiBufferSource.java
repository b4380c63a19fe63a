// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.MultiBufferSource. Written from the mod's calls; no part of the mod.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

@FunctionalInterface
public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    /** Buffers that draw nothing: every request answers a no-op vertex consumer. */
    public static class BufferSource implements net.minecraft.client.renderer.MultiBufferSource {
        private static final VertexConsumer NO_OP = new VertexConsumer() { };

        public BufferSource() {
        }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return NO_OP;
        }

        /** endBatch(type) */
        public void m_109912_(RenderType type) {
        }
    }
}
