/*
 * Carries doubles and selected longs as 64-bit patterns, each cut into four 16-bit slots. On the
 * server, each value comes from the function, or from a LongSupplier for indices registered as
 * integers. On the client, received pieces are reassembled into bits and read back as doubles or
 * longs. A trailing ready slot is true from the start on the server and set on the client when a
 * nonzero flag arrives.
 */
package io.github.tordetix.slimic.menu;

import java.util.Map;
import java.util.function.IntToDoubleFunction;
import java.util.function.LongSupplier;

import net.minecraft.world.inventory.ContainerData;

public final class NumericContainerData implements ContainerData {
    private final long[] bits;
    private final IntToDoubleFunction source;
    private boolean ready;
    private final Map<Integer, LongSupplier> integers;
    private final boolean clientSide;

    public NumericContainerData(int count, boolean clientSide, IntToDoubleFunction source) {
        this(count, clientSide, source, -1, null);
    }

    public NumericContainerData(int count, boolean clientSide, IntToDoubleFunction source,
            int longIndex, LongSupplier longSource) {
        // A negative longIndex registers no integer slots.
        this(count, clientSide, source,
                longIndex < 0 ? Map.of() : Map.of(longIndex, longSource));
    }

    public NumericContainerData(int count, boolean clientSide, IntToDoubleFunction source,
            Map<Integer, LongSupplier> integers) {
        bits = new long[count];
        this.source = clientSide ? null : source;
        this.integers = Map.copyOf(integers);
        this.clientSide = clientSide;
        ready = !clientSide;
    }

    public double value(int index) {
        // Integer indices go through longValue, so the long is widened to a double instead of
        // having its bits reinterpreted.
        if (integers.containsKey(index)) return longValue(index);
        return source == null ? Double.longBitsToDouble(bits[index]) : source.applyAsDouble(index);
    }

    public long longValue(int index) {
        // On the server, only indices registered as integers may be passed here.
        return clientSide ? bits[index] : integers.get(index).getAsLong();
    }

    public boolean isReady() { return ready; }

    // each 64-bit value is sent as four 16-bit slots; the last slot carries the ready flag
    @Override
    public int m_6413_(int index) {
        if (index == m_6499_() - 1) return ready ? 1 : 0;
        long value = integers.containsKey(index / 4) ? longValue(index / 4)
                : Double.doubleToLongBits(value(index / 4));
        // Slot 4k+j carries bits 16j to 16j+15 of value k; for example, slot 6 holds bits 32–47 of
        // value 1.
        return (int) (value >>> ((index % 4) * 16)) & 0xffff;
    }

    @Override
    public void m_8050_(int index, int value) {
        if (index == m_6499_() - 1) {
            ready = value != 0;
            return;
        }
        int shift = (index % 4) * 16;
        // Only the addressed 16 bits are replaced, and masking the value keeps an int's sign
        // extension out of the higher bits.
        bits[index / 4] = (bits[index / 4] & ~(0xffffL << shift)) | (((long) value & 0xffffL) << shift);
    }

    @Override
    public int m_6499_() {
        return bits.length * 4 + 1;
    }
}
