// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.registration.IRecipeRegistration. Written from the mod's calls; no part of the mod.
package mezz.jei.api.registration;

public interface IRecipeRegistration {
}
