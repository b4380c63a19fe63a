// Stand-in for Minecraft 1.20.1: net.minecraft.core.particles.ParticleOptions. Written from the mod's calls; no part of the mod.
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** getType */
    ParticleType<?> m_6012_();
    /** writeToNetwork */
    default void m_7711_(net.minecraft.network.FriendlyByteBuf buf) {}
    /** writeToString */
    default String m_5942_() {
        net.minecraft.resources.ResourceLocation id = net.minecraft.core.registries.BuiltInRegistries.f_257034_.m_7981_(m_6012_());
        return String.valueOf(id);
    }
}
