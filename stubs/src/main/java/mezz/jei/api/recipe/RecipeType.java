// Stand-in for JEI 15 API (mezz.jei.api): mezz.jei.api.recipe.RecipeType. Written from the mod's calls; no part of the mod.
package mezz.jei.api.recipe;

import net.minecraft.resources.ResourceLocation;

/** Identifies a recipe category: a unique id and the recipe class. */
public final class RecipeType<T> {
    private final ResourceLocation uid;
    private final Class<? extends T> recipeClass;

    public RecipeType(ResourceLocation uid, Class<? extends T> recipeClass) {
        this.uid = uid;
        this.recipeClass = recipeClass;
    }

    public static <T> RecipeType<T> create(String nameSpace, String path, Class<? extends T> recipeClass) {
        return new RecipeType<>(new ResourceLocation(nameSpace, path), recipeClass);
    }

    public ResourceLocation getUid() {
        return uid;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || (o instanceof RecipeType<?> other && uid.equals(other.uid)
                && recipeClass == other.recipeClass);
    }

    @Override
    public int hashCode() {
        return 31 * uid.hashCode() + recipeClass.hashCode();
    }

    @Override
    public String toString() {
        return "RecipeType[uid=" + uid + ", recipeClass=" + recipeClass + "]";
    }
}
