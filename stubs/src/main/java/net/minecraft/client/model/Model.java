// Stand-in for Minecraft 1.20.1: net.minecraft.client.model.Model. Written from the mod's calls; no part of the mod.
package net.minecraft.client.model;

public abstract class Model {
}
