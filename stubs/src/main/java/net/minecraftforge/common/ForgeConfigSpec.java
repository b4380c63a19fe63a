// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.common.ForgeConfigSpec. Written from the mod's calls; no part of the mod.
package net.minecraftforge.common;

public class ForgeConfigSpec {
    public static class Builder {
    }
    public static class ConfigValue<T> implements java.util.function.Supplier<T> {
        public T get() { throw new UnsupportedOperationException(); }
    }
    public static class DoubleValue extends net.minecraftforge.common.ForgeConfigSpec.ConfigValue<Double> {
    }
    public static class IntValue extends net.minecraftforge.common.ForgeConfigSpec.ConfigValue<Integer> {
    }
    public static class BooleanValue extends net.minecraftforge.common.ForgeConfigSpec.ConfigValue<Boolean> {
    }
}
