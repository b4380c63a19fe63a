// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.client.settings.KeyConflictContext. Written from the mod's calls; no part of the mod.
package net.minecraftforge.client.settings;

import net.minecraft.client.Minecraft;

public enum KeyConflictContext implements net.minecraftforge.client.settings.IKeyConflictContext {
    /** Always active. */
    UNIVERSAL {
        @Override
        public boolean isActive() {
            return true;
        }
    },
    /** Active while a screen is open. */
    GUI {
        @Override
        public boolean isActive() {
            return Minecraft.m_91087_().f_91080_ != null;
        }
    },
    /** Active while no screen is open. */
    IN_GAME {
        @Override
        public boolean isActive() {
            return !GUI.isActive();
        }
    };
}
