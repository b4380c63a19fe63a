/*
 * Builds and caches one render type per texture for dyed slimes, all sharing a shader that is
 * supplied from a static field at draw time. Only forTexture creates instances; callers get the
 * same RenderType back for the same texture.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/** The translucent entity render type of dyed slimes, drawn with the slimic:dyed_slime core shader. */
public final class DyedSlimeRenderType extends RenderType {
    /** Set by SlimicClient when the shader is registered. */
    public static ShaderInstance shader;

    /**
     * The lambda reads the static field each time the state is set up, so the shard uses whatever
     * shader has been assigned by then, not the value present at class load.
     */
    private static final ShaderStateShard SHADER = new ShaderStateShard(() -> shader);
    /**
     * One entry per texture; computeIfAbsent builds each type once even with concurrent callers,
     * so repeated calls return the identical instance.
     */
    private static final Map<ResourceLocation, RenderType> TYPES = new ConcurrentHashMap<>();

    /**
     * Not called here; extending RenderType gives this class access to the protected shards and
     * factory used below.
     */
    private DyedSlimeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int size, boolean affectCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
        super(name, format, mode, size, affectCrumbling, sortOnUpload, setup, clear);
    }

    public static RenderType forTexture(ResourceLocation texture) {
        // The arguments are a 256 buffer size, crumbling enabled and sorting on upload, which the
        // translucent drawing relies on. The texture shard is built from the requested id, without
        // blur or mipmaps.
        return TYPES.computeIfAbsent(texture, id -> m_173215_(
                "slimic_dyed_slime",
                DefaultVertexFormat.f_85812_,
                VertexFormat.Mode.QUADS,
                256,
                true,
                true,
                CompositeState.m_110628_()
                        .m_173292_(SHADER)
                        .m_173290_(new TextureStateShard(id, false, false))
                        .m_110685_(f_110139_)
                        .m_110661_(f_110110_)
                        .m_110671_(f_110152_)
                        .m_110677_(f_110154_)
                        .m_110691_(true)
        ));
    }
}
