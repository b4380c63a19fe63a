// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.ingredients.subtypes.ISubtypeInterpreter. Written from the mod's calls; no part of the mod.
package mezz.jei.api.ingredients.subtypes;

import javax.annotation.Nullable;

/** Tells ingredients of one base (e.g. one item) apart: equal subtype data means the same subtype. */
public interface ISubtypeInterpreter<T> {
    @Nullable
    Object getSubtypeData(T ingredient, UidContext context);

    String getLegacyStringSubtypeInfo(T ingredient, UidContext context);
}
