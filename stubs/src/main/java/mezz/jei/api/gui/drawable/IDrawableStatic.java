// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.gui.drawable.IDrawableStatic. Written from the mod's calls; no part of the mod.
package mezz.jei.api.gui.drawable;

public interface IDrawableStatic extends mezz.jei.api.gui.drawable.IDrawable {
}
