// Stand-in for Minecraft 1.20.1: net.minecraft.client.resources.model.ModelManager. Written from the mod's calls; no part of the mod.
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

/** Baked models by id; unknown ids answer the missing model, as in the game. */
public class ModelManager {
    private final BakedModel missingModel = new BakedModel() {
        @Override
        public String toString() {
            return "missing";
        }
    };
    private final Map<ResourceLocation, BakedModel> models = new HashMap<>();

    public ModelManager() {
    }

    /** Forge getModel */
    public BakedModel getModel(ResourceLocation id) {
        return models.getOrDefault(id, missingModel);
    }

    /** Plain: the host puts a model (e.g. one registered through ModelEvent.RegisterAdditional). */
    public void register(ResourceLocation id, BakedModel model) {
        models.put(id, model);
    }
}
