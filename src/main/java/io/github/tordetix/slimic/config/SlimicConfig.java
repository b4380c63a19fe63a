/*
 * Builds one Forge config spec in a static initializer and publishes each setting's value handle
 * as a public static final for other code to read. Each setting is defined with a default and an
 * inclusive min/max range. Settings defined between push and pop belong to the aimlessColony
 * section, and the rest stay at the top level. SPEC is built last, once every handle has been
 * defined.
 */
package io.github.tordetix.slimic.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class SlimicConfig {

  /**
   * Built from the same builder as every handle below, so it covers exactly these settings.
   */
  public static final ForgeConfigSpec SPEC;
  public static final ForgeConfigSpec.IntValue ENDER_ANCHORS;
  public static final ForgeConfigSpec.IntValue SIGNALING_DELAY_MINUTES;
  public static final ForgeConfigSpec.IntValue TRANSPORT_ACTIVITY;
  public static final ForgeConfigSpec.IntValue FOLLOW_ACTIVITY_INTERVAL;
  public static final ForgeConfigSpec.IntValue MONITOR_ACTIVITY_INTERVAL;
  public static final ForgeConfigSpec.IntValue SANCTUM_SEARCH_RADIUS;
  public static final ForgeConfigSpec.DoubleValue COLONY_HEALTH;
  public static final ForgeConfigSpec.DoubleValue COLONY_ARMOR;
  public static final ForgeConfigSpec.DoubleValue COLONY_DAMAGE;
  public static final ForgeConfigSpec.IntValue COLONY_FRAGMENTS;
  public static final ForgeConfigSpec.IntValue ASSEMBLY_COOLDOWN;
  public static final ForgeConfigSpec.IntValue ASSEMBLY_REPEAT_SLIMEBALLS;
  public static final ForgeConfigSpec.IntValue ASSEMBLY_REPEAT_FRAGMENTS;
  public static final ForgeConfigSpec.IntValue ASSEMBLY_PEACEFUL_SLIMEBALLS;
  public static final ForgeConfigSpec.IntValue ASSEMBLY_PEACEFUL_FRAGMENTS;
  public static final ForgeConfigSpec.IntValue ASSEMBLY_PARTICIPATION;

  static {
    var builder = new ForgeConfigSpec.Builder();
    // Each defineInRange takes a key, a default, a minimum and a maximum. For example, the search
    // radius defaults to 160 chunks and is held between 16 and 512.
    SANCTUM_SEARCH_RADIUS = builder
        .comment("Maximum kingdom map search radius in chunks; search never acquires chunks.")
        .defineInRange("sanctumMapSearchRadiusChunks", 160, 16, 512);
    // The stored key differs from the field name: this setting is written as heraldDelayMinutes.
    SIGNALING_DELAY_MINUTES = builder
        .comment("Minutes a worker must remain blocked before a Signaling Slime sends a signal.")
        .defineInRange("heraldDelayMinutes", 5, 1, 60);
    TRANSPORT_ACTIVITY = builder
        .comment("Activity units per cargo stack delivered to storage, collected by a warehouse, or supplied to a worker.")
        .defineInRange("transportActivityPerDelivery", 4, 1, 64);
    FOLLOW_ACTIVITY_INTERVAL = builder
        .comment("Ticks of movement while following, riding, Attention roaming, or fleeing per activity unit.")
        .defineInRange("followingActivityIntervalTicks", 100, 20, 1200);
    MONITOR_ACTIVITY_INTERVAL = builder
        .comment("Ticks monitoring an active or blocked same-owner or mutually shared worker per activity unit.")
        .defineInRange("monitoringActivityIntervalTicks", 100, 20, 1200);
    ENDER_ANCHORS = builder
        .comment("Maximum pinned Ender Slimes per primary owner. Each keeps one chunk ticking.")
        .defineInRange("enderAnchorsPerOwner", 8, 1, 128);
    // Every key defined until pop() is nested under the aimlessColony section rather than the top
    // level.
    builder.push("aimlessColony");
    COLONY_HEALTH = builder.defineInRange("health", 320.0, 40.0, 10000.0);
    COLONY_ARMOR = builder.defineInRange("armor", 6.0, 0.0, 30.0);
    COLONY_DAMAGE = builder.defineInRange("attackDamage", 8.0, 1.0, 100.0);
    // The maximum equals the default, so this setting can only lower the fragment cap, down to
    // zero.
    COLONY_FRAGMENTS = builder.comment("Both this cap and the conserved mass budget apply.")
        .defineInRange("maxActiveFragments", 6, 0, 6);
    // Defaults to 24_000. The range lets the cooldown be switched off at 0 or raised to a hundred
    // times the default.
    ASSEMBLY_COOLDOWN = builder
        .defineInRange("repeatCooldownTicks", 24_000, 0, 2_400_000);
    ASSEMBLY_REPEAT_SLIMEBALLS = builder.defineInRange("repeatSlimeballs", 8, 0, 64);
    ASSEMBLY_REPEAT_FRAGMENTS = builder.defineInRange("repeatCommandFragments", 2, 0, 64);
    // Unlike the repeat costs, the peaceful costs have a minimum of 1, so they can never be set to
    // zero.
    ASSEMBLY_PEACEFUL_SLIMEBALLS = builder.defineInRange("peacefulSlimeballs", 32, 1, 64);
    ASSEMBLY_PEACEFUL_FRAGMENTS = builder
        .defineInRange("peacefulCommandFragments", 8, 1, 64);
    ASSEMBLY_PARTICIPATION = builder
        .comment("Nearby encounter ticks plus an actual combat/support contribution are required.")
        .defineInRange("participationTicks", 600, 20, 12_000);
    // Ends the section opened by push, so the builder is back at the top level when build runs.
    builder.pop();
    SPEC = builder.build();
  }

  /**
   * Private constructor: the class only holds static handles.
   */
  private SlimicConfig() {
  }
}
