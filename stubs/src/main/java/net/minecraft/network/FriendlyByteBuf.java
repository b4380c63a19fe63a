// Stand-in for Minecraft 1.20.1: net.minecraft.network.FriendlyByteBuf. Written from the mod's calls; no part of the mod.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A plain in-memory byte buffer (no netty) with the game's encodings; one reader index, one writer index. */
public class FriendlyByteBuf {
    private byte[] data;
    private int readerIndex;
    private int writerIndex;

    public FriendlyByteBuf() { this(new byte[64], 0); }
    /** A buffer to read the given bytes. */
    public FriendlyByteBuf(byte[] bytes) { this(bytes.clone(), bytes.length); }
    private FriendlyByteBuf(byte[] data, int writerIndex) { this.data = data; this.writerIndex = writerIndex; }

    // ---- plain buffer ----
    public FriendlyByteBuf readerIndex(int i) { readerIndex = i; return this; }
    public int writerIndex() { return writerIndex; }
    public int readableBytes() { return writerIndex - readerIndex; }
    /** The unread bytes (stand-in helper). */
    public byte[] toByteArray() { return Arrays.copyOfRange(data, readerIndex, writerIndex); }
    /** A new buffer over a copy of the unread bytes. */
    public FriendlyByteBuf copy() { return new FriendlyByteBuf(toByteArray()); }
    public FriendlyByteBuf clear() { readerIndex = 0; writerIndex = 0; return this; }

    private void ensure(int n) {
        if (writerIndex + n > data.length) data = Arrays.copyOf(data, Math.max(data.length * 2, writerIndex + n));
    }
    private int take(int n) {
        if (readerIndex + n > writerIndex) throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + n + ") exceeds writerIndex(" + writerIndex + ")");
        int at = readerIndex;
        readerIndex += n;
        return at;
    }

    public FriendlyByteBuf writeByte(int v) { ensure(1); data[writerIndex++] = (byte) v; return this; }
    public FriendlyByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
    public FriendlyByteBuf writeShort(int v) { writeByte(v >> 8); return writeByte(v); }
    public FriendlyByteBuf writeInt(int v) { writeShort(v >> 16); return writeShort(v); }
    public FriendlyByteBuf writeLong(long v) { writeInt((int) (v >> 32)); return writeInt((int) v); }
    public FriendlyByteBuf writeFloat(float v) { return writeInt(Float.floatToIntBits(v)); }
    public FriendlyByteBuf writeDouble(double v) { return writeLong(Double.doubleToLongBits(v)); }
    public FriendlyByteBuf writeBytes(byte[] b) { ensure(b.length); System.arraycopy(b, 0, data, writerIndex, b.length); writerIndex += b.length; return this; }

    public byte readByte() { return data[take(1)]; }
    public boolean readBoolean() { return readByte() != 0; }
    public short readUnsignedByte() { return (short) (readByte() & 0xFF); }
    public short readShort() { int at = take(2); return (short) ((data[at] & 0xFF) << 8 | (data[at + 1] & 0xFF)); }
    public int readInt() { return (readShort() & 0xFFFF) << 16 | (readShort() & 0xFFFF); }
    public long readLong() { return (long) readInt() << 32 | (readInt() & 0xFFFFFFFFL); }
    public float readFloat() { return Float.intBitsToFloat(readInt()); }
    public double readDouble() { return Double.longBitsToDouble(readLong()); }
    public FriendlyByteBuf readBytes(byte[] out) { int at = take(out.length); System.arraycopy(data, at, out, 0, out.length); return this; }
    public byte[] readBytes(int n) { byte[] b = new byte[n]; readBytes(b); return b; }

    // ---- the game's encodings ----
    /** writeVarInt */
    public FriendlyByteBuf m_130130_(int v) {
        while ((v & ~0x7F) != 0) { writeByte(v & 0x7F | 0x80); v >>>= 7; }
        return writeByte(v);
    }
    /** readVarInt */
    public int m_130242_() {
        int v = 0, shift = 0;
        byte b;
        do {
            b = readByte();
            v |= (b & 0x7F) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 0x80) != 0);
        return v;
    }
    /** writeVarLong */
    public FriendlyByteBuf m_130103_(long v) {
        while ((v & ~0x7FL) != 0L) { writeByte((int) (v & 0x7F) | 0x80); v >>>= 7; }
        return writeByte((int) v);
    }
    /** readVarLong */
    public long m_130258_() {
        long v = 0; int shift = 0;
        byte b;
        do {
            b = readByte();
            v |= (long) (b & 0x7F) << shift;
            shift += 7;
            if (shift > 70) throw new RuntimeException("VarLong too big");
        } while ((b & 0x80) != 0);
        return v;
    }
    /** writeUUID */
    public FriendlyByteBuf m_130077_(UUID id) { writeLong(id.getMostSignificantBits()); return writeLong(id.getLeastSignificantBits()); }
    /** readUUID */
    public UUID m_130259_() { return new UUID(readLong(), readLong()); }
    /** writeUtf */
    public FriendlyByteBuf m_130070_(String s) { return m_130072_(s, 32767); }
    /** writeUtf(s, maxLength) */
    public FriendlyByteBuf m_130072_(String s, int max) {
        // Failures throw IllegalArgumentException here, while the game throws netty's
        // EncoderException. The game also rejects strings whose UTF-8 bytes exceed three per
        // allowed character.
        if (s.length() > max) throw new IllegalArgumentException("String too big (was " + s.length() + " characters, max " + max + ")");
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(b.length);
        return writeBytes(b);
    }
    /** readUtf */
    public String m_130277_() { return m_130136_(32767); }
    /** readUtf(maxLength) */
    public String m_130136_(int max) {
        int n = m_130242_();
        // These checks throw IllegalArgumentException here, while the game throws netty's
        // DecoderException for the same cases.
        if (n > max * 3) throw new IllegalArgumentException("The received encoded string buffer length is longer than maximum allowed (" + n + " > " + max * 3 + ")");
        if (n < 0) throw new IllegalArgumentException("The received encoded string buffer length is less than zero! Weird string!");
        String s = new String(readBytes(n), StandardCharsets.UTF_8);
        if (s.length() > max) throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + s.length() + " > " + max + ")");
        return s;
    }
    /** writeResourceLocation */
    public FriendlyByteBuf m_130085_(ResourceLocation id) { return m_130070_(id.toString()); }
    /** readResourceLocation */
    public ResourceLocation m_130281_() { return new ResourceLocation(m_130136_(32767)); }
    /** writeComponent (JSON) */
    public FriendlyByteBuf m_130083_(Component c) { return m_130072_(Component.Serializer.m_130703_(c), 262144); }
    /** readComponent */
    public Component m_130238_() { return Component.Serializer.m_130701_(m_130136_(262144)); }
    /** writeBlockPos */
    public FriendlyByteBuf m_130064_(BlockPos pos) { return writeLong(pos.m_121878_()); }
    /** readBlockPos */
    public BlockPos m_130135_() { return BlockPos.m_122022_(readLong()); }
    /** writeEnum */
    public FriendlyByteBuf m_130068_(Enum<?> e) { return m_130130_(e.ordinal()); }
    /** readEnum */
    public <T extends Enum<T>> T m_130066_(Class<T> type) { return type.getEnumConstants()[m_130242_()]; }

    /** writeNbt (null allowed) */
    public FriendlyByteBuf m_130079_(CompoundTag tag) {
        if (tag == null) return writeByte(Tag.TAG_END);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            NbtIo.m_128941_(tag, new DataOutputStream(out));
            return writeBytes(out.toByteArray());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
    /** readNbt (null when absent) */
    public CompoundTag m_130260_() {
        if (readableBytes() > 0 && data[readerIndex] == Tag.TAG_END) { readByte(); return null; }
        // No size limit applies here. The game's readNbt charges the read to an NbtAccounter
        // capped at 2097152 bytes and throws once that is exceeded.
        ByteArrayInputStream in = new ByteArrayInputStream(data, readerIndex, readableBytes());
        try {
            CompoundTag tag = NbtIo.m_128928_(new DataInputStream(in));
            readerIndex = writerIndex - in.available();
            return tag;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
    /** writeItem: present flag, ITEM registry id, count, tag */
    public FriendlyByteBuf m_130055_(ItemStack stack) {
        if (stack.m_41619_()) return writeBoolean(false);
        writeBoolean(true);
        // An item missing from the registry has id -1 and is written as that varint here. The game
        // throws IllegalArgumentException when the value has no id.
        m_130130_(BuiltInRegistries.f_257033_.m_7447_(stack.m_41720_()));
        writeByte(stack.m_41613_());
        // The stack's tag is always sent here. The game sends it only for items that can be
        // damaged or that ask to share their tag, and otherwise writes an empty tag marker.
        return m_130079_(stack.m_41783_());
    }
    /** readItem */
    public ItemStack m_130267_() {
        if (!readBoolean()) return ItemStack.f_41583_;
        Item item = BuiltInRegistries.f_257033_.m_7942_(m_130242_());
        int count = readByte();
        ItemStack stack = new ItemStack(item, count);
        stack.m_41751_(m_130260_());
        return stack;
    }

    /** writeOptional */
    public <T> void m_236835_(Optional<T> o, Writer<T> w) {
        writeBoolean(o.isPresent());
        o.ifPresent(v -> w.accept(this, v));
    }
    /** readOptional */
    public <T> Optional<T> m_236860_(Reader<T> r) { return readBoolean() ? Optional.of(r.apply(this)) : Optional.empty(); }

    @FunctionalInterface
    public interface Writer<T> extends BiConsumer<FriendlyByteBuf, T> {}

    @FunctionalInterface
    public interface Reader<T> extends Function<FriendlyByteBuf, T> {}
}
