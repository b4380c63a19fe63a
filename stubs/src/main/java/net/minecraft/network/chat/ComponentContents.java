// Stand-in for Minecraft 1.20.1: net.minecraft.network.chat.ComponentContents. Written from the mod's calls; no part of the mod.
package net.minecraft.network.chat;

public interface ComponentContents {
    ComponentContents f_237124_ = new ComponentContents() {
        public String text() { return ""; }
        @Override public String toString() { return "empty"; }
    };

    /** The plain text of these contents (stand-in helper behind getString()). */
    String text();
}
