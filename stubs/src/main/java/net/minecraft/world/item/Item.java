// Stand-in for Minecraft 1.20.1: net.minecraft.world.item.Item. Written from the mod's calls; no part of the mod.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ToolAction;

public class Item implements net.minecraft.world.level.ItemLike {
    /** Block -> its BlockItem (vanilla BY_BLOCK). */
    public static final Map<Block, Item> f_41373_ = new HashMap<>();

    protected final int f_41370_;
    private final int maxDamage;
    private final boolean fireResistant;
    @Nullable private final Item craftingRemainingItem;
    @Nullable private String descriptionId;

    public Item(Properties properties) {
        this.f_41370_ = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.fireResistant = properties.isFireResistant;
        this.craftingRemainingItem = properties.craftingRemainingItem;
    }

    public static Item m_41439_(Block block) { return f_41373_.getOrDefault(block, Items.f_41852_); }

    @Override public Item m_5456_() { return this; }

    // ---- names
    protected String m_41467_() {
        // Vanilla caches a fallback id the first time for an unregistered item. Here the fallback
        // is returned without being cached, so a call after registration still builds and caches
        // the real "item.<ns>.<path>" id.
        if (descriptionId == null) {
            ResourceLocation key = BuiltInRegistries.f_257033_.m_7981_(this);
            if (key == null) return "item.unregistered";
            descriptionId = "item." + key.m_135827_() + "." + key.m_135815_().replace('/', '.');
        }
        return descriptionId;
    }
    public String m_5524_() { return m_41467_(); }
    public String m_5671_(ItemStack stack) { return m_5524_(); }
    public Component m_7626_(ItemStack stack) { return Component.m_237115_(m_5671_(stack)); }
    @Override public String toString() {
        ResourceLocation key = BuiltInRegistries.f_257033_.m_7981_(this);
        return key == null ? super.toString() : key.m_135815_();
    }

    // ---- use
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {}
    public ItemStack m_7968_() { return new ItemStack(this); }
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }
    public boolean m_6813_(ItemStack stack, Level level, BlockState state, BlockPos pos, LivingEntity miner) { return false; }
    public float m_8102_(ItemStack stack, BlockState state) { return 1.0F; }
    public boolean m_8096_(BlockState state) { return false; }

    // ---- properties
    public int m_41459_() { return f_41370_; }
    public int m_41462_() { return maxDamage; }
    public boolean m_41465_() { return maxDamage > 0; }
    public boolean m_41475_() { return fireResistant; }
    public boolean m_5812_(ItemStack stack) { return stack.m_41793_(); }
    public int m_6473_() { return 0; }
    public boolean m_6832_(ItemStack stack, ItemStack repair) { return false; }
    @Nullable public Item m_41469_() { return craftingRemainingItem; }
    public boolean m_41470_() { return craftingRemainingItem != null; }
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) { return ImmutableMultimap.of(); }

    // ---- Forge IForgeItem members
    public int getMaxStackSize(ItemStack stack) { return m_41459_(); }
    public int getMaxDamage(ItemStack stack) { return m_41462_(); }
    public boolean isDamageable(ItemStack stack) { return m_41465_(); }
    public int getDamage(ItemStack stack) { return stack.m_41783_() == null ? 0 : stack.m_41783_().m_128451_("Damage"); }
    public void setDamage(ItemStack stack, int damage) { stack.m_41784_().m_128405_("Damage", Math.max(0, damage)); }
    public int getEnchantmentValue(ItemStack stack) { return m_6473_(); }
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) { return m_7167_(slot); }
    public boolean canPerformAction(ItemStack stack, ToolAction action) { return false; }
    public float getXpRepairRatio(ItemStack stack) { return 2.0F; }
    public boolean canDisableShield(ItemStack stack, ItemStack shield, LivingEntity entity, LivingEntity attacker) { return false; }
    public boolean isRepairable(ItemStack stack) { return m_41465_(); }
    public boolean hasCraftingRemainingItem(ItemStack stack) { return m_41470_(); }
    public ItemStack getCraftingRemainingItem(ItemStack stack) {
        return m_41470_() ? new ItemStack(m_41469_()) : ItemStack.f_41583_;
    }

    /** The block the player looks at within reach, walked along the view ray (vanilla clips with shapes). */
    protected static BlockHitResult m_41435_(Level level, Player player, ClipContext.Fluid fluidMode) {
        Vec3 eye = player.m_146892_();
        Vec3 look = player.m_20154_();
        double reach = 5.0D;
        BlockPos last = BlockPos.m_274446_(eye);
        // Unlike vanilla's shape clip, the ray is sampled every 0.05 blocks and each newly entered
        // cell is tested whole. A non-air block counts only if its cell holds no fluid, so with
        // Fluid.NONE a waterlogged block is passed through.
        for (double d = 0; d <= reach; d += 0.05D) {
            Vec3 at = eye.m_82549_(look.m_82490_(d));
            BlockPos pos = BlockPos.m_274446_(at);
            if (pos.equals(last) && d > 0) continue;
            BlockState state = level.m_8055_(pos);
            boolean fluidHit = fluidMode == ClipContext.Fluid.ANY ? !level.m_6425_(pos).m_76178_()
                    : fluidMode == ClipContext.Fluid.SOURCE_ONLY && level.m_6425_(pos).m_76170_();
            if (fluidHit || !state.m_60795_() && level.m_6425_(pos).m_76178_()) {
                Direction face = Direction.UP;
                // The face is the side whose neighbour is the previously visited cell. For
                // example, coming down from the cell above gives UP. When the ray steps
                // diagonally, no neighbour matches and UP is kept.
                for (Direction dir : Direction.values()) if (pos.m_121945_(dir).equals(last)) face = dir;
                return new BlockHitResult(at, face, pos, false);
            }
            last = pos;
        }
        Vec3 end = eye.m_82549_(look.m_82490_(reach));
        // A miss always reports UP at the reach end point, while vanilla's miss uses the direction
        // nearest to the look vector.
        return BlockHitResult.m_82426_(end, Direction.UP, BlockPos.m_274446_(end));
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        @Nullable Item craftingRemainingItem;
        boolean isFireResistant;

        public Properties m_41487_(int size) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            this.maxStackSize = size;
            return this;
        }
        public Properties m_41499_(int damage) { return maxDamage == 0 ? m_41503_(damage) : this; }
        public Properties m_41503_(int damage) { this.maxDamage = damage; this.maxStackSize = 1; return this; }
        public Properties m_41495_(Item item) { this.craftingRemainingItem = item; return this; }
        /**
         * The rarity is ignored and not stored, unlike vanilla's Properties.rarity.
         */
        public Properties m_41497_(Rarity rarity) { return this; }
        public Properties m_41486_() { this.isFireResistant = true; return this; }
    }
}
