// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.enchantment.EnchantmentHelper. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item.enchantment;

import javax.annotation.Nullable;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Levels read from the stack's "Enchantments" list ({id, lvl}), as in vanilla. */
public class EnchantmentHelper {
    public static int m_182438_(CompoundTag tag) { return Math.max(0, Math.min(255, tag.m_128451_("lvl"))); }

    @Nullable
    public static ResourceLocation m_182446_(CompoundTag tag) { return ResourceLocation.m_135820_(tag.m_128461_("id")); }

    @Nullable
    public static ResourceLocation m_182432_(Enchantment enchantment) { return BuiltInRegistries.f_256876_.m_7981_(enchantment); }

    /**
     * This stub reads the Enchantments list directly; Forge sends this call through the stack's
     * getEnchantmentLevel, so an item that overrides that hook is not honoured here.
     */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        if (stack.m_41619_()) return 0;
        ResourceLocation wanted = m_182432_(enchantment);
        ListTag list = stack.m_41785_();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            ResourceLocation id = m_182446_(entry);
            if (id != null && id.equals(wanted)) return m_182438_(entry);
        }
        return 0;
    }

    public static int m_44904_(ItemStack stack) { return m_44843_(Enchantments.f_44953_, stack); }

    public static int m_44916_(ItemStack stack) { return m_44843_(Enchantments.f_44954_, stack); }
}
