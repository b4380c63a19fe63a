/*
 * Rewrites the author line in the tooltips of written books that are archive records, replacing
 * the stored author with a translated one. The tooltip handler first calls isArchiveRecord, which
 * checks the item, the author tag and the first page's translation key. It then edits matching
 * lines of the tooltip list in place.
 */
package io.github.tordetix.slimic.client;

import java.util.List;
import java.util.Set;

import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "slimic", value = Dist.CLIENT)
public final class SlimeRecordTooltips
{
  /**
   * First-page translation keys that mark a book as an archive record; a match on any one of them
   * is enough.
   */
  private static final Set<String> FIRST_PAGES = Set.of("lore.slimic.sanctum.courtyard.page1", "lore.slimic.sanctum.gallery.page1",
    "lore.slimic.sanctum.laboratory.page1", "lore.slimic.sanctum.core.page1");

  private SlimeRecordTooltips()
  {
  }

  private static boolean isArchiveRecord(ItemStack stack)
  {
    if (!stack.m_150930_(Items.f_42615_) || !stack.m_41782_() || !stack.m_41783_().m_128461_("author").equals("Royal Archives"))
    {
      return false;
    }

    ListTag pages = stack.m_41783_().m_128437_("pages", 8);
    if (pages.isEmpty())
    {
      return false;
    }

    // The first page identifies which archive record this book is
    try
    {
      Component first = Component.Serializer.m_130701_(pages.m_128778_(0));
      // A first page that parses to something other than a translatable component, or to a key
      // outside FIRST_PAGES, rejects the book.
      return first != null && first.m_214077_() instanceof TranslatableContents text && FIRST_PAGES.contains(text.m_237508_());
    }
    catch (RuntimeException ignored)
    {
      // Page text that fails to parse throws a RuntimeException, which counts as not an archive
      // record instead of breaking the tooltip.
      return false;
    }
  }

  @SubscribeEvent
  public static void tooltip(ItemTooltipEvent event)
  {
    if (!isArchiveRecord(event.getItemStack()))
    {
      return;
    }

    List<Component> lines = event.getToolTip();
    // Every line with the book.byAuthor key is replaced at its own index, so the order and number
    // of lines stay the same.
    for (int index = 0; index < lines.size(); index++)
    {
      Component line = lines.get(index);
      if (line.m_214077_() instanceof TranslatableContents text && text.m_237508_().equals("book.byAuthor"))
      {
        lines.set(index, Component.m_237110_("book.byAuthor", new Object[] {Component.m_237115_("lore.slimic.royal_archives.author")}).m_6270_(line.m_7383_()));
      }
    }
  }
}
