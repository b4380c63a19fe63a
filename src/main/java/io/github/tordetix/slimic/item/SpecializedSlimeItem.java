/*
 * One item class for several slime kinds. The entity type is chosen by a supplier passed at
 * construction, and initializeSlime seeds starting gear from the source stack's tag. Fishing
 * slimes get a rod: either the stored one or a default when the stack carries no saved slime data.
 * Mining and combat slimes get slot 0 filled from InitialPickaxe or InitialSword only when that
 * item passes the class's own check.
 */
package io.github.tordetix.slimic.item;

import io.github.tordetix.slimic.entity.CombatSlime;
import io.github.tordetix.slimic.entity.FishingSlime;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.MiningSlime;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class SpecializedSlimeItem extends FriendlySlimeItem {
    private final Supplier<? extends EntityType<? extends FriendlySlime>> type;

    public SpecializedSlimeItem(Properties properties, Supplier<? extends EntityType<? extends FriendlySlime>> type) {
        super(properties);
        this.type = type;
    }

    @Override
    protected EntityType<? extends FriendlySlime> entityType() {
        // The supplier is read on every call rather than stored as a type, so a registry object
        // that resolves later still works.
        return type.get();
    }

    @Override
    protected void initializeSlime(FriendlySlime slime, ItemStack source) {
        if (slime instanceof FishingSlime fishingSlime) {
            // A stored rod that fails FishingSlime.isRod is dropped, and no default replaces it.
            // Only a single item of the stored stack is kept.
            if (source.m_41782_() && source.m_41783_().m_128441_("InitialFishingRod")) {
                ItemStack rod = ItemStack.m_41712_(source.m_41783_().m_128469_("InitialFishingRod"));
                if (FishingSlime.isRod(rod)) {
                    fishingSlime.setRod(rod.m_255036_(1));
                }
            } else if (!source.m_41782_() || !source.m_41783_().m_128441_("SlimeData")) {
                fishingSlime.setRod(new ItemStack(Items.f_42523_));
            }
        }
        // Returning here is needed because the pickaxe and sword checks below read the tag without
        // testing that it exists.
        if (!source.m_41782_()) return;
        if (slime instanceof MiningSlime miningSlime && source.m_41783_().m_128441_("InitialPickaxe")) {
            ItemStack pickaxe = ItemStack.m_41712_(source.m_41783_().m_128469_("InitialPickaxe"));
            if (MiningSlime.isPickaxe(pickaxe)) {
                miningSlime.setTool(0, pickaxe.m_255036_(1));
            }
        }
        if (slime instanceof CombatSlime combatSlime && source.m_41783_().m_128441_("InitialSword")) {
            ItemStack sword = ItemStack.m_41712_(source.m_41783_().m_128469_("InitialSword"));
            if (CombatSlime.isSword(sword)) {
                combatSlime.setEquipment(0, sword.m_255036_(1));
            }
        }
    }
}
