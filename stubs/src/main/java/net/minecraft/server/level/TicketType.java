// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.TicketType. Written from the mod's calls; no part of the mod.
package net.minecraft.server.level;

import java.util.Comparator;
import net.minecraft.core.BlockPos;

/** A kind of chunk ticket (chunks are always loaded in the stand-in; tickets are kept as plain state). */
public class TicketType<T> {
    /** PORTAL */
    public static final TicketType<BlockPos> f_9447_ = m_9465_("portal", (BlockPos a, BlockPos b) -> a.compareTo(b), 300);

    private final String name;
    private final Comparator<T> comparator;
    private final long timeout;

    protected TicketType(String name, Comparator<T> comparator, long timeout) {
        this.name = name;
        this.comparator = comparator;
        this.timeout = timeout;
    }

    /** create(name, comparator, timeout) */
    public static <T> TicketType<T> m_9465_(String name, Comparator<T> comparator, int timeout) { return new TicketType<>(name, comparator, timeout); }

    @Override public String toString() { return name; }
}
