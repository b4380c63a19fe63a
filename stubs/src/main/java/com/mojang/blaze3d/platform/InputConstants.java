// Stand-in for Mojang's library (as shipped with Minecraft 1.20.1): com.mojang.blaze3d.platform.InputConstants. Written from the mod's calls; no part of the mod.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type {
        KEYSYM, SCANCODE, MOUSE;
    }
    public static class Key {
    }
}
