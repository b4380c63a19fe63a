// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.registries.IForgeRegistry. Written from the mod's calls; no part of the mod.
package net.minecraftforge.registries;

public interface IForgeRegistry<V> extends Iterable<V> {
}
