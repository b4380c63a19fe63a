// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.common.ForgeHooks. Written from the mod's calls; no part of the mod.
package net.minecraftforge.common;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.EntityTravelToDimensionEvent;
import net.minecraftforge.event.entity.living.LivingUseTotemEvent;
import net.minecraftforge.event.level.BlockEvent;

/** Forge's hooks called from game code: each posts its event on MinecraftForge.EVENT_BUS and answers from it. */
public class ForgeHooks {
    private ForgeHooks() {
    }

    /**
     * Posts BlockEvent.BreakEvent (pre-canceled for a spectator, or an adventure player who may not build);
     * answers -1 when canceled, else the experience to drop.
     */
    public static int onBlockBreakEvent(Level level, GameType gameType, ServerPlayer entityPlayer, BlockPos pos) {
        boolean preCancelEvent = gameType == GameType.SPECTATOR
                || (gameType == GameType.ADVENTURE && !entityPlayer.m_36326_());
        BlockState state = level.m_8055_(pos);
        BlockEvent.BreakEvent event = new BlockEvent.BreakEvent(level, pos, state, entityPlayer);
        event.setCanceled(preCancelEvent);
        MinecraftForge.EVENT_BUS.post(event);
        return event.isCanceled() ? -1 : event.getExpToDrop();
    }

    /** Posts LivingUseTotemEvent; answers whether the totem may be used. */
    public static boolean onLivingUseTotem(LivingEntity entity, DamageSource damageSource, ItemStack totem,
            InteractionHand hand) {
        return !MinecraftForge.EVENT_BUS.post(new LivingUseTotemEvent(entity, damageSource, totem, hand));
    }

    /** Posts EntityTravelToDimensionEvent; answers whether the entity may travel. */
    public static boolean onTravelToDimension(Entity entity, ResourceKey<Level> dimension) {
        return !MinecraftForge.EVENT_BUS.post(new EntityTravelToDimensionEvent(entity, dimension));
    }
}
