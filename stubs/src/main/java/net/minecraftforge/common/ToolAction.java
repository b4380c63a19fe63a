// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.common.ToolAction. Written from the mod's calls; no part of the mod.
package net.minecraftforge.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Interned named action a tool can perform. */
public final class ToolAction {
    private static final Map<String, ToolAction> ACTIONS = new ConcurrentHashMap<>();

    private final String name;

    private ToolAction(String name) { this.name = name; }

    public static ToolAction get(String name) { return ACTIONS.computeIfAbsent(name, ToolAction::new); }

    public String name() { return name; }

    @Override public String toString() { return "ToolAction[" + name + "]"; }
}
