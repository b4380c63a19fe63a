// Stand-in for Mojang's library (as shipped with Minecraft 1.20.1): com.mojang.datafixers.util.Pair. Written from the mod's calls; no part of the mod.
package com.mojang.datafixers.util;

public class Pair<F, S> {
}
