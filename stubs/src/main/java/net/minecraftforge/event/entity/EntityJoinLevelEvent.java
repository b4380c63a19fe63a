// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.event.entity.EntityJoinLevelEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.event.entity;

public class EntityJoinLevelEvent extends net.minecraftforge.event.entity.EntityEvent {
}
