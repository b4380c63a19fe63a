// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.block.BlockRenderDispatcher. Written from the mod's calls; no part of the mod.
package net.minecraft.client.renderer.block;

public class BlockRenderDispatcher {
    private final ModelBlockRenderer modelRenderer = new ModelBlockRenderer();

    public BlockRenderDispatcher() {
    }

    /** getModelRenderer */
    public ModelBlockRenderer m_110937_() {
        return modelRenderer;
    }
}
