/*
 * Wraps an ordinary chestplate as a chestplate-type slime armor item. fromChestplate turns an
 * accepted chestplate into the slime armor item for its material and saves a one-count copy of it
 * under BASE. baseArmor rebuilds that chestplate and gives it the wrapper's tag minus BASE, so the
 * wrapper's current damage and enchantments apply to it. Repair, enchantability, durability,
 * attribute modifiers and the displayed name are all taken from this rebuilt chestplate.
 */
package io.github.tordetix.slimic.item;

import com.google.common.collect.Multimap;

import io.github.tordetix.slimic.registry.ModItems;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class SlimeArmorItem extends ArmorItem {
	public static final String BASE = "SlimeArmorBase";
	/**
	 * The fallback base item, used when BASE is missing or decodes to something that isn't an
	 * accepted chestplate.
	 */
	private final Item original;

	public SlimeArmorItem(ArmorMaterials material, Item original, Properties properties) {
		super(material, Type.CHESTPLATE, properties);
		this.original = original;
	}

	public static boolean accepts(ItemStack stack) {
		// Accepts any chestplate-type armor item except slime armor itself, so a wrapper is never
		// wrapped again.
		return stack.m_41720_() instanceof ArmorItem armor
				&& !(armor instanceof SlimeArmorItem)
				&& armor.m_266204_() == Type.CHESTPLATE;
	}

	public static ItemStack fromChestplate(ItemStack chestplate) {
		if (!accepts(chestplate)) return ItemStack.f_41583_;
		ArmorMaterial material = ((ArmorItem) chestplate.m_41720_()).m_40401_();
		// Five vanilla materials get their own item. Any other material, iron included, maps to
		// SLIME_ARMOR.
		Item item = material == ArmorMaterials.LEATHER ? ModItems.LEATHER_SLIME_ARMOR.get()
				: material == ArmorMaterials.CHAIN ? ModItems.CHAINMAIL_SLIME_ARMOR.get()
				: material == ArmorMaterials.GOLD ? ModItems.GOLDEN_SLIME_ARMOR.get()
				: material == ArmorMaterials.DIAMOND ? ModItems.DIAMOND_SLIME_ARMOR.get()
				: material == ArmorMaterials.NETHERITE ? ModItems.NETHERITE_SLIME_ARMOR.get()
				: ModItems.SLIME_ARMOR.get();
		ItemStack result = new ItemStack(item);
		// The chestplate's tag is copied onto the wrapper so its enchantments and damage carry
		// over. BASE is then added on top of that copy.
		if (chestplate.m_41782_()) result.m_41751_(chestplate.m_41783_().m_6426_());
		result.m_41784_().m_128365_(BASE, chestplate.m_255036_(1)
				.m_41739_(new CompoundTag()));
		return result;
	}

	public static ItemStack baseArmor(ItemStack stack) {
		ItemStack armor = stack.m_41782_() ? ItemStack.m_41712_(stack.m_41783_().m_128469_(BASE))
				: ItemStack.f_41583_;
		// A missing or invalid base falls back to this item's original. An item that isn't slime
		// armor falls back to a fixed vanilla item.
		if (!accepts(armor))
			armor = new ItemStack(stack.m_41720_() instanceof SlimeArmorItem slimeArmor
					? slimeArmor.original : Items.f_42469_);
		if (stack.m_41782_()) {
			CompoundTag data = stack.m_41783_().m_6426_();
			data.m_128473_(BASE);
			// The wrapper's tag replaces the base's own tag. If only BASE was present, the rebuilt
			// item gets no tag at all.
			armor.m_41751_(data.m_128456_() ? null : data);
		}
		return armor;
	}

	@Override
	public boolean m_6832_(ItemStack stack, ItemStack repair) {
		ItemStack original = baseArmor(stack);
		return original.m_41720_().m_6832_(original, repair);
	}

	@Override
	public int getEnchantmentValue(ItemStack stack) {
		return baseArmor(stack).getEnchantmentValue();
	}

	@Override
	public int getMaxDamage(ItemStack stack) {
		// Durability follows the wrapped chestplate, so both share the same maximum damage.
		return baseArmor(stack).m_41776_();
	}

	@Override
	public Multimap<Attribute, AttributeModifier>
			getAttributeModifiers(EquipmentSlot slot, ItemStack stack) {
		return baseArmor(stack).m_41638_(slot);
	}

	@Override
	public Component m_7626_(ItemStack stack) {
		return Component.m_237110_("item.slimic.slime_armor.material",
				baseArmor(stack).m_41786_());
	}

	/**
	 * Maps five specific vanilla items to 0, 1, 3, 4 and 5. Any other base item gives 2.
	 */
	public static int materialIndex(ItemStack stack) {
		Item item = baseArmor(stack).m_41720_();
		if (item == Items.f_42408_) return 0;
		if (item == Items.f_42465_) return 1;
		if (item == Items.f_42477_) return 3;
		if (item == Items.f_42473_) return 4;
		if (item == Items.f_42481_) return 5;
		return 2;
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip,
			TooltipFlag flag) {
		// The tooltip is always this single fixed line, not the wrapped chestplate's tooltip.
		tooltip.add(Component.m_237115_("item.slimic.slime_armor.tooltip"));
	}
}
