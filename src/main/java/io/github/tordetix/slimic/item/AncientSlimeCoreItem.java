/*
 * Turns a damaged ancient slime core into a restored companion at a command pedestal. fromSlime,
 * fromRemains and creativeVariant write the core's tag, and role reads it back, accepting only
 * version 1 with an identity or the creative-template flag. Use on a pedestal checks the core and
 * its materials, and gives a creative template an identity. It then reserves that identity in
 * ForgottenOrders, builds the companion, re-checks everything, consumes the materials, swaps the
 * core for the companion item, and marks the identity redeemed. The finally block releases the
 * reservation on every exit after a successful reserve.
 */
package io.github.tordetix.slimic.item;

import io.github.tordetix.slimic.entity.AncientSlime;
import io.github.tordetix.slimic.entity.AncientTraining;
import io.github.tordetix.slimic.entity.CompanionRegistry;
import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.SlimeStat;
import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.registry.ModWorldBlocks;
import io.github.tordetix.slimic.world.ForgottenOrders;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid="slimic")
public final class AncientSlimeCoreItem extends Item {
	public AncientSlimeCoreItem(Properties properties) {
		super(properties.m_41487_(1).m_41486_());
	}
	/**
	 * Runs at lowest priority, so it sees the block-use result left by earlier handlers. When
	 * block use on a pedestal is denied, item use is denied as well, which keeps the core's
	 * pedestal action from running there.
	 */
	@SubscribeEvent(priority = EventPriority.LOWEST) public static void honorPedestalProtection(PlayerInteractEvent.RightClickBlock event){
		if(event.getUseBlock()== Event.Result.DENY&&event.getItemStack().m_41720_() instanceof AncientSlimeCoreItem&&event.getLevel().m_8055_(event.getPos()).m_60713_(ModWorldBlocks.block("command_pedestal")))event.setUseItem(Event.Result.DENY);
	}
	/**
	 * Writes the core as fromRemains does and then adds the slime's name when it has one, so
	 * restoration can give the name back.
	 */
	public static ItemStack fromSlime(AncientSlime slime){
		ItemStack stack=fromRemains(slime.role(),slime.m_20148_(),slime.getVeterancy());
		CompoundTag data=stack.m_41784_();
		if(slime.m_8077_())data.m_128359_("AncientName",Component.Serializer.m_130703_(slime.m_7770_()));
		return stack;
	}
	/**
	 * The rank is clamped into 0..3: a rank of 5 is stored as 3 and -2 as 0.
	 */
	public static ItemStack fromRemains(AncientSlime.Role role,UUID identity,int rank){
		ItemStack stack=new ItemStack(ModItems.DAMAGED_ANCIENT_SLIME_CORE.get());
		CompoundTag data=stack.m_41784_();
		data.m_128405_("AncientCoreVersion",1);
		data.m_128362_("AncientIdentity",identity);
		data.m_128359_("AncientRole",role.savedName());
		data.m_128405_("AncientVeterancy",Math.max(0,Math.min(3,rank)));
		return stack;
	}
	/**
	 * A template has a role but no identity; the use action mints an identity for it later.
	 */
	public static ItemStack creativeVariant(AncientSlime.Role role){
		ItemStack stack=new ItemStack(ModItems.DAMAGED_ANCIENT_SLIME_CORE.get());
		CompoundTag data=stack.m_41784_();
		data.m_128405_("AncientCoreVersion",1);
		data.m_128359_("AncientRole",role.savedName());
		data.m_128379_("AncientCreativeTemplate",true);
		return stack;
	}
	/**
	 * Because && binds tighter than ||, the last test rejects a stack only when it has neither an
	 * identity nor the template flag. An unknown saved role name makes fromSavedName throw, which
	 * becomes null.
	 */
	@Nullable public static AncientSlime.Role role(ItemStack stack){
		if(!stack.m_150930_(ModItems.DAMAGED_ANCIENT_SLIME_CORE.get())||!stack.m_41782_()||stack.m_41783_().m_128451_("AncientCoreVersion")!=1||!stack.m_41783_().m_128403_("AncientIdentity")&&!stack.m_41783_().m_128471_("AncientCreativeTemplate"))return null;
		try{return AncientSlime.Role.fromSavedName(stack.m_41783_().m_128461_("AncientRole"));}
		catch(IllegalArgumentException invalid){return null;}
	}
	/**
	 * Sums the stack sizes of every inventory slot holding the item, so two stacks of 3 count as
	 * 6.
	 */
	private static int count(Player player,Item item){int total=0;for(int i=0;i<player.m_150109_().m_6643_();i++){ItemStack stack=player.m_150109_().m_8020_(i);if(stack.m_150930_(item))total+=stack.m_41613_();}return total;}
	/**
	 * Shrinks only the first matching slot by one and stops; does nothing if no slot matches.
	 */
	private static void consumeOne(Player player,Item item){
		for(int i=0;i<player.m_150109_().m_6643_();i++){
			ItemStack stack=player.m_150109_().m_8020_(i);
			if(stack.m_150930_(item)){stack.m_41774_(1);return;}
		}
	}
	@Override public InteractionResult m_6225_(UseOnContext context){
		Player player=context.m_43723_();
		Level level=context.m_43725_();
		ItemStack stack=context.m_43722_();
		// Any block other than the command pedestal passes, so other uses of the item can still
		// apply.
		if(!level.m_8055_(context.m_8083_()).m_60713_(ModWorldBlocks.block("command_pedestal")))return InteractionResult.PASS;
		if(player==null||!level.m_7966_(player,context.m_8083_())||!player.m_36204_(context.m_8083_(),context.m_43719_(),stack))return InteractionResult.FAIL;
		// The client only reports success; all checks and changes happen on the server.
		if(!(level instanceof ServerLevel server))return InteractionResult.SUCCESS;
		var role=role(stack);
		// A stack of more than one core is refused, so one reservation and one swap cover exactly
		// one token.
		if(role==null||stack.m_41613_()!=1)return fail(player,"ancient_core_invalid");
		if(role.isMine()&&server.m_46472_()!=Level.f_46428_)return fail(player,"mine_restoration_overworld");
		Item catalyst=role.isMine()?ModItems.OLD_COMMAND_FRAGMENT.get():ModItems.ANCIENT_COMMAND_SEAL.get();
		// Each repair needs at least one catalyst, a fragment for mine roles and a seal otherwise,
		// plus one Items.f_42518_.
		if(count(player,catalyst)<1||count(player,Items.f_42518_)<1)return fail(player,role.isMine()?"mine_restoration_materials":"ancient_restoration_materials");
		// Existing tokens keep their identity; identityless creative templates get one minted
		// only once the materials for a repair are present.
		if(!stack.m_41783_().m_128403_("AncientIdentity")){
			stack.m_41783_().m_128362_("AncientIdentity",UUID.randomUUID());
			stack.m_41783_().m_128473_("AncientCreativeTemplate");
			player.m_150109_().m_6596_();
		}
		UUID identity=stack.m_41783_().m_128342_("AncientIdentity");
		ForgottenOrders orders=ForgottenOrders.get(server);
		// A reservation that fails means the identity is already redeemed or held by another
		// restoration, so the same core cannot be restored twice.
		if(!orders.reserve(identity))return fail(player,"ancient_core_redeemed");
		try{
		// The copy taken here, after any identity is minted, is what the hand must still match
		// before anything is consumed.
		ItemStack original=stack.m_41777_();
		FriendlySlime companion=switch(role){
			case GUARD,MINE_GUARD->ModEntities.ROYAL_GUARD_SLIME.get().m_20615_(server);
			case TRANSPORT->ModEntities.TRANSPORT_SLIME.get().m_20615_(server);
			case COMMAND->ModEntities.COMMAND_SLIME.get().m_20615_(server);
			case MINING->ModEntities.ANCIENT_MINING_SLIME.get().m_20615_(server);
			case TUNNEL->ModEntities.ANCIENT_TUNNEL_SLIME.get().m_20615_(server);
		};
		if(companion==null)return InteractionResult.FAIL;
		// The companion gets a fresh UUID of its own; the core identity is kept separately for
		// training and redemption.
		companion.m_20084_(UUID.randomUUID());
		companion.m_21828_(player);
		companion.setAncientOrigin(true);
		// The stamina stat is set by saving the companion to a tag, writing the clamped rank under
		// SlimeStats, and loading the tag back.
		int rank=Math.max(0,Math.min(3,original.m_41783_().m_128451_("AncientVeterancy")));
		CompoundTag saved=companion.m_20240_(new CompoundTag());
		saved.m_128469_("SlimeStats").m_128405_(SlimeStat.STAMINA.key(),rank);
		companion.m_20258_(saved);
		AncientTraining.applyOnce(companion,identity,rank);
		companion.m_21153_(1.0F);
		companion.setWaiting(true);
		// A stored name that fails to parse is ignored, and the companion stays unnamed.
		if(original.m_41783_().m_128425_("AncientName",8))try{companion.m_6593_(Component.Serializer.m_130701_(original.m_41783_().m_128461_("AncientName")));}catch(RuntimeException ignored){}
		ItemStack result=FriendlySlimeItem.fromSlime(companion);
		// Checked again just before anything is consumed: the hand must still hold an equal copy
		// of the core, both materials must still be present, and the block must still be the
		// pedestal. A failure here returns with nothing consumed, and finally drops the
		// reservation.
		if(!ItemStack.m_41728_(original,player.m_21120_(context.m_43724_()))||count(player,catalyst)<1||count(player,Items.f_42518_)<1||!server.m_8055_(context.m_8083_()).m_60713_(ModWorldBlocks.block("command_pedestal")))return InteractionResult.FAIL;
		consumeOne(player,catalyst);
		consumeOne(player,Items.f_42518_);
		player.m_21008_(context.m_43724_(),result);
		player.m_150109_().m_6596_();
		// The identity is redeemed only after the swap, and the reservation released in finally
		// does not undo this.
		orders.redeem(identity);
		CompanionRegistry.get(server).observeStored(result,server,context.m_8083_());
		player.m_5661_(Component.m_237110_("message.slimic.ancient_restored",result.m_41786_()),true);
		return InteractionResult.CONSUME;
		}finally{orders.release(identity);}
		}
	private static InteractionResult fail(Player player,String key){player.m_5661_(Component.m_237115_("message.slimic."+key),true);return InteractionResult.FAIL;}
	/**
	 * Only mine roles get their own name key, built from the lowercased saved role name; other
	 * roles and unreadable cores use the default name.
	 */
	@Override public Component m_7626_(ItemStack stack){var role=role(stack);return role!=null&&role.isMine()?Component.m_237115_("item.slimic.damaged_ancient_slime_core."+role.savedName().toLowerCase(Locale.ROOT)):super.m_7626_(stack);}
	/**
	 * The first line is always shown and depends on whether the role is a mine role. The training
	 * and role lines appear only when the tag yields a valid role.
	 */
	@Override public void m_7373_(ItemStack stack,@Nullable Level level,List<Component>lines,TooltipFlag flag){
		lines.add(Component.m_237115_(role(stack)!=null&&role(stack).isMine()?"item.slimic.damaged_ancient_slime_core.mine_tooltip":"item.slimic.damaged_ancient_slime_core.tooltip").m_130940_(ChatFormatting.GRAY));
		var role=role(stack);
		if(role!=null)lines.add(Component.m_237115_("item.slimic.damaged_ancient_slime_core.training_tooltip").m_130940_(ChatFormatting.GRAY));
		if(role!=null)lines.add(Component.m_237110_("item.slimic.damaged_ancient_slime_core.role",Component.m_237115_("name.slimic.ancient_"+role.savedName().toLowerCase(Locale.ROOT))).m_130940_(ChatFormatting.GOLD));
	}
}
