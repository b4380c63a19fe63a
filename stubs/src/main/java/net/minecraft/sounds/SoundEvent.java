// Stand-in for Minecraft 1.20.1: net.minecraft.sounds.SoundEvent. Written from the mod's calls; no part of the mod.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;
    private final float range;
    private final boolean newSystem;

    private SoundEvent(ResourceLocation location, float range, boolean newSystem) {
        this.location = location; this.range = range; this.newSystem = newSystem;
    }

    /** createVariableRangeEvent */
    public static SoundEvent m_262824_(ResourceLocation location) { return new SoundEvent(location, 16.0F, false); }
    /** createFixedRangeEvent */
    public static SoundEvent m_262856_(ResourceLocation location, float range) { return new SoundEvent(location, range, true); }

    /** getLocation */
    public ResourceLocation m_11660_() { return location; }
    /** getRange(volume) */
    public float m_215668_(float volume) { return newSystem ? range : (volume > 1.0F ? 16.0F * volume : 16.0F); }
    @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
