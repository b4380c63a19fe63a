// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.ShaderInstance. Written from the mod's calls; no part of the mod.
package net.minecraft.client.renderer;

import java.io.IOException;
import java.io.Reader;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

/**
 * A core shader, held by name. Like the game, construction reads {@code shaders/core/<name>.json} from the resource
 * provider and the vertex and fragment programs it names, and fails with an IOException when one is missing.
 * Nothing is compiled.
 */
public class ShaderInstance {
    private final String name;

    /** Forge: a shader named by a ResourceLocation (files in that namespace) */
    public ShaderInstance(ResourceProvider provider, ResourceLocation location, VertexFormat format) throws IOException {
        this.name = location.toString();
        ResourceLocation json = new ResourceLocation(location.m_135827_(), "shaders/core/" + location.m_135815_() + ".json");
        JsonObject object;
        try (Reader reader = provider.m_215593_(json).m_215508_()) {
            object = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("Invalid " + json + ": " + e.getMessage(), e);
        }
        program(provider, json, object, "vertex", ".vsh");
        program(provider, json, object, "fragment", ".fsh");
    }

    public ShaderInstance(ResourceProvider provider, String name, VertexFormat format) throws IOException {
        this(provider, new ResourceLocation(name), format);
    }

    private static void program(ResourceProvider provider, ResourceLocation json, JsonObject object, String key, String extension)
            throws IOException {
        if (!object.has(key) || !object.get(key).isJsonPrimitive()) {
            throw new IOException("Invalid " + json + ": missing " + key);
        }
        ResourceLocation program = new ResourceLocation(object.get(key).getAsString());
        provider.m_215593_(new ResourceLocation(program.m_135827_(), "shaders/core/" + program.m_135815_() + extension)).m_215507_().close();
    }

    /** getName */
    public String m_173365_() {
        return name;
    }
}
