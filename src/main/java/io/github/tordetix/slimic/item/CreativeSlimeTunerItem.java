/*
 * Creative-only item that opens the tuner screen for a friendly slime. Using it casts a 16-block
 * ray along the player's view for a living FriendlySlime, and otherwise falls back to the nearest
 * one within 16 blocks. Both paths end in open, which first checks the player's abilities and then
 * opens the menu on the server with the slime's id sent to the client. The block-use action runs
 * the same path as using the item in the air.
 */
package io.github.tordetix.slimic.item;

import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.menu.CreativeSlimeTunerMenu;

import java.util.Comparator;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkHooks;

/** Opens the creative tuner for the friendly slime in view, or else the nearest one; creative players only. */
public final class CreativeSlimeTunerItem extends Item {
	public CreativeSlimeTunerItem(Properties properties) { super(properties); }
	public static InteractionResult open(Player player, FriendlySlime target) {
		// Players whose ability flag f_35937_ is false get FAIL, and no screen opens.
		if(!player.m_150110_().f_35937_) return InteractionResult.FAIL;
		// The extra buffer carries the target's entity id, or -1 when no slime was found, so the
		// client-side menu can find the same slime.
		if(player instanceof ServerPlayer serverPlayer)
			NetworkHooks.openScreen(serverPlayer, new SimpleMenuProvider((id,inventory,viewer) ->
					new CreativeSlimeTunerMenu(id,inventory,target),
					Component.m_237115_("screen.slimic.creative_tuner")),
					buffer -> buffer.m_130130_(target == null ? -1 : target.m_19879_()));
		return InteractionResult.m_19078_(player.m_9236_().f_46443_);
	}
	@Override public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		Vec3 eye = player.m_146892_();
		Vec3 end = eye.m_82549_(player.m_20154_().m_82490_(16));
		// 256 is the square of the 16-block reach. The search box is the player's box stretched
		// along the view by 16 and grown by 1 on each side.
		var hit = ProjectileUtil.m_37287_(player,eye,end,
				player.m_20191_().m_82369_(player.m_20154_().m_82490_(16)).m_82400_(1),
				entity -> entity instanceof FriendlySlime && entity.m_6084_(), 256);
		// Without a ray hit, the fallback searches a box grown by 16 around the player. It keeps
		// slimes whose squared distance is at most 256, which excludes the box's corners, and
		// takes the nearest one, or null.
		FriendlySlime target = hit != null ? (FriendlySlime)hit.m_82443_() :
				level.m_6443_(FriendlySlime.class,player.m_20191_().m_82400_(16),LivingEntity::m_6084_)
						.stream().filter(slime -> player.m_20280_(slime) <= 256)
						.min(Comparator.comparingDouble(player::m_20280_)).orElse(null);
		return new InteractionResultHolder<>(open(player,target),player.m_21120_(hand));
	}
	@Override public InteractionResult m_6225_(UseOnContext context) {
		// Using the item on a block takes the same path as using it in the air and returns only
		// its result. It fails when the context has no player.
		return context.m_43723_() == null ? InteractionResult.FAIL :
				m_7203_(context.m_43725_(),context.m_43723_(),context.m_43724_()).m_19089_();
	}
}
