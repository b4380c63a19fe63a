// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.common.Tags. Written from the mod's calls; no part of the mod.
package net.minecraftforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

/** Forge's common tags (namespace forge); contents come from data/forge/tags/** on the classpath. */
public class Tags {
    public static class Blocks {
        public static final TagKey<Block> ORES = tag("ores");

        private static TagKey<Block> tag(String name) {
            return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("forge", name));
        }
    }

    public static class Items {
    }
}
