// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext. Written from the mod's calls; no part of the mod.
package net.minecraftforge.fml.javafmlmod;

public class FMLJavaModLoadingContext {
}
