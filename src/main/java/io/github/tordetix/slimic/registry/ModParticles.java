/*
 * Registers a single particle type, firefly, in the "slimic" namespace. The handle resolves only
 * after PARTICLES is registered on the mod event bus.
 */
package io.github.tordetix.slimic.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModParticles {

	public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "slimic");

	/**
	 * The false argument leaves the particle type's override-limiter flag off.
	 */
	public static final RegistryObject<SimpleParticleType> FIREFLY = PARTICLES.register("firefly", () -> new SimpleParticleType(false));

	private ModParticles() {}
}
