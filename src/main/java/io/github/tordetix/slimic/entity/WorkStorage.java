/*
 * Finds the storage a FriendlySlime worker may use near an origin block: warehouse slimes, held as
 * a UUID, and slime chests, held as a position. find asks WorkSearch for the loaded chunks within
 * the actor's detection range and reads each chunk's snapshot of workers and chests. It keeps only
 * candidates whose inventory resolves at that moment. It then orders them warehouses first, and
 * nearer first within each group. A Target built by find holds exactly one of its two components,
 * and each call to inventory or position looks the entity or block up again in the level.
 */
package io.github.tordetix.slimic.entity;

import com.mojang.authlib.GameProfile;

import io.github.tordetix.slimic.block.SlimeChestBlockEntity;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.FakePlayerFactory;
import net.minecraftforge.items.IItemHandler;

final class WorkStorage {
	record Target(BlockPos chest, UUID warehouse) {
		/**
		 * Looks the warehouse UUID up in the level and keeps the result only if it is a
		 * WarehouseSlime that passes three more checks on the slime and its block position; a null
		 * UUID or any failed check gives null.
		 */
		WarehouseSlime entity(ServerLevel level) {
			return warehouse != null && level.m_8791_(warehouse) instanceof WarehouseSlime slime &&
					slime.m_6084_()&&!slime.m_213877_()&&level.m_46805_(slime.m_20183_()) ? slime : null;
		}
		/**
		 * The distance test compares against range * range, so a detection range of 8 allows a
		 * value of up to 64. It gives null on a non-server level or when the actor's m_21805_ is
		 * null, since that id later names the fake player used for the chest check.
		 */
		IItemHandler inventory(FriendlySlime actor, BlockPos origin) {
			if(!(actor.m_9236_() instanceof ServerLevel level)||actor.m_21805_()==null) return null;
			double range = SlimeStat.DETECTION_RANGE.value(actor);
			// A warehouse target needs a live slime that is not the actor itself and that the
			// actor can cooperate with, within range of the origin; its bag is the inventory.
			if(warehouse != null) {
				WarehouseSlime slime = entity(level);
				return slime != null && slime != actor && actor.canCooperateWith(slime) &&
						slime.m_20182_().m_82557_(Vec3.m_82512_(origin)) <= range * range ?
						slime.getBag() : null;
			}
			if(chest == null || origin.m_123331_(chest) > range * range ||
					!level.m_46805_(chest))return null;
			// A chest qualifies only if its block entity is a SlimeChestBlockEntity that passes
			// both checks, the second made as a fake player carrying the actor's id under the name
			// "SlimeWorker".
			return level.m_7702_(chest) instanceof SlimeChestBlockEntity storage &&
				!storage.m_58901_() && storage.m_7525_(FakePlayerFactory.get(level,
				new GameProfile(actor.m_21805_(), "SlimeWorker"))) ?
						storage.inventory() : null;
			}
		/**
		 * A chest target always has a position, derived from its block. A warehouse target has
		 * none (null) once its entity no longer resolves.
		 */
		Vec3 position(ServerLevel level) {
			WarehouseSlime entity=entity(level);
			return warehouse == null ? Vec3.m_82512_(chest) :
					entity == null ? null : entity.m_20191_().m_82399_();
		}
	}
	static List<Target>find(FriendlySlime actor, BlockPos origin) {
		if(!(actor.m_9236_()instanceof ServerLevel level))return List.of();
		double radius=SlimeStat.DETECTION_RANGE.value(actor);
		List<Target>result=new ArrayList<>();
		for(LevelChunk chunk:WorkSearch.loadedChunks(level,origin,radius)){
			WorkSearch.Snapshot snapshot=WorkSearch.inChunk(level,chunk.m_7697_());
			for(BagSlime worker:snapshot.workers()) {
				if(!(worker instanceof WarehouseSlime)) continue;
				Target candidate=new Target(null, worker.m_20148_());
				// Records compare by their components, so a warehouse seen twice is added once;
				// chest positions are not checked for repeats.
				if(candidate.inventory(actor, origin) != null && !result.contains(candidate))
					result.add(candidate);
			}
			for(BlockPos pos:snapshot.chests()) {
				Target candidate=new Target(pos, null);
				if(candidate.inventory(actor, origin) != null) result.add(candidate);
			}
		}
		// The first key puts every warehouse ahead of every chest, so a warehouse 10 blocks from
		// the actor still comes before a chest 2 blocks away; only within a group does distance to
		// the actor decide.
		result.sort(Comparator.<Target>comparingInt(target->target.warehouse() != null ? 0 : 1)
				.thenComparingDouble(target -> target.position(level).m_82557_(actor.m_20182_())));
		return result;
	}
	private WorkStorage() {}
}
