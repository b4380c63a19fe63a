// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.common.ForgeSpawnEggItem. Written from the mod's calls; no part of the mod.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.SpawnEggItem;

/** Spawn egg whose entity type is resolved lazily from a supplier (a RegistryObject). */
public class ForgeSpawnEggItem extends SpawnEggItem {
    private static final List<ForgeSpawnEggItem> MOD_EGGS = new ArrayList<>();

    private final Supplier<? extends EntityType<? extends Mob>> typeSupplier;

    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor, Item.Properties props) {
        super(null, backgroundColor, highlightColor, props);
        this.typeSupplier = type;
        MOD_EGGS.add(this);
    }

    @Override
    protected EntityType<?> getDefaultType() { return typeSupplier.get(); }

    @Nullable
    public static SpawnEggItem fromEntityType(@Nullable EntityType<?> type) {
        SpawnEggItem vanilla = SpawnEggItem.m_43213_(type);
        if (vanilla != null) return vanilla;
        for (ForgeSpawnEggItem egg : MOD_EGGS) if (egg.getDefaultType() == type) return egg;
        return null;
    }
}
