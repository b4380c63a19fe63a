/*
 * Registers JEI information pages whose text is kept as components rather than as resolved
 * strings. Callers use either add overload, and the single-ingredient overload forwards to the
 * list overload. That overload wraps every ingredient as a typed ingredient through the
 * registration's ingredient manager and registers one entry that carries all the given
 * descriptions.
 */
package io.github.tordetix.slimic.compat.jei;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mezz.jei.api.constants.RecipeTypes;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.vanilla.IJeiIngredientInfoRecipe;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;

/**
 * JEI information entry built from translatable components, so descriptions
 * follow the client language.
 */
final class LocalizedIngredientInformation implements IJeiIngredientInfoRecipe {
    private final List<ITypedIngredient<?>> ingredients;
    private final List<Component> descriptions;

    private LocalizedIngredientInformation(List<ITypedIngredient<?>> ingredients, Component[] descriptions) {
        // List.copyOf stores an immutable list that is independent of the caller's ArrayList, and
        // it throws on null elements.
        this.ingredients = List.copyOf(ingredients);
        this.descriptions = Arrays.stream(descriptions).<Component>map(c -> c.m_6881_()).toList();
    }

    static <T> void add(IRecipeRegistration registration, T ingredient, IIngredientType<T> type, Component... descriptions) {
        add(registration, List.of(ingredient), type, descriptions);
    }

    static <T> void add(IRecipeRegistration registration, List<T> ingredients,
                        IIngredientType<T> type, Component... descriptions) {
        var typed = new ArrayList<ITypedIngredient<?>>();
        for (T ingredient : ingredients) {
            // If the manager cannot build a typed ingredient for a value, orElseThrow fails
            // registration with NoSuchElementException rather than dropping the value without
            // notice.
            typed.add(registration.getIngredientManager().createTypedIngredient(type, ingredient).orElseThrow());
        }
        // A list of three ingredients produces one information entry that holds all three, not
        // three separate entries.
        registration.addRecipes(RecipeTypes.INFORMATION, List.of(new LocalizedIngredientInformation(typed, descriptions)));
    }

    @Override public List<ITypedIngredient<?>> getIngredients() { return ingredients; }
    @Override public List<FormattedText> getDescription() { return descriptions.stream().<FormattedText>map(c -> c.m_6881_()).toList(); }
}
