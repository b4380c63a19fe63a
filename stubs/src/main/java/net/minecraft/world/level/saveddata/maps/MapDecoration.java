// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.saveddata.maps.MapDecoration. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.network.chat.Component;

/** A marker on a map: type, map coordinates (-128..127), rotation, optional name. */
public class MapDecoration {
    private final Type type;
    private final byte x;
    private final byte y;
    private final byte rot;
    private final Component name;

    public MapDecoration(Type type, byte x, byte y, byte rot, Component name) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.rot = rot;
        this.name = name;
    }

    /** getImage */
    public byte m_77803_() { return type.m_77809_(); }
    /** getX */
    public byte m_77805_() { return x; }
    /** getY */
    public byte m_77806_() { return y; }
    /** getRot */
    public byte m_77807_() { return rot; }

    /**
     * Icons past 10 clamp to RED_X in byIcon, because this list stops there, while Minecraft's
     * list goes on with banner markers and more.
     */
    public enum Type {
        PLAYER(false, true), FRAME(true, true), RED_MARKER(false, true), BLUE_MARKER(false, true), TARGET_X(true, false),
        TARGET_POINT(true, false), PLAYER_OFF_MAP(false, true), PLAYER_OFF_LIMITS(false, true), MANSION(true, 5393476, false),
        MONUMENT(true, 3830373, false), RED_X(true, false);

        private final boolean renderedOnFrame;
        private final int mapColor;
        private final boolean trackCount;

        Type(boolean renderedOnFrame, boolean trackCount) { this(renderedOnFrame, -1, trackCount); }
        Type(boolean renderedOnFrame, int mapColor, boolean trackCount) {
            this.renderedOnFrame = renderedOnFrame;
            this.mapColor = mapColor;
            this.trackCount = trackCount;
        }

        /** getIcon */
        public byte m_77809_() { return (byte) ordinal(); }
        /** hasMapColor */
        public boolean m_77812_() { return mapColor >= 0; }
        /** getMapColor */
        public int m_77813_() { return mapColor; }
        /** byIcon */
        public static Type m_77854_(byte icon) { return values()[Math.min(Math.max(icon, 0), values().length - 1)]; }
    }
}
