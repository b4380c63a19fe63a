// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.client.model.data.ModelData. Written from the mod's calls; no part of the mod.
package net.minecraftforge.client.model.data;

public class ModelData {
    public static final ModelData EMPTY = new ModelData();

    private ModelData() {
    }
}
