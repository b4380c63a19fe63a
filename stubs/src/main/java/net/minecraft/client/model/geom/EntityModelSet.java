// Stand-in for Minecraft 1.20.1: net.minecraft.client.model.geom.EntityModelSet. Written from the mod's calls; no part of the mod.
package net.minecraft.client.model.geom;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.model.SlimeModel;
import net.minecraft.client.model.geom.builders.LayerDefinition;

/** Layer definitions by location (the vanilla ones the stand-in knows, plus registered ones); bake builds the part tree. */
public class EntityModelSet {
    private final Map<ModelLayerLocation, LayerDefinition> roots = new LinkedHashMap<>();

    public EntityModelSet() {
        roots.put(ModelLayers.f_171241_, SlimeModel.m_170961_());
        roots.put(ModelLayers.f_171242_, SlimeModel.m_170958_());
    }

    /** bakeLayer: throws when the layer was never registered, as in the game. */
    public ModelPart m_171103_(ModelLayerLocation location) {
        LayerDefinition definition = roots.get(location);
        if (definition == null) {
            throw new IllegalArgumentException("No model for layer " + location);
        }
        return definition.m_171564_();
    }

    public void register(ModelLayerLocation location, LayerDefinition definition) {
        roots.put(location, definition);
    }

    public Map<ModelLayerLocation, LayerDefinition> roots() {
        return Collections.unmodifiableMap(roots);
    }
}
