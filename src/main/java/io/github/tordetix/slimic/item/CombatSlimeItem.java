/*
 * Item that places a combat slime and, on setup, gives it the starting sword stored in the stack's
 * tag.
 */
package io.github.tordetix.slimic.item;

import io.github.tordetix.slimic.entity.CombatSlime;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.registry.ModEntities;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class CombatSlimeItem extends FriendlySlimeItem{
	/**
	 * Tag key under which the starting sword is saved as an item compound.
	 */
	public static final String INITIAL_SWORD="InitialSword";
	public CombatSlimeItem(Properties properties){super(properties);}
	@Override protected EntityType<?extends FriendlySlime>entityType(){return ModEntities.COMBAT_SLIME.get();}
	@Override protected void initializeSlime(FriendlySlime slime,ItemStack stack){
		// Equips a single copy of the stored starting sword, if it is a valid sword.
		if(stack.m_41782_()&&stack.m_41783_().m_128441_(INITIAL_SWORD)){
			ItemStack sword=ItemStack.m_41712_(stack.m_41783_().m_128469_(INITIAL_SWORD));
			// A stored item that isn't a sword is skipped, and the slime gets no starting
			// equipment.
			if(CombatSlime.isSword(sword))((CombatSlime)slime).setEquipment(0,sword.m_255036_(1));
		}
	}
}
