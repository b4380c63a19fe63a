// Stand-in for Minecraft 1.20.1: net.minecraft.client.Options. Written from the mod's calls; no part of the mod.
package net.minecraft.client;

public class Options {
    /** keyJump (space), keyInventory (E) */
    public final KeyMapping f_92089_ = new KeyMapping("key.jump", 32, "key.categories.movement");
    public final KeyMapping f_92092_ = new KeyMapping("key.inventory", 69, "key.categories.inventory");
    /** hideGui */
    public boolean f_92062_;

    public Options() {
    }
}
