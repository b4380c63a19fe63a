/*
 * Kinds of creature a combat slime can be told to attack.
 */
package io.github.tordetix.slimic.entity;

import java.util.Locale;

public enum CombatTarget {
    HOSTILE, NEUTRAL, PASSIVE, PLAYERS, TAMED, CREEPERS;

    public String key() { return name().toLowerCase(Locale.ROOT); }
}
