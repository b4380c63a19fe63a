/*
 * Connects the mod's slime companions to Forge game events, mostly on the logical server, so that
 * vanilla combat, death, fluid, farmland and interaction rules bend around them. Several handlers
 * use LOWEST priority so they act after other listeners have already changed or denied the event.
 * Quarry water guards in MiningSlime are refreshed whenever a miner joins a level and cleared when
 * a server level unloads. Deaths of FriendlySlime and guarded players are intercepted and
 * cancelled, while player clicks on companions or wild slimes are taken over by setting a
 * cancellation result and cancelling the interaction.
 */
package io.github.tordetix.slimic.entity;

import com.mojang.logging.LogUtils;

import io.github.tordetix.slimic.block.BrokenSlimeBlock;
import io.github.tordetix.slimic.registry.ModEntities;
import io.github.tordetix.slimic.world.ColonyBondingData;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.FireworkRocketEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the Forge event bus for mod id slimic, so each static method marked SubscribeEvent
 * is found without manual registration.
 */
@Mod.EventBusSubscriber(modid = "slimic")
public final class FriendlySlimeInteractions {
	private FriendlySlimeInteractions() {}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void markCombatLoot(LivingDropsEvent event) {
		// Only drops whose damage source resolves to a CombatSlime passing m_6084_ are tagged; any
		// other killer leaves the drops unmarked.
		if (!(event.getSource().m_7639_() instanceof CombatSlime slime) || !slime.m_6084_()) {
			return;
		}
		for (ItemEntity drop : event.getDrops()) {
			// Every drop gets the slime's UUID under SlimicCombatCollector in its persistent data,
			// which other code can read to link the loot to that slime.
			drop.getPersistentData().m_128362_("SlimicCombatCollector", slime.m_20148_());
		}
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void preventQuarryWaterRegeneration(BlockEvent.CreateFluidSourceEvent event) {
		if (!(event.getLevel() instanceof ServerLevel server)) return;
		// An earlier DENY is left alone, and only fluids in the FluidTags.f_13131_ tag are checked
		// against the quarry guard.
		if (event.getResult() == Event.Result.DENY || !event.getState().m_60819_().m_205070_(FluidTags.f_13131_)) return;
		if (MiningSlime.preventsFluidSourceFormation(server, event.getPos()))
			event.setResult(Event.Result.DENY);
	}

	@SubscribeEvent
	public static void trackQuarryDrainage(EntityJoinLevelEvent event) {
		if (!event.getLevel().f_46443_ && event.getEntity() instanceof MiningSlime miner) {
			// The staircase is shared before the fluid guard is refreshed.
			miner.shareStaircase();
			miner.refreshFluidSourceGuard();
		}
	}

	@SubscribeEvent
	public static void clearQuarryDrainage(LevelEvent.Unload event) {
		// Guards for the unloading level are dropped so they do not outlive it.
		if (event.getLevel() instanceof ServerLevel server) MiningSlime.clearFluidSourceGuards(server);
	}

	@SubscribeEvent
	public static void preserveFarmland(BlockEvent.FarmlandTrampleEvent event) {
		if (event.getEntity() instanceof FarmingSlime || event.getEntity() instanceof AbundanceSlime
				|| event.getEntity() instanceof AttentionSlime) event.setCanceled(true);
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void guardAttackedOwner(LivingDamageEvent event) {
		// Exits for zero damage, for the client side, for non-player victims and for damage with
		// no living source entity.
		if (!(event.getAmount() > 0.0F) || event.getEntity().m_9236_().f_46443_
				|| !(event.getEntity() instanceof Player owner)
				|| !(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
		// The box reaches 16 blocks on each axis and the squared-distance test of 256 trims it to
		// a 16-block sphere; a guard 16 blocks away on all three axes lies inside the box but has
		// a squared distance of 768, so it is skipped.
		for (GuardianAngelSlime guard : owner.m_9236_().m_6443_(GuardianAngelSlime.class, owner.m_20191_().m_82400_(16.0),
				g -> g.m_6084_() && g.canManage(owner) && g.m_20280_(owner) <= 256.0)) {
			guard.defendAgainst(attacker);
		}
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void guardianTotem(LivingDeathEvent event) {
		if (!(event.getEntity() instanceof Player player) || player.m_9236_().f_46443_) return;
		List<GuardianAngelSlime> guardians = player.m_9236_().m_6443_(
				GuardianAngelSlime.class,
				player.m_20191_().m_82400_(16.0),
				g -> g.m_6084_() && g.canManage(player) && g.m_20280_(player) <= 256.0
		);
		// Guardians are tried nearest first, and only the first whose protect returns true cancels
		// the death; the rest are not asked.
		guardians.sort(Comparator.comparingDouble(player::m_20280_));
		for (GuardianAngelSlime guard : guardians) {
			if (guard.protect(player, event.getSource())) {
				event.setCanceled(true);
				return;
			}
		}
	}

	@SubscribeEvent
	public static void hostileTargets(EntityJoinLevelEvent event) {
		if (event.getLevel().f_46443_ || !(event.getEntity() instanceof Mob mob)) return;
		// Creepers, endermen and the colony types never gain these goals.
		if (mob instanceof Enemy && !(mob instanceof AimlessColony) && !(mob instanceof ColonyFragment)
				&& !(mob instanceof Creeper)
				&& !(mob instanceof EnderMan)) {
			// Both goals go in at priority 3 with a check interval of 10 and a sight requirement;
			// a mob whose type is EntityType.f_20526_ only picks a companion, or a colony body or
			// its colony, equal to its m_21188_ value.
			mob.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(
					mob,
					FriendlySlime.class,
					10,
					true,
					false,
					slime -> slime.m_6084_() && (mob.m_6095_() != EntityType.f_20526_ || mob.m_21188_() == slime)
			));
			mob.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(
					mob,
					TransportColonyBody.class,
					10,
					true,
					false,
					candidate -> candidate instanceof TransportColonyBody body
							&& body.getColony() != null
							&& (mob.m_6095_() != EntityType.f_20526_
									|| mob.m_21188_() == body || mob.m_21188_() == body.getColony())
			));
		}
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void preserveOnDeath(LivingDeathEvent event) {
		if (event.getEntity().m_9236_().f_46443_ || !(event.getEntity() instanceof FriendlySlime slime)) return;
		// A pending spawn is discarded outright instead of being stored.
		if (slime.isPendingSpawn()) {
			slime.m_146870_();
		} else {
			ServerLevel level = (ServerLevel) slime.m_9236_();
			ColonyBondingData bonding = ColonyBondingData.get(level);
			// If bonding storage fails, the slime is left at 1 health and its death is cancelled,
			// so it keeps existing rather than being lost.
			if (!bonding.store(level, slime)) {
				slime.m_21153_(1.0F);
				event.setCanceled(true);
				return;
			}
			// Same fallback when the broken block cannot be placed, with the companion registry
			// also told to observe the surviving slime.
			if (!BrokenSlimeBlock.preserve(slime)) {
				slime.m_21153_(1.0F);
				CompanionRegistry.get(level).observe(slime);
				event.setCanceled(true);
				return;
			}
			if (bonding.controlled(slime.m_20148_())) {
				try {
					// For a controlled colony the level is checkpointed at once; a runtime failure
					// is logged and the death still goes ahead as cancelled.
					level.m_8643_(null, true, false);
				} catch (RuntimeException saveFailure) {
					LogUtils.getLogger().error("Could not checkpoint broken colony {}", slime.m_20148_(), saveFailure);
				}
			}
		}
		// Reached on every path that does not return early, so vanilla death handling never
		// finishes for a FriendlySlime.
		event.setCanceled(true);
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void interactWithTransportBody(PlayerInteractEvent.EntityInteract event) {
		if (event.getTarget() instanceof TransportColonyBody body) {
			event.setCancellationResult(body.interactWithColony(event.getEntity(), event.getHand()));
			// Any click on a transport body is cancelled and answered by the colony's own result.
			event.setCanceled(true);
		}
	}

	@SubscribeEvent
	public static void captureOnSneakInteract(PlayerInteractEvent.EntityInteract event) {
		// Capture runs only while the player's m_6144_ check holds; otherwise the click continues
		// normally.
		if (event.getTarget() instanceof FriendlySlime slime && event.getEntity().m_6144_()) {
			event.setCancellationResult(slime.capture(event.getEntity()));
			event.setCanceled(true);
		}
	}

	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void tameSmallWildSlime(PlayerInteractEvent.EntityInteract event) {
		Player player = event.getEntity();
		// Only a live, unremoved, size-1 slime whose type is exactly EntityType.f_20526_
		// qualifies, clicked by a non-spectator holding Items.f_42436_.
		if (!(event.getTarget() instanceof Slime wild)
				|| wild.m_6095_() != EntityType.f_20526_ || wild.m_33632_() != 1
				|| !wild.m_6084_() || wild.m_213877_() || player.m_5833_()
				|| !event.getItemStack().m_150930_(Items.f_42436_)) {
			return;
		}
		if (event.getLevel() instanceof ServerLevel server) {
			FriendlySlime companion = ModEntities.FRIENDLY_SLIME.get().m_20615_(server);
			// A null creation or a rejected spawn returns without cancelling, leaving the wild
			// slime and the held item untouched.
			if (companion == null) return;
			companion.m_7678_(wild.m_20185_(), wild.m_20186_(), wild.m_20189_(), wild.m_146908_(), wild.m_146909_());
			companion.m_6593_(wild.m_7770_());
			companion.m_20340_(wild.m_20151_());
			companion.m_21828_(player);
			companion.setWaiting(true);
			if (!server.m_7967_(companion)) return;
			// The wild slime is removed only after the companion was added, so a failed spawn
			// never loses it.
			wild.m_146870_();
			// One item is used up unless the player's f_35937_ ability flag is set.
			if (!player.m_150110_().f_35937_) event.getItemStack().m_41774_(1);
			companion.onReleased();
			companion.m_146852_(GameEvent.f_223708_, player);
			companion.m_5496_(SoundEvents.f_12388_, 1.0F, 1.0F);
			server.m_8767_(ParticleTypes.f_123750_, companion.m_20185_(), companion.m_20188_(),
					companion.m_20189_(), 7, 0.3, 0.2, 0.3, 0.0);
		}
		// Also runs on the client, where m_19078_ gets true, so both sides agree the click was
		// consumed.
		event.setCancellationResult(InteractionResult.m_19078_(event.getLevel().f_46443_));
		event.setCanceled(true);
	}

	@SubscribeEvent
	public static void harmlessSignal(LivingAttackEvent event) {
		// Any attack whose direct source is a firework carrying a true SlimicSignal flag is
		// cancelled, whatever the target.
		if (event.getSource().m_7640_() instanceof FireworkRocketEntity rocket
				&& rocket.getPersistentData().m_128471_("SlimicSignal")) event.setCanceled(true);
	}
}
