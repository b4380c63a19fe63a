/*
 * Summons the guardian angel slime instead of the base companion. When the stack carries an
 * InitialGuardianTotem compound, it is read as an item stack and handed to the new slime before
 * placement.
 */
package io.github.tordetix.slimic.item;

import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.GuardianAngelSlime;
import io.github.tordetix.slimic.registry.ModEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class GuardianAngelSlimeItem extends FriendlySlimeItem {
    public GuardianAngelSlimeItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    protected EntityType<? extends FriendlySlime> entityType() {
        return ModEntities.GUARDIAN_ANGEL_SLIME.get();
    }

    @Override
    protected void initializeSlime(FriendlySlime slime, ItemStack stack) {
        // The cast relies on entityType returning the guardian type, so the entity built for this
        // item is a GuardianAngelSlime.
        GuardianAngelSlime guardian = (GuardianAngelSlime) slime;
        if (stack.m_41782_() && stack.m_41783_().m_128441_("InitialGuardianTotem")) {
            guardian.setTotems(ItemStack.m_41712_(stack.m_41783_().m_128469_("InitialGuardianTotem")));
        }
    }
}
