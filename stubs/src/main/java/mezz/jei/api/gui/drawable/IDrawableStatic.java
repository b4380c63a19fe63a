// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.gui.drawable.IDrawableStatic. Written from the mod's calls; no part of the mod.
package mezz.jei.api.gui.drawable;

import net.minecraft.client.gui.GuiGraphics;

public interface IDrawableStatic extends mezz.jei.api.gui.drawable.IDrawable {
    void draw(GuiGraphics guiGraphics, int xOffset, int yOffset, int maskTop, int maskBottom, int maskLeft, int maskRight);
}
