// Stand-in for Minecraft 1.20.1: net.minecraft.sounds.SoundEvent. Written from the mod's calls; no part of the mod.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location, float range, boolean newSystem) {
        this.location = location;
    }

    /** createVariableRangeEvent */
    public static SoundEvent m_262824_(ResourceLocation location) { return new SoundEvent(location, 16.0F, false); }

    /** getLocation */
    public ResourceLocation m_11660_() { return location; }
    @Override public String toString() { return "SoundEvent[" + location + "]"; }
}
