// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.event.ForgeEventFactory. Written from the mod's calls; no part of the mod.
package net.minecraftforge.event;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.entity.EntityMobGriefingEvent;
import net.minecraftforge.event.entity.player.BonemealEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;

/** Forge's event factory: each method posts its event on MinecraftForge.EVENT_BUS and answers from it. */
public class ForgeEventFactory {
    private ForgeEventFactory() {
    }

    /** Posts EntityPlaceEvent for a block already placed; answers whether it was canceled. */
    public static boolean onBlockPlace(@Nullable Entity entity, BlockSnapshot blockSnapshot, Direction direction) {
        BlockState placedAgainst = blockSnapshot.getLevel()
                .m_8055_(blockSnapshot.getPos().m_121945_(direction.m_122424_()));
        return MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(blockSnapshot, placedAgainst, entity));
    }

    /** Posts EntityMultiPlaceEvent for blocks already placed; answers whether it was canceled. */
    public static boolean onMultiBlockPlace(@Nullable Entity entity, List<BlockSnapshot> blockSnapshots,
            Direction direction) {
        BlockSnapshot snap = blockSnapshots.get(0);
        BlockState placedAgainst = snap.getLevel().m_8055_(snap.getPos().m_121945_(direction.m_122424_()));
        return MinecraftForge.EVENT_BUS.post(
                new BlockEvent.EntityMultiPlaceEvent(blockSnapshots, placedAgainst, entity));
    }

    /** Posts EntityMobGriefingEvent; DEFAULT answers the level's mobGriefing game rule. */
    public static boolean getMobGriefingEvent(Level level, @Nullable Entity entity) {
        boolean rule = level.m_46469_().m_46207_(GameRules.f_46132_);
        if (entity == null) return rule;
        EntityMobGriefingEvent event = new EntityMobGriefingEvent(entity);
        MinecraftForge.EVENT_BUS.post(event);
        Event.Result result = event.getResult();
        return result == Event.Result.DEFAULT ? rule : result == Event.Result.ALLOW;
    }

    /** Posts BonemealEvent: -1 canceled, 1 when a listener allowed it (the stack shrinks by one), else 0. */
    public static int onApplyBonemeal(Player player, Level level, BlockPos pos, BlockState state, ItemStack stack) {
        BonemealEvent event = new BonemealEvent(player, level, pos, state, stack);
        if (MinecraftForge.EVENT_BUS.post(event)) return -1;
        if (event.getResult() == Event.Result.ALLOW) {
            if (!level.f_46443_) stack.m_41774_(1);
            return 1;
        }
        return 0;
    }

    /** Posts EntityItemPickupEvent: -1 canceled, 1 allowed, 0 default. */
    public static int onItemPickup(ItemEntity entityItem, Player player) {
        EntityItemPickupEvent event = new EntityItemPickupEvent(player, entityItem);
        if (MinecraftForge.EVENT_BUS.post(event)) return -1;
        return event.getResult() == Event.Result.ALLOW ? 1 : 0;
    }

    /** Posts PlayerEvent.ItemPickupEvent after a pickup. */
    public static void firePlayerItemPickupEvent(Player player, ItemEntity item, ItemStack clone) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.ItemPickupEvent(player, item, clone));
    }

    /** Finalizes a spawned mob through its m_6518_ finalizeSpawn; answers the spawn group data. */
    @Nullable
    public static SpawnGroupData onFinalizeSpawn(Mob mob, ServerLevelAccessor level, DifficultyInstance difficulty,
            MobSpawnType spawnType, @Nullable SpawnGroupData spawnData, @Nullable CompoundTag spawnTag) {
        return mob.m_6518_(level, difficulty, spawnType, spawnData, spawnTag);
    }
}
