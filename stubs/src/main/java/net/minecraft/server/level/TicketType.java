// Stand-in for Minecraft 1.20.1: net.minecraft.server.level.TicketType. Written from the mod's calls; no part of the mod.
package net.minecraft.server.level;

import java.util.Comparator;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;

/** A kind of chunk ticket (chunks are always loaded in the stand-in; tickets are kept as plain state). */
public class TicketType<T> {
    /** PLAYER */
    public static final TicketType<ChunkPos> f_9444_ = m_9465_("player", Comparator.comparingLong(ChunkPos::m_45588_), 0);
    /** FORCED */
    public static final TicketType<ChunkPos> f_9445_ = m_9462_("forced", Comparator.comparingLong(ChunkPos::m_45588_));
    /** PORTAL */
    public static final TicketType<BlockPos> f_9447_ = m_9465_("portal", (BlockPos a, BlockPos b) -> a.compareTo(b), 300);
    /** POST_TELEPORT */
    public static final TicketType<Integer> f_9448_ = m_9465_("post_teleport", Integer::compareTo, 5);
    /** UNKNOWN */
    public static final TicketType<ChunkPos> f_9449_ = m_9465_("unknown", Comparator.comparingLong(ChunkPos::m_45588_), 1);

    private final String name;
    private final Comparator<T> comparator;
    private final long timeout;

    protected TicketType(String name, Comparator<T> comparator, long timeout) {
        this.name = name;
        this.comparator = comparator;
        this.timeout = timeout;
    }

    /** create(name, comparator) */
    public static <T> TicketType<T> m_9462_(String name, Comparator<T> comparator) { return new TicketType<>(name, comparator, 0L); }
    /** create(name, comparator, timeout) */
    public static <T> TicketType<T> m_9465_(String name, Comparator<T> comparator, int timeout) { return new TicketType<>(name, comparator, timeout); }

    /** getComparator */
    public Comparator<T> m_9467_() { return comparator; }
    /** timeout */
    public long m_9469_() { return timeout; }
    @Override public String toString() { return name; }
}
