// Stand-in for Mojang's library (as shipped with Minecraft 1.20.1): com.mojang.blaze3d.vertex.DefaultVertexFormat. Written from the mod's calls; no part of the mod.
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    /** NEW_ENTITY */
    public static final VertexFormat f_85812_ = new VertexFormat("new_entity");
    /** POSITION_COLOR_NORMAL */
    public static final VertexFormat f_166851_ = new VertexFormat("position_color_normal");
}
