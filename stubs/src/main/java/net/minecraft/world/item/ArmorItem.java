// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.ArmorItem. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.UUID;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/**
 * Unlike vanilla's ArmorItem, which implements Equipable and swaps the armor into its slot on use,
 * this stub has no use or dispense behaviour, so right-clicking falls through to Item's default.
 */
public class ArmorItem extends Item {
    private static final UUID[] ARMOR_MODIFIER_UUID_PER_TYPE = {
        UUID.fromString("2AD3F246-FEE1-4E67-B886-69FD380BB150"), UUID.fromString("9F3D476D-C118-4544-8365-64846904B48E"),
        UUID.fromString("D8499B04-0E66-4726-AB29-64469D734E0D"), UUID.fromString("845DB27C-C624-495F-8C9F-6020A9A58B6B")};

    protected final ArmorItem.Type f_265916_;
    protected final ArmorMaterial f_40379_;
    private final int defense;
    private final float toughness;
    protected final float f_40377_;

    public ArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
        super(properties.m_41499_(material.m_266425_(type)));
        this.f_40379_ = material;
        this.f_265916_ = type;
        this.defense = material.m_7366_(type);
        this.toughness = material.m_6651_();
        this.f_40377_ = material.m_6649_();
    }

    public ArmorItem.Type m_266204_() { return f_265916_; }
    public ArmorMaterial m_40401_() { return f_40379_; }
    @Override public int m_6473_() { return f_40379_.m_6646_(); }
    @Override public boolean m_6832_(ItemStack stack, ItemStack repair) { return f_40379_.m_6230_().test(repair) || super.m_6832_(stack, repair); }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        if (slot != f_265916_.m_266308_()) return ImmutableMultimap.of();
        UUID uuid = ARMOR_MODIFIER_UUID_PER_TYPE[f_265916_.ordinal()];
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22284_, new AttributeModifier(uuid, "Armor modifier", defense, AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22285_, new AttributeModifier(uuid, "Armor toughness", toughness, AttributeModifier.Operation.ADDITION));
        if (f_40377_ > 0) builder.put(Attributes.f_22278_, new AttributeModifier(uuid, "Armor knockback resistance", f_40377_, AttributeModifier.Operation.ADDITION));
        return builder.build();
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD, "helmet"), CHESTPLATE(EquipmentSlot.CHEST, "chestplate"),
        LEGGINGS(EquipmentSlot.LEGS, "leggings"), BOOTS(EquipmentSlot.FEET, "boots");

        private final EquipmentSlot slot;

        /**
         * The name argument is dropped and Type has no name getter, unlike vanilla's
         * Type.getName().
         */
        Type(EquipmentSlot slot, String name) {
            this.slot = slot;
        }

        public EquipmentSlot m_266308_() { return slot; }
    }
}
