// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.fml.config.IConfigSpec. Written from the mod's calls; no part of the mod.
package net.minecraftforge.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

/** A config specification: checks and corrects loaded data, then reads its values from it. */
public interface IConfigSpec<T extends IConfigSpec<T>> {
    void acceptConfig(CommentedConfig data);

    boolean isCorrect(CommentedConfig data);

    /** Fixes missing/invalid entries in data; answers how many were changed. */
    int correct(CommentedConfig data);
}
