// Stand-in for Minecraft 1.20.1: net.minecraft.client.KeyMapping. Written from the mod's calls; no part of the mod.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyConflictContext;

/** A named key binding with the game's click counter and held state; keys are looked up through a plain map. */
public class KeyMapping {
    private static final Map<String, KeyMapping> ALL = new HashMap<>();
    private static final Map<InputConstants.Key, List<KeyMapping>> MAP = new HashMap<>();

    private final String name;
    private final InputConstants.Key defaultKey;
    private final String category;
    private InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, int keyCode, String category) {
        this(name, InputConstants.Type.KEYSYM, keyCode, category);
    }

    public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
        this(name, KeyConflictContext.UNIVERSAL, type, keyCode, category);
    }

    /** Forge: with a conflict context */
    public KeyMapping(String name, IKeyConflictContext conflictContext, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.defaultKey = type.m_84895_(keyCode);
        this.key = defaultKey;
        this.category = category;
        synchronized (ALL) {
            KeyMapping old = ALL.put(name, this);
            if (old != null) {
                MAP.getOrDefault(old.key, new ArrayList<>()).remove(old);
            }
            MAP.computeIfAbsent(key, k -> new ArrayList<>()).add(this);
        }
    }

    /** consumeClick */
    public boolean m_90857_() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /** matches(keysym, scancode) */
    public boolean m_90832_(int keysym, int scancode) {
        return key.m_84868_() == InputConstants.Type.KEYSYM ? key.m_84873_() == keysym : key.m_84873_() == scancode;
    }

    /** Forge getKey / getKeyConflictContext */
    public InputConstants.Key getKey() {
        return key;
    }

    @Override
    public String toString() {
        return name + "=" + key;
    }
}
