// Stand-in for Minecraft 1.20.1: net.minecraft.nbt.Tag. Written from the mod's calls; no part of the mod.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    byte TAG_END = 0;
    byte TAG_BYTE = 1;
    byte TAG_SHORT = 2;
    byte TAG_INT = 3;
    byte TAG_LONG = 4;
    byte TAG_FLOAT = 5;
    byte TAG_DOUBLE = 6;
    byte TAG_BYTE_ARRAY = 7;
    byte TAG_STRING = 8;
    byte TAG_LIST = 9;
    byte TAG_COMPOUND = 10;
    byte TAG_INT_ARRAY = 11;
    byte TAG_LONG_ARRAY = 12;
    int TAG_ANY_NUMERIC = 99;
    int MAX_DEPTH = 512;

    /** getId */
    byte m_7060_();
    /** copy */
    Tag m_6426_();
    /** getAsString */
    String m_7916_();
    /** write(DataOutput): the payload only */
    void m_6434_(DataOutput out) throws IOException;

    /** Reads the payload of a tag of the given type (binary NBT). */
    static Tag readPayload(byte type, DataInput in, int depth) throws IOException {
        // Nesting that is too deep throws a checked IOException here, while the game throws an
        // unchecked RuntimeException with this message.
        if (depth > MAX_DEPTH) throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
        return switch (type) {
            case TAG_END -> EndTag.f_128534_;
            case TAG_BYTE -> ByteTag.read(in);
            case TAG_SHORT -> ShortTag.read(in);
            case TAG_INT -> IntTag.read(in);
            case TAG_LONG -> LongTag.read(in);
            case TAG_FLOAT -> FloatTag.read(in);
            case TAG_DOUBLE -> DoubleTag.read(in);
            case TAG_BYTE_ARRAY -> ByteArrayTag.read(in);
            case TAG_STRING -> StringTag.m_129297_(in.readUTF());
            case TAG_LIST -> ListTag.read(in, depth);
            case TAG_COMPOUND -> CompoundTag.read(in, depth);
            case TAG_INT_ARRAY -> IntArrayTag.read(in);
            case TAG_LONG_ARRAY -> LongArrayTag.read(in);
            default -> throw new IOException("Unknown NBT tag type " + type);
        };
    }
}
