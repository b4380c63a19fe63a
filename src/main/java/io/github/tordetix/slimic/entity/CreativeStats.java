/*
 * Keeps attribute arithmetic finite: NaN becomes 0 and infinities are clamped to the largest
 * doubles. `attributeValue` rebuilds an attribute's value and clamps after each modifier, so large
 * modifiers cannot overflow to infinity or NaN.
 */
package io.github.tordetix.slimic.entity;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public final class CreativeStats {
    private CreativeStats() {
    }

    /**
     * Positive and negative infinity become ±`Double.MAX_VALUE`; finite values pass through
     * unchanged.
     */
    public static double finite(double value) {
        if (Double.isNaN(value)) {
            return 0.0D;
        }
        return Math.max(-Double.MAX_VALUE, Math.min(Double.MAX_VALUE, value));
    }

    public static float asFloat(double value) {
        return (float) Math.max(-Float.MAX_VALUE, Math.min(Float.MAX_VALUE, finite(value)));
    }

    public static int asInt(double value) {
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, finite(value)));
    }

    /**
     * Applies the modifier groups in order: ADDITION, then MULTIPLY_BASE, which is scaled by the
     * total after the additions, then MULTIPLY_TOTAL. For example, 10 with +2, a base multiplier
     * of 0.5 and a total multiplier of 0.1 gives 12, then 18, then 19.8.
     */
    public static double attributeValue(AttributeInstance attribute) {
        double value = attribute.m_22115_();
        for (AttributeModifier modifier : attribute.m_22104_(AttributeModifier.Operation.ADDITION)) {
            value = finite(value + modifier.m_22218_());
        }

        double base = value;
        for (AttributeModifier modifier : attribute.m_22104_(AttributeModifier.Operation.MULTIPLY_BASE)) {
            value = finite(value + finite(base * modifier.m_22218_()));
        }

        for (AttributeModifier modifier : attribute.m_22104_(AttributeModifier.Operation.MULTIPLY_TOTAL)) {
            value = finite(value * (1.0D + modifier.m_22218_()));
        }
        return value;
    }
}
