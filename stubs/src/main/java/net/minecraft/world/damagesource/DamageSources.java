// Stand-in for Minecraft 1.20.1: net.minecraft.world.damagesource.DamageSources. Written from the mod's calls; no part of the mod.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Makes damage sources by vanilla damage type id (minecraft:...). */
public class DamageSources {
    public DamageSources() {}

    private static ResourceLocation id(String path) { return new ResourceLocation("minecraft", path); }

    /**
     * New on every call; the real class returns one shared source.
     */
    public DamageSource m_269264_() { return new DamageSource(id("generic")); }
    public DamageSource m_269333_(LivingEntity attacker) { return new DamageSource(id("mob_attack"), attacker); }
    public DamageSource m_269075_(Player attacker) { return new DamageSource(id("player_attack"), attacker); }
    public DamageSource m_269453_(Entity fireball, @Nullable Entity owner) {
        return owner == null ? new DamageSource(id("unattributed_fireball"), fireball, fireball) : new DamageSource(id("fireball"), fireball, owner);
    }
}
