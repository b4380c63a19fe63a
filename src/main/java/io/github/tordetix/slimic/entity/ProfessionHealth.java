/*
 * Gives a slime a profession-keyed multiplier on its max-health attribute, both on a live entity
 * and inside saved entity data. apply corrects the modifier on a loaded slime, addToData writes it
 * into an attribute compound, and migrate rewrites saved GUARDIAN or ROYAL_GUARD modifiers into
 * the current form. All three build the modifier through modifier, so a change to MULTIPLIER
 * reaches every path at once.
 */
package io.github.tordetix.slimic.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class ProfessionHealth {
    public static final UUID GUARDIAN = UUID.fromString("67eaa475-2b01-4cdb-9636-ae9ce0e8a847");
    public static final UUID ROYAL_GUARD = UUID.fromString("b7856207-49f4-4778-a3b1-5da279b702f4");
    public static final int MULTIPLIER = 4;
    private ProfessionHealth() {}

    private static AttributeModifier modifier(UUID id) {
        // MULTIPLY_TOTAL scales the total by one plus the amount, so an amount of MULTIPLIER - 1.0
        // = 3.0 gives four times the health; a base of 16 becomes 64.
        return new AttributeModifier(id, "Slime profession health", MULTIPLIER - 1.0,
                AttributeModifier.Operation.MULTIPLY_TOTAL);
    }

    public static void apply(final FriendlySlime slime, final UUID id) {
        final AttributeInstance health = slime.m_21051_(Attributes.f_22276_);
        final AttributeModifier existing = health.m_22111_(id);
        // The modifier is replaced only when it is missing or its operation or amount differ, so
        // repeated calls leave a matching modifier untouched.
        if (existing == null || existing.m_22217_() != AttributeModifier.Operation.MULTIPLY_TOTAL
                || existing.m_22218_() != MULTIPLIER - 1.0) {
            // The old modifier is cleared by id first so the new one can take its place under the
            // same id.
            if (existing != null) health.m_22120_(id);
            health.m_22125_(modifier(id));
            // Current health was reached under the old modifier, so it is set back to at most the
            // new maximum.
            slime.m_21153_(Math.min(slime.m_21223_(), slime.m_21233_()));
        }
    }

    public static void addToData(final CompoundTag data, final UUID id) {
        // Type 10 asks for compound entries; a missing Attributes list comes back empty and is
        // stored back at the end.
        final ListTag attributes = data.m_128437_("Attributes", 10);
        CompoundTag health = null;
        for (final Tag entry : attributes) {
            final CompoundTag attribute = (CompoundTag) entry;
            // If several entries carry this name, the last one wins.
            if (attribute.m_128461_("Name").equals("minecraft:generic.max_health")) health = attribute;
        }
        if (health == null) {
            health = new CompoundTag();
            health.m_128359_("Name", "minecraft:generic.max_health");
            // A newly created health entry starts from a base of 16.0.
            health.m_128347_("Base", 16.0);
            attributes.add(health);
        }
        final ListTag modifiers = health.m_128437_("Modifiers", 10);
        // Walking backwards lets remove(index) drop every entry with this id without skipping the
        // element that shifts into the freed slot.
        for (int index = modifiers.size() - 1; index >= 0; index--) {
            final CompoundTag existing = modifiers.m_128728_(index);
            if (existing.m_128403_("UUID") && existing.m_128342_("UUID").equals(id)) {
                modifiers.remove(index);
            }
        }
        modifiers.add(modifier(id).m_22219_());
        // Both lists are put back explicitly so freshly created lists end up stored in their
        // parent compounds.
        health.m_128365_("Modifiers", modifiers);
        data.m_128365_("Attributes", attributes);
    }

    public static void migrate(final CompoundTag data) {
        for (final Tag entry : data.m_128437_("Attributes", 10)) {
            final CompoundTag attribute = (CompoundTag) entry;
            if (!attribute.m_128461_("Name").equals("minecraft:generic.max_health")) continue;
            final ListTag modifiers = attribute.m_128437_("Modifiers", 10);
            // Matching entries are replaced in place, so other modifiers and their order stay as
            // saved.
            for (int index = 0; index < modifiers.size(); index++) {
                final CompoundTag saved = modifiers.m_128728_(index);
                if (!saved.m_128403_("UUID")) continue;
                final UUID id = saved.m_128342_("UUID");
                if (id.equals(GUARDIAN) || id.equals(ROYAL_GUARD))
                    modifiers.set(index, modifier(id).m_22219_());
            }
        }
    }
}
