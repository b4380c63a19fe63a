// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.attributes.AttributeModifier. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.ai.attributes;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;

public class AttributeModifier {
    private final double f_22191_;
    private final AttributeModifier.Operation f_22192_;
    private final String f_22193_;
    private final UUID f_22194_;

    public AttributeModifier(String name, double amount, AttributeModifier.Operation operation) {
        this(UUID.randomUUID(), name, amount, operation);
    }

    public AttributeModifier(UUID id, String name, double amount, AttributeModifier.Operation operation) {
        this.f_22194_ = id;
        this.f_22193_ = name;
        this.f_22191_ = amount;
        this.f_22192_ = operation;
    }

    public UUID m_22209_() { return f_22194_; }
    public AttributeModifier.Operation m_22217_() { return f_22192_; }
    public double m_22218_() { return f_22191_; }

    public CompoundTag m_22219_() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Name", f_22193_);
        tag.m_128347_("Amount", f_22191_);
        tag.m_128405_("Operation", f_22192_.m_22235_());
        tag.m_128362_("UUID", f_22194_);
        return tag;
    }

    @Nullable
    public static AttributeModifier m_22212_(CompoundTag tag) {
        try {
            UUID id = tag.m_128342_("UUID");
            AttributeModifier.Operation operation = AttributeModifier.Operation.m_22236_(tag.m_128451_("Operation"));
            return new AttributeModifier(id, tag.m_128461_("Name"), tag.m_128459_("Amount"), operation);
        } catch (Exception invalid) {
            // A tag that cannot be read gives null here without any log line, whereas Minecraft
            // logs a warning with the exception message before returning null.
            return null;
        }
    }

    /**
     * Any subclass instance with the same UUID counts as equal here, because of instanceof;
     * Minecraft also requires the same runtime class.
     */
    @Override public boolean equals(Object o) { return this == o || o instanceof AttributeModifier other && f_22194_.equals(other.f_22194_); }
    @Override public int hashCode() { return f_22194_.hashCode(); }
    @Override public String toString() { return "AttributeModifier{amount=" + f_22191_ + ", operation=" + f_22192_ + ", name='" + f_22193_ + "', id=" + f_22194_ + "}"; }

    public enum Operation {
        ADDITION, MULTIPLY_BASE, MULTIPLY_TOTAL;

        public int m_22235_() { return ordinal(); }
        public static AttributeModifier.Operation m_22236_(int value) {
            if (value < 0 || value >= values().length) throw new IllegalArgumentException("No operation with value " + value);
            return values()[value];
        }
    }
}
