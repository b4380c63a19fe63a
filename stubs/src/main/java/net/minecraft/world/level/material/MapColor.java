// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.material.MapColor. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.material;

public class MapColor {
    /** NONE */
    public static final MapColor f_283808_ = new MapColor(0, 0);
    /** GRASS */
    public static final MapColor f_283824_ = new MapColor(1, 0x7FB238);
    /** SAND */
    public static final MapColor f_283761_ = new MapColor(2, 0xF7E9A3);
    /** WOOL */
    public static final MapColor f_283930_ = new MapColor(3, 0xC7C7C7);
    /** FIRE */
    public static final MapColor f_283816_ = new MapColor(4, 0xFF0000);
    /** ICE */
    public static final MapColor f_283828_ = new MapColor(5, 0xA0A0FF);
    /** METAL */
    public static final MapColor f_283906_ = new MapColor(6, 0xA7A7A7);
    /** PLANT */
    public static final MapColor f_283915_ = new MapColor(7, 0x007C00);
    /** SNOW */
    public static final MapColor f_283811_ = new MapColor(8, 0xFFFFFF);
    /** CLAY */
    public static final MapColor f_283744_ = new MapColor(9, 0xA4A8B8);
    /** DIRT */
    public static final MapColor f_283762_ = new MapColor(10, 0x976D4D);
    /** STONE */
    public static final MapColor f_283947_ = new MapColor(11, 0x707070);
    /** WATER */
    public static final MapColor f_283864_ = new MapColor(12, 0x4040FF);
    /** WOOD */
    public static final MapColor f_283825_ = new MapColor(13, 0x8F7748);
    /** COLOR_LIGHT_GREEN */
    public static final MapColor f_283916_ = new MapColor(19, 0x7FCC19);
    /** COLOR_GREEN */
    public static final MapColor f_283784_ = new MapColor(27, 0x667F33);
    /** EMERALD */
    public static final MapColor f_283757_ = new MapColor(33, 0x00D93A);

    /**
     * Both arguments are dropped in this stub, while Minecraft's MapColor keeps them as its id and
     * col fields and enters itself in a table by id.
     */
    private MapColor(int id, int col) {}
}
