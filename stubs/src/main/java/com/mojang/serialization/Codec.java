// Stand-in for Mojang DataFixerUpper: com.mojang.serialization.Codec. Written from the mod's calls; no part of the mod.
package com.mojang.serialization;

/** Serialization is not used by the stand-in: a codec is a plain typed holder. */
public interface Codec<A> {
    /** A codec that always answers the given value. */
    static <A> Codec<A> unit(A value) { return new Codec<A>() { @Override public String toString() { return "Codec.unit[" + value + "]"; } }; }
}
