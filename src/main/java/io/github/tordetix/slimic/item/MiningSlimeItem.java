/*
 * Spawns a mining slime from this item. The slime starts idle unless its saved data says
 * otherwise, and a pickaxe saved under INITIAL_PICKAXE is put into its main hand. The same pickaxe
 * is named in the tooltip under the inherited lines.
 */
package io.github.tordetix.slimic.item;

import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.MiningSlime;
import io.github.tordetix.slimic.registry.ModEntities;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public final class MiningSlimeItem extends FriendlySlimeItem {
	public static final String INITIAL_PICKAXE = "InitialPickaxe";

	public MiningSlimeItem(Properties properties) {
		super(properties);
	}

	@Override
	protected net.minecraft.world.entity.EntityType<? extends FriendlySlime> entityType() {
		return ModEntities.MINING_SLIME.get();
	}

	@Override
	protected void initializeSlime(FriendlySlime slime, ItemStack stack) {
		// A stack with no tag, or with saved "SlimeData" lacking a "MiningWorking" key, gives a
		// slime that is not working and is waiting. Saved slimes keep their own state.
		if (!stack.m_41782_() || !stack.m_41783_().m_128469_("SlimeData").m_128441_("MiningWorking")) {
			((MiningSlime) slime).setWorking(false);
			slime.setWaiting(true);
		}
		if (!stack.m_41782_() || !stack.m_41783_().m_128441_(INITIAL_PICKAXE)) return;
		ItemStack tool = ItemStack.m_41712_(stack.m_41783_().m_128469_(INITIAL_PICKAXE));
		// A saved item that isn't a pickaxe is ignored. A pickaxe's count is forced to 1 before it
		// is equipped.
		if (MiningSlime.isPickaxe(tool)) {
			tool.m_41764_(1);
			slime.m_8061_(net.minecraft.world.entity.EquipmentSlot.MAINHAND, tool);
		}
	}

	@Override
	public void m_7373_(ItemStack stack, @Nullable Level level,
			List<Component> tooltip, TooltipFlag flag) {
		super.m_7373_(stack, level, tooltip, flag);
		if (!stack.m_41782_() || !stack.m_41783_().m_128441_(INITIAL_PICKAXE)) return;
		ItemStack pickaxe = ItemStack.m_41712_(stack.m_41783_().m_128469_(INITIAL_PICKAXE));
		// The tooltip line appears only when the saved compound decodes to a non-empty stack, and
		// it shows that stack's hover name.
		if (!pickaxe.m_41619_()) tooltip.add(Component.m_237110_(
				"item.slimic.mining_slime.pickaxe",
				pickaxe.m_41786_()).m_130940_(ChatFormatting.GRAY));
	}
}
