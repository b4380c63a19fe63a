// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.event.entity.living.LivingDamageEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.event.entity.living;

public class LivingDamageEvent extends net.minecraftforge.event.entity.living.LivingEvent {
}
