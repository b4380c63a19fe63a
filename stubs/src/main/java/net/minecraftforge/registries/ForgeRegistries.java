// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.registries.ForgeRegistries. Written from the mod's calls; no part of the mod.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;

/** IForgeRegistry views over the same registries that BuiltInRegistries holds. */
public class ForgeRegistries {
    /**
     * Only these eight of Forge's registries exist here. Each wraps the vanilla registry rather
     * than a registry managed by Forge.
     */
    public static final IForgeRegistry<Block> BLOCKS = view(Registries.f_256747_);
    public static final IForgeRegistry<Item> ITEMS = view(Registries.f_256913_);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = view(Registries.f_256939_);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES = view(Registries.f_256922_);
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = view(Registries.f_256798_);
    public static final IForgeRegistry<RecipeSerializer<?>> RECIPE_SERIALIZERS = view(Registries.f_256764_);
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = view(Registries.f_256890_);
    public static final IForgeRegistry<Feature<?>> FEATURES = view(Registries.f_256933_);

    private ForgeRegistries() {
    }

    private static <T> IForgeRegistry<T> view(ResourceKey<Registry<T>> key) {
        return new ForgeRegistry<>(key, vanilla(key));
    }

    /** The vanilla registry registered in BuiltInRegistries under this registry key. */
    public static <T> Registry<T> vanilla(ResourceKey<? extends Registry<T>> key) {
        Registry<T> registry = BuiltInRegistries.byKey(key);
        if (registry == null) throw new IllegalArgumentException("No registry " + key.m_135782_());
        return registry;
    }

}
