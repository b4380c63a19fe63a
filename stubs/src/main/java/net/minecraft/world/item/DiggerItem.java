// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.DiggerItem. Written for the tool items; no part of the mod.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Speed and drops from the block tag the tool mines (tier checks with the vanilla needs_*_tool tags). */
public class DiggerItem extends TieredItem {
    private final TagKey<Block> blocks;
    protected final float f_40980_;

    /**
     * The attack damage and speed arguments are dropped. Unlike vanilla, the tool adds no
     * main-hand attack damage or attack speed modifiers, and m_7167_ stays Item's empty map.
     */
    public DiggerItem(float attackDamage, float attackSpeed, Tier tier, TagKey<Block> blocks, Item.Properties properties) {
        super(tier, properties);
        this.blocks = blocks;
        this.f_40980_ = tier.m_6624_();
    }

    static TagKey<Block> blockTag(String path) { return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("minecraft", path)); }

    @Override public float m_8102_(ItemStack stack, BlockState state) { return state.m_204336_(blocks) ? f_40980_ : 1.0F; }

    @Override public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        stack.m_41622_(2, attacker, e -> e.m_21166_(EquipmentSlot.MAINHAND));
        return true;
    }

    @Override public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) {
        if (!level.f_46443_ && state.m_60800_(level, pos) != 0.0F) stack.m_41622_(1, miner, e -> e.m_21166_(EquipmentSlot.MAINHAND));
        return true;
    }

    @Override public boolean m_8096_(BlockState state) {
        int level = m_43314_().m_6604_();
        if (level < 3 && state.m_204336_(blockTag("needs_diamond_tool"))) return false;
        if (level < 2 && state.m_204336_(blockTag("needs_iron_tool"))) return false;
        if (level < 1 && state.m_204336_(blockTag("needs_stone_tool"))) return false;
        return state.m_204336_(blocks);
    }
}
