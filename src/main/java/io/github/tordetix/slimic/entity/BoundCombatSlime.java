/*
 * A combat slime bound to a colony of members. Its bag is a ColonyBag of twice the slot count,
 * built over the members' bags and spans. On the server, once the members are ready, equipment is
 * read from the members and written to the training member; on the client, a second member being
 * rendered reads equipment from the saved appearance list. Member vitals are synced every tick and
 * before saving.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.registry.ModItems;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class BoundCombatSlime extends CombatSlime implements BoundColony {

    private final ColonyMembers members = new ColonyMembers(this);

    public BoundCombatSlime(EntityType<? extends BoundCombatSlime> type, Level level) {
        super(type, level);
    }

    @Override
    public ColonyMembers members() {
        return this.members;
    }

    @Override
    protected SlimeBag createBag(int slots) {
        // The null checks are needed because this runs from the parent constructor, before members
        // is assigned.
        return new ColonyBag(slots * 2, () -> members == null ? List.of() : members.bags(),
                () -> members == null ? List.of() : members.spans(), () -> bagRevision++,
                () -> { if (members != null) members.compactBagSpans(); });
    }

    @Override
    public ItemStack m_142340_() {
        return new ItemStack(ModItems.BOUND_COMBAT_SLIME.get());
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        if (this.m_9236_().f_46443_ && isRenderingSecondMember()) {
            for (Tag raw : this.colonyAppearance()
                    .m_128437_("SecondEquipment", 10)) {
                CompoundTag item = (CompoundTag) raw;
                // Entries are matched by the slot's enum ordinal; a slot with no entry renders as
                // empty.
                if (item.m_128451_("Slot") == slot.ordinal()) {
                    return ItemStack.m_41712_(item);
                }
            }
            return ItemStack.f_41583_;
        }
        return !this.m_9236_().f_46443_ && members != null && members.ready()
                ? members.equipment(slot) : super.m_6844_(slot);
    }

    public ItemStack sharedArmor() {
        return !this.m_9236_().f_46443_ && members != null && members.ready()
                ? members.equipment(EquipmentSlot.CHEST)
                : super.m_6844_(EquipmentSlot.CHEST);
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (!this.m_9236_().f_46443_ && members != null && members.ready()) {
            members.trainingMember().m_8061_(slot, stack);
            return;
        }
        super.m_8061_(slot, stack);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        members.syncVitals();
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        // Synced first, so the saved member data matches the current vitals.
        members.syncVitals();
        super.m_7380_(tag);
        tag.m_128365_("ColonyMembers", members.save());
        // The entity's own hand and armor lists are left out of the saved data, which keeps only
        // the ColonyMembers compound.
        tag.m_128473_("HandItems");
        tag.m_128473_("ArmorItems");
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        // Cleared before the parent load, so members left over from earlier state do not survive
        // into the reloaded entity.
        members.clear();
        super.m_7378_(tag);
        members.load(tag.m_128469_("ColonyMembers"));
    }
}
