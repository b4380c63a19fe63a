// Stand-in for Minecraft 1.20.1: net.minecraft.client.renderer.RenderType. Written from the mod's calls; no part of the mod.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;

/** Render types are plain named values; the vanilla factories return one instance per name and texture. */
public abstract class RenderType extends net.minecraft.client.renderer.RenderStateShard {
    private static final Map<String, RenderType> VANILLA = new ConcurrentHashMap<>();
    private final VertexFormat format;
    private final VertexFormat.Mode mode;
    private final int bufferSize;

    public RenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, Runnable setupState, Runnable clearState) {
        super(name, setupState, clearState);
        this.format = format;
        this.mode = mode;
        this.bufferSize = bufferSize;
    }

    /** create */
    public static RenderType m_173215_(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
            boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
        return new CompositeRenderType(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload, state);
    }

    private static RenderType vanilla(String name, ResourceLocation texture, VertexFormat format, VertexFormat.Mode mode) {
        String key = texture == null ? name : name + ":" + texture;
        return VANILLA.computeIfAbsent(key, k -> {
            CompositeState.CompositeStateBuilder builder = CompositeState.m_110628_();
            if (texture != null) {
                builder.m_173290_(new TextureStateShard(texture, false, false));
            }
            // Each factory type gets only a texture shard, or no shard, plus a buffer size of 256
            // and false for crumbling and sort-on-upload. The game's vanilla types also carry
            // shader, transparency, lightmap and other shards, with their own buffer sizes and
            // flags.
            return m_173215_(name, format, mode, 256, false, false, builder.m_110691_(false));
        });
    }

    private static RenderType entity(String name, ResourceLocation texture) {
        return vanilla(name, texture, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS);
    }

    /** cutout */
    public static RenderType m_110463_() {
        return vanilla("cutout", null, DefaultVertexFormat.f_85812_, VertexFormat.Mode.QUADS);
    }

    /** armorCutoutNoCull */
    public static RenderType m_110431_(ResourceLocation texture) {
        return entity("armor_cutout_no_cull", texture);
    }

    /** entityCutoutNoCull */
    public static RenderType m_110458_(ResourceLocation texture) {
        return entity("entity_cutout_no_cull", texture);
    }

    /** entityTranslucentCull */
    public static RenderType m_110470_(ResourceLocation texture) {
        return entity("entity_translucent_cull", texture);
    }

    /** entityTranslucent */
    public static RenderType m_110473_(ResourceLocation texture) {
        return entity("entity_translucent", texture);
    }

    /** outline */
    public static RenderType m_110491_(ResourceLocation texture) {
        return entity("outline", texture);
    }

    /** text */
    public static RenderType m_110497_(ResourceLocation texture) {
        return entity("text", texture);
    }

    /** leash */
    public static RenderType m_110475_() {
        return vanilla("leash", null, DefaultVertexFormat.f_166851_, VertexFormat.Mode.TRIANGLE_STRIP);
    }

    /** lightning */
    public static RenderType m_110502_() {
        return vanilla("lightning", null, DefaultVertexFormat.f_166851_, VertexFormat.Mode.QUADS);
    }

    /** lines */
    public static RenderType m_110504_() {
        return vanilla("lines", null, DefaultVertexFormat.f_166851_, VertexFormat.Mode.LINES);
    }

    static final class CompositeRenderType extends RenderType {
        private final CompositeState state;

        CompositeRenderType(String name, VertexFormat format, VertexFormat.Mode mode, int bufferSize,
                boolean affectsCrumbling, boolean sortOnUpload, CompositeState state) {
            super(name, format, mode, bufferSize, affectsCrumbling, sortOnUpload,
                    () -> state.states.forEach(RenderStateShard::m_110185_),
                    () -> state.states.forEach(RenderStateShard::m_110188_));
            this.state = state;
        }

        @Override
        public String toString() {
            return "RenderType[" + f_110133_ + ":" + state + "]";
        }
    }

    public static final class CompositeState {
        final List<RenderStateShard> states;
        final boolean outline;

        private CompositeState(List<RenderStateShard> states, boolean outline) {
            this.states = List.copyOf(states);
            this.outline = outline;
        }

        /** builder */
        public static CompositeStateBuilder m_110628_() {
            return new CompositeStateBuilder();
        }

        @Override
        public String toString() {
            return "CompositeState[" + states + ", outline=" + outline + "]";
        }

        public static class CompositeStateBuilder {
            private final Map<String, RenderStateShard> states = new LinkedHashMap<>();

            CompositeStateBuilder() {
            }

            private CompositeStateBuilder with(String slot, RenderStateShard shard) {
                states.put(slot, shard);
                return this;
            }

            /** setTextureState */
            public CompositeStateBuilder m_173290_(EmptyTextureStateShard shard) {
                return with("texture", shard);
            }

            /** setShaderState */
            public CompositeStateBuilder m_173292_(ShaderStateShard shard) {
                return with("shader", shard);
            }

            /** setTransparencyState */
            public CompositeStateBuilder m_110685_(TransparencyStateShard shard) {
                return with("transparency", shard);
            }

            /** setDepthTestState */
            public CompositeStateBuilder m_110663_(DepthTestStateShard shard) {
                return with("depthtest", shard);
            }

            /** setCullState */
            public CompositeStateBuilder m_110661_(CullStateShard shard) {
                return with("cull", shard);
            }

            /** setLightmapState */
            public CompositeStateBuilder m_110671_(LightmapStateShard shard) {
                return with("lightmap", shard);
            }

            /** setOverlayState */
            public CompositeStateBuilder m_110677_(OverlayStateShard shard) {
                return with("overlay", shard);
            }

            /** setLineState */
            public CompositeStateBuilder m_110673_(LineStateShard shard) {
                return with("line", shard);
            }

            /** setWriteMaskState */
            public CompositeStateBuilder m_110687_(WriteMaskStateShard shard) {
                return with("writemask", shard);
            }

            /** createCompositeState */
            public CompositeState m_110691_(boolean outline) {
                // Only the slots that were set appear, in the order each was first set. A slot set
                // twice keeps its first place but holds the later shard. The game's builder
                // instead fills every unset slot with a default shard and lists all slots in one
                // fixed order.
                return new CompositeState(new ArrayList<>(states.values()), outline);
            }
        }
    }
}
