// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.animal.horse.AbstractHorse. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.animal.horse;

public abstract class AbstractHorse extends net.minecraft.world.entity.animal.Animal {
}
