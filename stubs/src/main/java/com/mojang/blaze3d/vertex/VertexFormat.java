// Stand-in for Mojang's library (as shipped with Minecraft 1.20.1): com.mojang.blaze3d.vertex.VertexFormat. Written from the mod's calls; no part of the mod.
package com.mojang.blaze3d.vertex;

/** A named vertex layout (the element list is not modelled). */
public class VertexFormat {
    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "format: " + name;
    }

    public enum Mode {
        LINES, LINE_STRIP, DEBUG_LINES, DEBUG_LINE_STRIP, TRIANGLES, TRIANGLE_STRIP, TRIANGLE_FAN, QUADS;
    }
}
