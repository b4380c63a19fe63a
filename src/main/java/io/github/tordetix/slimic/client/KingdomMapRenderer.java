/*
 * Replaces the first-person hand rendering of two map items with a held map drawn in front of the
 * camera. The static handler runs on the client event bus. It accepts an assembly clue whose
 * SlimicAssemblyMap tag has a Site entry, or an ancient kingdom map that KingdomMapItem.bound
 * accepts. It cancels the normal render only after the map data and the id have both resolved. It
 * then places the pose for the correct arm, draws a checkerboard background quad, and passes the
 * map data to the game's map renderer.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import io.github.tordetix.slimic.item.KingdomMapItem;
import io.github.tordetix.slimic.registry.ModItems;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "slimic", value = Dist.CLIENT)
public final class KingdomMapRenderer {
  /**
   * Created once when the class loads and reused on every frame.
   */
  private static final RenderType BACKGROUND =
      RenderType.m_110497_(ResourceLocation.withDefaultNamespace(
          "textures/map/map_background_checkerboard.png"));

  private KingdomMapRenderer() {
  }

  @SubscribeEvent
  public static void hand(final RenderHandEvent event) {
    final ItemStack stack = event.getItemStack();
    // Each condition is evaluated only if the previous one passed, so the tag is read only for an
    // assembly clue that passes m_41782_.
    final boolean clue = stack.m_150930_(ModItems.ASSEMBLY_CLUE.get()) && stack.m_41782_()
            && stack.m_41783_().m_128469_("SlimicAssemblyMap").m_128403_("Site");
    final boolean kingdom = stack.m_150930_(ModItems.ANCIENT_KINGDOM_MAP.get())
        && KingdomMapItem.bound(stack);
    if (!clue && !kingdom) {
      return;
    }
    final Minecraft minecraft = Minecraft.m_91087_();
    final MapItemSavedData data = MapItem.m_42853_(stack, minecraft.f_91073_);
    final Integer id = MapItem.m_151131_(stack);
    // If either lookup returns null, the event is left uncancelled and the game draws the item in
    // its usual way.
    if (data == null || id == null) {
      return;
    }
    // Cancelling happens only after every check has passed, so a map that fails any check is never
    // left undrawn.
    event.setCanceled(true);
    final PoseStack pose = event.getPoseStack();
    pose.m_85836_();
    // The off hand uses the opposite of the player's main arm. side is then +1 for the right arm
    // and -1 for the left, which mirrors the x offset and the tilt.
    final HumanoidArm arm =
        event.getHand() == InteractionHand.MAIN_HAND
            ? minecraft.f_91074_.m_5737_()
            : minecraft.f_91074_.m_5737_().m_20828_();
    final float side = arm == HumanoidArm.RIGHT ? 1.0F : -1.0F;
    // Equip progress lowers the map. For example, a progress of 0.5 moves it from y -0.24 to y
    // -0.44.
    pose.m_85837_(side * 0.18D, -0.24D - event.getEquipProgress() * 0.4D, -0.85D);
    pose.m_252781_(Axis.f_252529_.m_252977_(180.0F));
    pose.m_252781_(Axis.f_252403_.m_252977_(side * -5.0F));
    // The 0.0048 scale shrinks map units to a hand-held size. The -64 shift then centres the
    // 128-unit map, so the map point (64,64) lands on the transformed origin.
    pose.m_85841_(0.0048F, 0.0048F, 0.0048F);
    pose.m_252880_(-64.0F, -64.0F, 0.0F);
    final Matrix4f matrix = pose.m_85850_().m_252922_();
    final VertexConsumer vertices =
        event.getMultiBufferSource().m_6299_(BACKGROUND);
    final int light = event.getPackedLight();
    // Map background quad, slightly larger than the 128x128 map
    vertices.m_252986_(matrix, -7.0F, 135.0F, 0.0F).m_6122_(255, 255, 255, 255)
        .m_7421_(0.0F, 1.0F).m_85969_(light).m_5752_();
    vertices.m_252986_(matrix, 135.0F, 135.0F, 0.0F).m_6122_(255, 255, 255, 255)
        .m_7421_(1.0F, 1.0F).m_85969_(light).m_5752_();
    vertices.m_252986_(matrix, 135.0F, -7.0F, 0.0F).m_6122_(255, 255, 255, 255)
        .m_7421_(1.0F, 0.0F).m_85969_(light).m_5752_();
    vertices.m_252986_(matrix, -7.0F, -7.0F, 0.0F).m_6122_(255, 255, 255, 255)
        .m_7421_(0.0F, 0.0F).m_85969_(light).m_5752_();
    // The map contents are drawn in the same scaled space, over the background quad that reaches 7
    // units past each edge (-7 to 135).
    minecraft.f_91063_.m_109151_()
        .m_168771_(pose, event.getMultiBufferSource(), id, data, false, light);
    // Popping balances the push, so the later hand rendering gets the pose stack back unchanged.
    pose.m_85849_();
  }
}
