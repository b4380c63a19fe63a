// Stand-in for Minecraft 1.20.1: net.minecraft.sounds.SoundEvents. Written from the mod's calls; no part of the mod.
package net.minecraft.sounds;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla sound events the mod names, registered under their vanilla ids. */
public class SoundEvents {
    public static final SoundEvent f_11674_ = register("item.armor.equip_elytra");
    public static final SoundEvent f_11677_ = register("item.armor.equip_iron");
    public static final SoundEvent f_11739_ = register("block.bell.use");
    public static final SoundEvent f_11778_ = register("item.bucket.empty");
    public static final SoundEvent f_12019_ = register("entity.item.pickup");
    public static final SoundEvent f_12034_ = register("entity.horse.saddle");
    public static final SoundEvent f_12288_ = register("block.portal.trigger");
    public static final SoundEvent f_12384_ = register("entity.slime.attack");
    public static final SoundEvent f_12385_ = register("entity.slime.death");
    public static final SoundEvent f_12386_ = register("entity.slime.hurt");
    public static final SoundEvent f_12387_ = register("entity.slime.jump");
    public static final SoundEvent f_12388_ = register("entity.slime.squish");

    private static SoundEvent register(String name) {
        SoundEvent e = SoundEvent.m_262824_(new ResourceLocation(name));
        BuiltInRegistries.f_256894_.register(e.m_11660_(), e);
        return e;
    }
}
