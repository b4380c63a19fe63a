/*
 * Wraps another int ContainerData and splits each int into a low half at an even slot and a high
 * half at the next odd slot. One trailing slot carries a ready flag, which starts true on the
 * server and becomes true on the client when a nonzero flag arrives.
 */
package io.github.tordetix.slimic.menu;

import net.minecraft.world.inventory.ContainerData;

public final class IntContainerData implements ContainerData {
    private final ContainerData values;
    private boolean ready;

    public IntContainerData(ContainerData values, boolean clientSide) {
        this.values = values;
        ready = !clientSide;
    }

    public boolean isReady() {
        return ready;
    }

    // each int is sent as two 16-bit halves; the last slot carries the ready flag
    @Override
    public int m_6413_(int index) {
        if (index == m_6499_() - 1) return ready ? 1 : 0;
        int value = values.m_6413_(index / 2);
        // Index 5 reads the high half of value 2, so 0x12345678 yields 0x1234.
        return (index % 2 == 0 ? value : value >>> 16) & 0xffff;
    }

    @Override
    public void m_8050_(int index, int value) {
        if (index == m_6499_() - 1) {
            ready = value != 0;
            return;
        }
        int current = values.m_6413_(index / 2);
        int half = value & 0xffff;
        // The other half of the stored int is kept, so the two halves can arrive in either order.
        values.m_8050_(index / 2, index % 2 == 0 ? (current & 0xffff0000) | half : (current & 0x0000ffff) | (half << 16));
    }

    @Override
    public int m_6499_() {
        return values.m_6499_() * 2 + 1;
    }
}
