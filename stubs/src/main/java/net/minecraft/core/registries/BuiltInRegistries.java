// Stand-in for Minecraft 1.20.1: net.minecraft.core.registries.BuiltInRegistries. Written from the mod's calls; no part of the mod.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** One plain registry per kind; vanilla constants classes register their entries here at class init. */
public class BuiltInRegistries {
    /** REGISTRY: every registry below, by its key's location (e.g. minecraft:block). */
    public static final MappedRegistry<Registry<?>> f_257047_ = new MappedRegistry<>(ResourceKey.m_135788_(new ResourceLocation("root")));

    public static final DefaultedRegistry<net.minecraft.world.level.block.Block> f_256975_ = defaulted(Registries.f_256747_, "air");
    public static final DefaultedRegistry<net.minecraft.world.item.Item> f_257033_ = defaulted(Registries.f_256913_, "air");
    public static final DefaultedRegistry<net.minecraft.world.entity.EntityType<?>> f_256780_ = defaulted(Registries.f_256939_, "pig");
    public static final DefaultedRegistry<net.minecraft.world.level.material.Fluid> f_257020_ = defaulted(Registries.f_256808_, "empty");
    public static final Registry<net.minecraft.world.level.block.entity.BlockEntityType<?>> f_257049_ = simple(Registries.f_256922_);
    public static final Registry<net.minecraft.world.inventory.MenuType<?>> f_256818_ = simple(Registries.f_256798_);
    public static final Registry<net.minecraft.world.item.crafting.RecipeSerializer<?>> f_256769_ = simple(Registries.f_256764_);
    public static final Registry<net.minecraft.world.item.crafting.RecipeType<?>> f_256990_ = simple(Registries.f_256954_);
    public static final Registry<net.minecraft.core.particles.ParticleType<?>> f_257034_ = simple(Registries.f_256890_);
    public static final Registry<net.minecraft.world.level.levelgen.feature.Feature<?>> f_256914_ = simple(Registries.f_256933_);
    public static final Registry<net.minecraft.world.level.levelgen.structure.StructureType<?>> f_256763_ = simple(Registries.f_256938_);
    public static final Registry<net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType> f_256807_ = simple(Registries.f_256786_);
    public static final Registry<net.minecraft.world.item.CreativeModeTab> f_279662_ = simple(Registries.f_279569_);
    public static final Registry<net.minecraft.sounds.SoundEvent> f_256894_ = simple(Registries.f_256840_);
    public static final Registry<net.minecraft.world.effect.MobEffect> f_256974_ = simple(Registries.f_256929_);
    public static final Registry<net.minecraft.world.entity.ai.attributes.Attribute> f_256951_ = simple(Registries.f_256728_);
    public static final Registry<net.minecraft.world.item.enchantment.Enchantment> f_256876_ = simple(Registries.f_256762_);
    public static final Registry<net.minecraft.stats.StatType<?>> f_256899_ = simple(Registries.f_256899_);
    public static final Registry<ResourceLocation> f_257002_ = simple(Registries.f_256887_);
    public static final Registry<net.minecraft.world.level.gameevent.GameEvent> f_256940_ = simple(Registries.f_256827_);

    private static <T> Registry<T> simple(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> r = new MappedRegistry<>(key);
        f_257047_.register(key.m_135782_(), r);
        return r;
    }

    private static <T> DefaultedRegistry<T> defaulted(ResourceKey<? extends Registry<T>> key, String defaultId) {
        DefaultedMappedRegistry<T> r = new DefaultedMappedRegistry<>(defaultId, key);
        f_257047_.register(key.m_135782_(), r);
        return r;
    }

    /** The registry with this key, or null. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(ResourceKey<? extends Registry<? extends T>> key) {
        // The game's BuiltInRegistries has no such method; this stub finds the registry in
        // REGISTRY by the location of the key.
        return (Registry<T>) f_257047_.m_7745_(key.m_135782_());
    }
}
