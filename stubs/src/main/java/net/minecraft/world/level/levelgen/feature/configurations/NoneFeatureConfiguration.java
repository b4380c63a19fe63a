// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen.feature.configurations;

import com.mojang.serialization.Codec;

public class NoneFeatureConfiguration implements net.minecraft.world.level.levelgen.feature.configurations.FeatureConfiguration {
    /** INSTANCE */
    public static final NoneFeatureConfiguration f_67816_ = new NoneFeatureConfiguration();
    /** CODEC */
    public static final Codec<NoneFeatureConfiguration> f_67815_ = Codec.unit(f_67816_);
}
