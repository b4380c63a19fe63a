// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.attributes.AttributeInstance. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.ai.attributes;

import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
    private final Attribute f_22087_;
    private final Map<AttributeModifier.Operation, Set<AttributeModifier>> f_22088_ = new EnumMap<>(AttributeModifier.Operation.class);
    private final Map<UUID, AttributeModifier> f_22089_ = new LinkedHashMap<>();
    private final Set<AttributeModifier> f_22090_ = new HashSet<>();
    private double f_22091_;
    private final Consumer<AttributeInstance> f_22094_;

    public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) {
        this.f_22087_ = attribute;
        this.f_22094_ = onDirty;
        this.f_22091_ = attribute.m_22082_();
    }

    public double m_22115_() { return f_22091_; }

    public void m_22100_(double value) {
        if (value != this.f_22091_) {
            this.f_22091_ = value;
            this.f_22094_.accept(this);
        }
    }

    public Set<AttributeModifier> m_22104_(AttributeModifier.Operation operation) {
        return f_22088_.computeIfAbsent(operation, op -> new HashSet<>());
    }

    @Nullable public AttributeModifier m_22111_(UUID id) { return f_22089_.get(id); }

    private void m_22133_(AttributeModifier modifier) {
        if (f_22089_.putIfAbsent(modifier.m_22209_(), modifier) != null) throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        this.m_22104_(modifier.m_22217_()).add(modifier);
        this.f_22094_.accept(this);
    }

    public void m_22118_(AttributeModifier modifier) { this.m_22133_(modifier); }
    public void m_22125_(AttributeModifier modifier) { this.m_22133_(modifier); this.f_22090_.add(modifier); }

    public void m_22130_(AttributeModifier modifier) {
        this.m_22104_(modifier.m_22217_()).remove(modifier);
        this.f_22089_.remove(modifier.m_22209_());
        this.f_22090_.remove(modifier);
        this.f_22094_.accept(this);
    }

    public void m_22120_(UUID id) {
        AttributeModifier modifier = this.m_22111_(id);
        if (modifier != null) this.m_22130_(modifier);
    }

    /**
     * The stub works the value out again on every call, while the game caches it until a change
     * marks it dirty.
     */
    public double m_22135_() {
        double value = this.m_22115_();
        for (AttributeModifier modifier : this.m_22104_(AttributeModifier.Operation.ADDITION)) value += modifier.m_22218_();
        double result = value;
        for (AttributeModifier modifier : this.m_22104_(AttributeModifier.Operation.MULTIPLY_BASE)) result += value * modifier.m_22218_();
        for (AttributeModifier modifier : this.m_22104_(AttributeModifier.Operation.MULTIPLY_TOTAL)) result *= 1.0D + modifier.m_22218_();
        return this.f_22087_.m_6740_(result);
    }

    /**
     * The stub replays each copied modifier through add, so the change callback fires once per
     * modifier and once more at the end; the game copies the maps directly and fires once.
     */
    public void m_22102_(AttributeInstance other) {
        this.f_22091_ = other.f_22091_;
        this.f_22088_.clear();
        this.f_22089_.clear();
        this.f_22090_.clear();
        for (AttributeModifier modifier : other.f_22089_.values()) {
            if (other.f_22090_.contains(modifier)) this.m_22125_(modifier); else this.m_22118_(modifier);
        }
        this.f_22094_.accept(this);
    }

    public CompoundTag m_22136_() {
        CompoundTag tag = new CompoundTag();
        ResourceLocation key = BuiltInRegistries.f_256951_.m_7981_(this.f_22087_);
        tag.m_128359_("Name", key == null ? "" : key.toString());
        tag.m_128347_("Base", this.f_22091_);
        if (!this.f_22090_.isEmpty()) {
            ListTag modifiers = new ListTag();
            for (AttributeModifier modifier : this.f_22090_) modifiers.add(modifier.m_22219_());
            tag.m_128365_("Modifiers", modifiers);
        }
        return tag;
    }

    /**
     * Unlike the game, which puts each loaded modifier straight into its maps and signals once at
     * the end, the stub first removes any modifier with the same UUID and fires the callback on
     * every removal and add.
     */
    public void m_22113_(CompoundTag tag) {
        this.f_22091_ = tag.m_128459_("Base");
        if (tag.m_128425_("Modifiers", 9)) {
            ListTag modifiers = tag.m_128437_("Modifiers", 10);
            for (int i = 0; i < modifiers.size(); ++i) {
                AttributeModifier modifier = AttributeModifier.m_22212_(modifiers.m_128728_(i));
                if (modifier != null) {
                    AttributeModifier old = this.f_22089_.get(modifier.m_22209_());
                    if (old != null) this.m_22130_(old);
                    this.m_22125_(modifier);
                }
            }
        }
        this.f_22094_.accept(this);
    }
}
