// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.ai.attributes.AttributeMap. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;

public class AttributeMap {
    private final Map<Attribute, AttributeInstance> f_22138_ = new LinkedHashMap<>();
    private final AttributeSupplier f_22141_;

    public AttributeMap(AttributeSupplier supplier) { this.f_22141_ = supplier; }

    @Nullable
    public AttributeInstance m_22146_(Attribute attribute) {
        // Instances get a no-op change callback, so attribute changes are never marked for
        // syncing, unlike Minecraft's AttributeMap.
        return this.f_22138_.computeIfAbsent(attribute, a -> this.f_22141_.m_22250_(instance -> {}, a));
    }

    public boolean m_22171_(Attribute attribute) { return this.f_22138_.get(attribute) != null || this.f_22141_.m_22258_(attribute); }

    public double m_22181_(Attribute attribute) {
        AttributeInstance instance = this.f_22138_.get(attribute);
        return instance != null ? instance.m_22135_() : this.f_22141_.m_22245_(attribute);
    }

    public double m_22185_(Attribute attribute) {
        AttributeInstance instance = this.f_22138_.get(attribute);
        return instance != null ? instance.m_22115_() : this.f_22141_.m_22253_(attribute);
    }

    public ListTag m_22180_() {
        ListTag list = new ListTag();
        for (AttributeInstance instance : this.f_22138_.values()) list.add(instance.m_22136_());
        return list;
    }

    public void m_22168_(ListTag list) {
        for (int i = 0; i < list.size(); ++i) {
            var tag = list.m_128728_(i);
            ResourceLocation key = ResourceLocation.m_135820_(tag.m_128461_("Name"));
            Attribute attribute = key == null ? null : BuiltInRegistries.f_256951_.m_7745_(key);
            // Unknown attribute names are skipped silently; Minecraft logs a warning for each one.
            if (attribute == null) continue;
            AttributeInstance instance = this.m_22146_(attribute);
            if (instance != null) instance.m_22113_(tag);
        }
    }
}
