// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.levelgen.structure.placement.RandomSpreadType. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.Random;

public enum RandomSpreadType implements net.minecraft.util.StringRepresentable {
    LINEAR, TRIANGULAR;

    /** evaluate(random, limit) as vanilla */
    public int evaluate(Random random, int limit) {
        return this == LINEAR ? random.nextInt(limit) : (random.nextInt(limit) + random.nextInt(limit)) / 2;
    }
}
