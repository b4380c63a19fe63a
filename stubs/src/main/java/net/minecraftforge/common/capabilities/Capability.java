// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.common.capabilities.Capability. Written from the mod's calls; no part of the mod.
package net.minecraftforge.common.capabilities;

import javax.annotation.Nullable;

/** A named capability key. */
public class Capability<T> {
    private final String name;

    /**
     * Public here; Forge makes capabilities only through CapabilityManager.
     */
    public Capability(String name) { this.name = name; }

    public String getName() { return name; }

    @Override public String toString() { return "Capability[" + name + "]"; }
}
