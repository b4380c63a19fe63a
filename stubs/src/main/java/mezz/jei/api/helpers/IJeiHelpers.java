// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.helpers.IJeiHelpers. Written from the mod's calls; no part of the mod.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}
