// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.CreativeModeTab. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item;

public class CreativeModeTab {
    public static class Builder {
    }
    public interface Output {
    }
    public interface DisplayItemsGenerator {
    }
    public static class ItemDisplayParameters {
    }
}
