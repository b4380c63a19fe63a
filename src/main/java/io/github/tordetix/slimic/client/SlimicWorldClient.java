/*
 * Tints the mod's world blocks and their items on layer 0 with the color each ModWorldBlocks entry
 * carries. colors() builds a map from block to color. The block handlers and the item handlers
 * each build their own copy of that map.
 */
package io.github.tordetix.slimic.client;

import io.github.tordetix.slimic.registry.ModWorldBlocks;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "slimic", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class SlimicWorldClient
{
  private SlimicWorldClient()
  {
  }

  private static Map<Block, Integer> colors()
  {
    // An IdentityHashMap keys on object identity, which fits registered blocks since each exists
    // once. A block listed twice keeps the color of its later entry.
    Map<Block, Integer> values = new IdentityHashMap<>();
    for (ModWorldBlocks.Entry entry : ModWorldBlocks.entries())
    {
      values.put(entry.block().get(), entry.color());
    }
    return values;
  }

  @SubscribeEvent
  public static void blockColors(RegisterColorHandlersEvent.Block event)
  {
    Map<Block, Integer> colors = colors();
    for (Block block : colors.keySet())
    {
      event.register((state, level, pos, tint) -> tint == 0 ? colors.get(state.m_60734_()) : 0xFFFFFFFF, block);
    }
  }

  @SubscribeEvent
  public static void itemColors(RegisterColorHandlersEvent.Item event)
  {
    Map<Block, Integer> colors = colors();
    for (ModWorldBlocks.Entry entry : ModWorldBlocks.entries())
    {
      // A stack that is not a BlockItem, a block missing from the map, or any tint index other
      // than 0 yields opaque white 0xFFFFFFFF.
      event.register((stack, tint) -> tint == 0 && stack.m_41720_() instanceof BlockItem block
        ? colors.getOrDefault(block.m_40614_(), 0xFFFFFFFF)
        : 0xFFFFFFFF,
        entry.item().get());
    }
  }
}
