// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.constants.VanillaTypes. Written from the mod's calls; no part of the mod.
package mezz.jei.api.constants;

public class VanillaTypes {
}
