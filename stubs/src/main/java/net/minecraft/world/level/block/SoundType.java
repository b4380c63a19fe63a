// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.block.SoundType. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.block;

/** A block's sound group: volume and pitch (sounds are not played). */
public class SoundType {
    /** WOOD */
    public static final SoundType f_56736_ = new SoundType("wood", 1.0F, 1.0F);
    /** GRAVEL */
    public static final SoundType f_56739_ = new SoundType("gravel", 1.0F, 1.0F);
    /** GRASS */
    public static final SoundType f_56740_ = new SoundType("grass", 1.0F, 1.0F);
    /** STONE */
    public static final SoundType f_56742_ = new SoundType("stone", 1.0F, 1.0F);
    /** METAL */
    public static final SoundType f_56743_ = new SoundType("metal", 1.0F, 1.5F);
    /** GLASS */
    public static final SoundType f_56744_ = new SoundType("glass", 1.0F, 1.0F);
    /** WOOL */
    public static final SoundType f_56745_ = new SoundType("wool", 1.0F, 1.0F);
    /** SAND */
    public static final SoundType f_56746_ = new SoundType("sand", 1.0F, 1.0F);
    /** LADDER */
    public static final SoundType f_56749_ = new SoundType("ladder", 1.0F, 1.0F);
    /** SLIME_BLOCK */
    public static final SoundType f_56750_ = new SoundType("slime_block", 1.0F, 1.0F);
    /** WET_GRASS */
    public static final SoundType f_56752_ = new SoundType("wet_grass", 1.0F, 1.0F);

    private final String name;

    public SoundType(String name, float volume, float pitch) {
        this.name = name;
    }

    @Override public String toString() { return "SoundType{" + name + "}"; }
}
