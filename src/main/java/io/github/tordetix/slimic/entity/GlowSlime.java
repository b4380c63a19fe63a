/*
 * Runs a companion slime that, while its synced ACTIVE flag is set, keeps one light block at its
 * eye position on the server and moves it as the slime moves. A right click from a managing player
 * spends 10 stamina to place up to three extra light blocks nearby; the stamina is refunded when
 * none are placed, and a successful burst starts a 20-tick cooldown. Lights are released when the
 * slime is deactivated, moves to a new block or is removed, and the flag and cooldown are saved
 * with the entity.
 */
package io.github.tordetix.slimic.entity;

import io.github.tordetix.slimic.block.SlimeLightBlock;
import io.github.tordetix.slimic.block.SlimeLightBlockEntity;
import io.github.tordetix.slimic.registry.ModItems;
import io.github.tordetix.slimic.registry.ModParticles;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class GlowSlime extends FriendlySlime {
	/**
	 * Synced boolean, set to true when entity data is first defined.
	 */
	private static final EntityDataAccessor<Boolean> ACTIVE =
			SynchedEntityData.m_135353_(GlowSlime.class, EntityDataSerializers.f_135035_);

	/**
	 * Block last lit for this slime, or null when it holds no light.
	 */
	private BlockPos lightPosition;
	/**
	 * Ticks until another burst is allowed, kept between 0 and 20.
	 */
	private int burstCooldown;

	public GlowSlime(EntityType<? extends GlowSlime> type, Level level) {
		super(type, level);
	}

	@Override
	protected void m_8097_() {
		super.m_8097_();
		f_19804_.m_135372_(ACTIVE, true);
	}

	public boolean isActive() {
		return f_19804_.m_135370_(ACTIVE);
	}

	public void setActive(boolean value) {
		f_19804_.m_135381_(ACTIVE, value);
		if (!value) releaseLight();
	}

	private void releaseLight() {
		// The light is released only if its chunk is loaded and the block entity there is still a
		// SlimeLightBlockEntity; the field is cleared in every case.
		if (lightPosition != null && m_9236_() instanceof ServerLevel level
				&& level.m_46805_(lightPosition)
				&& level.m_7702_(lightPosition) instanceof SlimeLightBlockEntity light) {
			light.release(m_20148_());
		}
		lightPosition = null;
	}

	@Override
	public void m_8119_() {
		super.m_8119_();
		if (!(m_9236_() instanceof ServerLevel level)) return;
		if (burstCooldown > 0) burstCooldown--;
		// Runs on even tick counts only, so the held light follows the slime every other tick.
		if (m_6084_() && isActive() && f_19797_ % 2 == 0) {
			BlockPos position = BlockPos.m_274561_(m_20185_(), m_20188_(), m_20189_());
			// The old light is dropped before a new block is claimed; on a failed claim the field
			// stays null.
			if (!position.equals(lightPosition)) releaseLight();
			if (SlimeLightBlock.illuminate(level, position, m_20148_(), 10, false)) lightPosition = position;
		} else if (!isActive()) {
			releaseLight();
		}
	}

	public boolean releaseFireflies() {
		if (!(m_9236_() instanceof ServerLevel level) || !m_6084_() || m_213877_()
				|| burstCooldown > 0 || !spendStamina(10.0F)) return false;
		int placed = 0;
		// Up to 12 tries, stopping at 3 placements; x and z vary by -2 to +2 and y by 0 to +1 from
		// the eye block.
		for (int attempt = 0; attempt < 12 && placed < 3; attempt++) {
			BlockPos position = BlockPos.m_274561_(
					m_20185_() + f_19796_.m_188503_(5) - 2,
					m_20188_() + f_19796_.m_188503_(2),
					m_20189_() + f_19796_.m_188503_(5) - 2
			);
			if (SlimeLightBlock.illuminate(level, position, m_20148_(), 120, true)) {
				level.m_8767_(ModParticles.FIREFLY.get(), position.m_123341_() + 0.5,
						position.m_123342_() + 0.5, position.m_123343_() + 0.5, 1,
						0.0, 0.0, 0.0, 0.0);
				placed++;
			}
		}
		// A burst that lit nothing costs nothing and starts no cooldown.
		if (placed == 0) {
			refundStamina(10.0F);
			return false;
		}
		burstCooldown = 20;
		recordCompletedWork();
		return true;
	}

	@Override
	public InteractionResult m_6071_(Player player, InteractionHand hand) {
		// Sneaking clicks and utility items fall through to FriendlySlime's handling.
		if (player.m_6144_() || isUtilityItem(player.m_21120_(hand))) {
			return super.m_6071_(player, hand);
		}
		if (!canManage(player) || player.m_5833_() || !m_6084_() || m_213877_()) {
			return InteractionResult.FAIL;
		}
		// The burst runs only on the server, which sends the unavailable message when it fails.
		if (!m_9236_().f_46443_ && !releaseFireflies()) {
			player.m_5661_(Component.m_237115_("message.slimic.glow_unavailable"), true);
		}
		return InteractionResult.m_19078_(m_9236_().f_46443_);
	}

	@Override
	public void m_142687_(Entity.RemovalReason reason) {
		// The light is released before the parent handles removal.
		releaseLight();
		super.m_142687_(reason);
	}

	@Override
	public ItemStack m_142340_() {
		return new ItemStack(ModItems.GLOW_SLIME.get());
	}

	@Override
	public void m_7380_(CompoundTag tag) {
		super.m_7380_(tag);
		tag.m_128379_("GlowActive", isActive());
		tag.m_128405_("GlowCooldown", burstCooldown);
	}

	@Override
	public void m_7378_(CompoundTag tag) {
		super.m_7378_(tag);
		// A tag with no GlowActive key loads as active, and the slime is also set waiting.
		setActive(!tag.m_128441_("GlowActive") || tag.m_128471_("GlowActive"));
		// The saved cooldown is clamped, so 35 loads as 20 and -4 as 0.
		burstCooldown = Math.max(0, Math.min(20, tag.m_128451_("GlowCooldown")));
		if (!tag.m_128441_("GlowActive")) setWaiting(true);
	}
}
