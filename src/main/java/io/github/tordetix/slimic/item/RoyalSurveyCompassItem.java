/*
 * Makes a relic that, in the Slimic dimension, points toward the sanctum site recorded within 112
 * blocks of the player. It writes vanilla lodestone-compass tags aimed at a target position and
 * tells the player either the cardinal direction or that they are close. If no site is nearby, or
 * the player is in another dimension, the use fails with a message.
 */
package io.github.tordetix.slimic.item;

import io.github.tordetix.slimic.world.SanctumSites;
import io.github.tordetix.slimic.world.SlimicWorld;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class RoyalSurveyCompassItem extends RoyalRelicItem {
	public RoyalSurveyCompassItem(Properties properties) {
		super(properties);
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player actor, InteractionHand hand) {
		ItemStack stack = actor.m_21120_(hand);
		if (!(actor instanceof ServerPlayer player)) return InteractionResultHolder.m_19090_(stack);
		if (!level.m_46472_().equals(SlimicWorld.DIMENSION)) {
			player.m_5661_(Component.m_237115_(
					"message.slimic.map_dimension"), true);
			return InteractionResultHolder.m_19100_(stack);
		}
		SanctumSites.Site site = SanctumSites.get(player.m_284548_())
				.near(player.m_20183_(), 112);
		if (site == null) {
			player.m_5661_(Component.m_237115_(
					"message.slimic.survey_far"), true);
			return InteractionResultHolder.m_19100_(stack);
		}
		// The z offset passed to site.at is 0 when seal bit 2 is clear. Otherwise it is 18 for a
		// claimed site and 32 for an unclaimed one.
		BlockPos target = site.at(0, 0, (site.seals & 2) == 0 ? 0 : site.claimed ? 18 : 32);
		double dx = target.m_123341_() - player.m_20185_();
		double dz = target.m_123343_() - player.m_20189_();
		stack.m_41784_().m_128359_("LodestoneDimension", SlimicWorld.DIMENSION.m_135782_().toString());
		// The target keeps the player's current y, so only the horizontal bearing matters.
		stack.m_41784_().m_128365_("LodestonePos", NbtUtils.m_129224_(
				new BlockPos(target.m_123341_(), player.m_146904_(), target.m_123343_())));
		// An untracked lodestone target lets the compass point there without a lodestone block.
		stack.m_41784_().m_128379_("LodestoneTracked", false);
		// atan2(-dx, dz) follows the game's yaw convention. A target due east (dx = 10, dz = 0)
		// gives -90 degrees, which resolves to east.
		Direction direction = Direction.m_122364_(Math.toDegrees(Math.atan2(-dx, dz)));
		player.m_5661_(Component.m_237110_(
				Math.hypot(dx, dz) < 10 ? "message.slimic.survey_close"
						: "message.slimic.survey_direction",
				Component.m_237115_("direction.slimic." + direction.m_122433_())), true);
		return InteractionResultHolder.m_19090_(stack);
	}
}
