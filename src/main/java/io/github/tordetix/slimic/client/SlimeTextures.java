/*
 * Builds texture locations in the slimic namespace: accessory("x") gives
 * textures/entity/accessories/x.png and gui("x") gives textures/gui/x.png, with the name inserted
 * unchanged.
 */
package io.github.tordetix.slimic.client;

import net.minecraft.resources.ResourceLocation;

public final class SlimeTextures
{
  private SlimeTextures()
  {
  }

  public static ResourceLocation accessory(String name)
  {
    return ResourceLocation.fromNamespaceAndPath("slimic", "textures/entity/accessories/" + name + ".png");
  }

  public static ResourceLocation gui(String name)
  {
    return ResourceLocation.fromNamespaceAndPath("slimic", "textures/gui/" + name + ".png");
  }
}
