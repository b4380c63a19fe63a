/*
 * Describes each upgradable companion stat: its backing attribute or none, the increment per
 * upgrade, a level cap and a sync scale. It also computes the stat's current value for a
 * FriendlySlime. Stats with an attribute read and write that attribute, while the rest come from a
 * tuned value stored on the slime or from a formula over its upgrade level. applyUpgrade and tune
 * change the state that value and tunerValue later read. acceptsTunedValue sets a hard lower
 * bound, and isRecommendedValue adds a soft upper bound from maxTunedValue.
 */
package io.github.tordetix.slimic.entity;

import java.util.Locale;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

public enum SlimeStat {
    HEALTH(Attributes.f_22276_, 4, 20, 10),
    ATTACK(Attributes.f_22281_, 1, 20, 10),
    DEFENSE(Attributes.f_22284_, 1, 20, 10),
    MOVEMENT_SPEED(Attributes.f_22279_, 0.015, 20, 1000),
    /**
     * Constants with a null attribute take their value from a tuned value or the level formula,
     * and usesAttribute matches them only when the candidate is null.
     */
    WORK_SPEED(null, 0.1, 20, 100),
    CAPACITY(null, 3, 6, 1),
    STAMINA(null, 20, 20, 10),
    REACH(null, 0.25, 20, 100),
    DETECTION_RANGE(Attributes.f_22277_, 1, 20, 10);

    private final String key;
    private final Attribute attribute;
    private final double increment;
    private final int maxLevel;
    private final int syncScale;

    SlimeStat(Attribute attribute, double increment, int maxLevel, int syncScale) {
        // Locale.ROOT keeps the key independent of the default locale, so DETECTION_RANGE always
        // becomes "detection_range".
        this.key = name().toLowerCase(Locale.ROOT);
        this.attribute = attribute;
        this.increment = increment;
        this.maxLevel = maxLevel;
        this.syncScale = syncScale;
    }

    public String key() {
        return key;
    }

    /**
     * For example, MOVEMENT_SPEED yields "stat.slimic.movement_speed".
     */
    public String translationKey() {
        return "stat.slimic." + key();
    }

    public int maxLevel() {
        return maxLevel;
    }

    public int syncScale() {
        return syncScale;
    }

    /**
     * HEALTH, DEFENSE and MOVEMENT_SPEED apply to every slime; each other stat is limited to the
     * listed subtypes, and CAPACITY to BagSlime alone.
     */
    public boolean isUsedBy(FriendlySlime slime) {
        return switch (this) {
            case HEALTH, DEFENSE, MOVEMENT_SPEED -> true;
            case ATTACK -> slime instanceof CombatSlime || slime instanceof GuardianAngelSlime;
            case STAMINA -> slime instanceof GlowSlime
                    || slime instanceof CommandSlime
                    || slime instanceof EnderSlime
                    || slime instanceof BagSlime
                    || slime instanceof SaddleSlime
                    || slime instanceof SoggySlime
                    || slime instanceof GuardianAngelSlime;
            case DETECTION_RANGE -> slime instanceof SoggySlime
                    || slime instanceof BagSlime
                    || slime instanceof SignalingSlime
                    || slime instanceof GuardianAngelSlime;
            case WORK_SPEED -> slime instanceof BagSlime
                    || slime instanceof GuardianAngelSlime
                    || slime instanceof SoggySlime;
            case REACH -> slime instanceof BagSlime || slime instanceof GuardianAngelSlime;
            case CAPACITY -> slime instanceof BagSlime;
        };
    }

    public double value(FriendlySlime slime) {
        // Attribute-backed stats read the live value from m_21133_, and DETECTION_RANGE is further
        // scaled by the slime's detection multiplier.
        if (attribute != null) {
            return CreativeStats.finite(slime.m_21133_(attribute)
                    * (this == DETECTION_RANGE ? slime.detectionMultiplier() : 1));
        }
        // A tuned value overrides the level formula, and CAPACITY is scaled by the capacity
        // multiplier here just as in the formula below.
        if (slime.hasTunedStat(this)) {
            return CreativeStats.finite(
                    slime.tunedStat(this) * (this == CAPACITY ? slime.capacityMultiplier() : 1));
        }
        // Stats without an attribute are derived from the upgrade level
        int level = slime.getStatLevel(this);
        // Examples: STAMINA at level 5 is 100 + 20*5 = 200, WORK_SPEED at level 10 is 1 + 0.1*10 =
        // 2, and CAPACITY at level 2 is (9 + 3*2) = 15 times the multiplier.
        return switch (this) {
            case STAMINA -> 100 + increment * level;
            case WORK_SPEED -> 1 + increment * level;
            case REACH -> 3 + increment * level;
            case CAPACITY -> (9 + increment * level) * slime.capacityMultiplier();
            // Reached only by a constant with no attribute, no tuned value and no case above.
            default -> throw new IllegalStateException("Missing stat value: " + this);
        };
    }

    public void applyUpgrade(FriendlySlime slime) {
        if (attribute != null) {
            // Adds one increment to the attribute instance's m_22115_ value and writes it back
            // through m_22100_.
            AttributeInstance instance = slime.m_21051_(attribute);
            instance.m_22100_(CreativeStats.finite(instance.m_22115_() + increment));
            // Copies the new attribute value into the tuned store, so a tuned stat keeps following
            // upgrades.
            if (slime.hasTunedStat(this)) {
                slime.setTunedStat(this, instance.m_22115_());
            }
        } else if (slime.hasTunedStat(this)) {
            slime.setTunedStat(this, CreativeStats.finite(slime.tunedStat(this) + increment));
        }
    }

    /**
     * HEALTH, CAPACITY and STAMINA must be at least 1, WORK_SPEED at least 0.1, and every other
     * stat at least 0.
     */
    public double minTunedValue() {
        return this == HEALTH || this == CAPACITY || this == STAMINA ? 1
                : this == WORK_SPEED ? 0.1 : 0;
    }

    public double maxTunedValue() {
        return switch (this) {
            case HEALTH -> 1024;
            case ATTACK -> 2048;
            case DEFENSE -> 30;
            case MOVEMENT_SPEED -> 10;
            case WORK_SPEED, REACH -> 32;
            case CAPACITY -> 27;
            case STAMINA -> 2000;
            case DETECTION_RANGE -> 64;
        };
    }

    /**
     * There is no upper bound, and CAPACITY must be a whole number: 27.5 is rejected, while 30 is
     * accepted but not recommended.
     */
    public boolean acceptsTunedValue(double value) {
        return Double.isFinite(value)
                && value >= minTunedValue()
                && (this != CAPACITY || value == Math.rint(value));
    }

    public boolean isRecommendedValue(double value) {
        return acceptsTunedValue(value) && value <= maxTunedValue();
    }

    public boolean usesAttribute(Attribute candidate) {
        return attribute == candidate;
    }

    public void tune(FriendlySlime slime, double value) {
        // Validation runs before anything is written, so a rejected value leaves both the
        // attribute and the tuned store unchanged.
        if (!acceptsTunedValue(value)) {
            throw new IllegalArgumentException("Invalid stat value");
        }
        if (attribute != null) {
            slime.m_21051_(attribute).m_22100_(value);
        }
        slime.setTunedStat(this, value);
    }

    /**
     * Attribute-less stats divide the capacity multiplier back out, so the tuner shows the base: a
     * tuned capacity of 12 with multiplier 2 has value 24 but tunerValue 12.
     */
    public double tunerValue(FriendlySlime slime) {
        return attribute != null
                ? slime.m_21172_(attribute)
                : value(slime) / (this == CAPACITY ? slime.capacityMultiplier() : 1);
    }
}
