// Stand-in for Minecraft 1.20.1: net.minecraft.core.BlockPos. Written from the mod's calls; no part of the mod.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;
import net.minecraft.world.phys.Vec3;

public class BlockPos extends net.minecraft.core.Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) { super(x, y, z); }
    public BlockPos(Vec3i v) { this(v.m_123341_(), v.m_123342_(), v.m_123343_()); }

    /** asLong(x,y,z) */
    public static long m_121882_(int x, int y, int z) {
        return ((long) x & 0x3FFFFFFL) << 38 | ((long) z & 0x3FFFFFFL) << 12 | ((long) y & 0xFFFL);
    }
    public static int m_121983_(long l) { return (int) (l >> 38); }
    public static int m_122008_(long l) { return (int) (l << 52 >> 52); }
    public static int m_122015_(long l) { return (int) (l << 26 >> 38); }
    /** of(long) */
    public static BlockPos m_122022_(long l) { return new BlockPos(m_121983_(l), m_122008_(l), m_122015_(l)); }
    /** asLong */
    public long m_121878_() { return m_121882_(m_123341_(), m_123342_(), m_123343_()); }
    /** offset(long, Direction) */
    public static long m_121915_(long l, Direction d) { return m_121882_(m_121983_(l) + d.m_122429_(), m_122008_(l) + d.m_122430_(), m_122015_(l) + d.m_122431_()); }

    /** containing(Position) */
    public static BlockPos m_274446_(Position p) { return m_274561_(p.m_7096_(), p.m_7098_(), p.m_7094_()); }
    /** containing(x,y,z) */
    public static BlockPos m_274561_(double x, double y, double z) { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

    /** betweenClosed(a, b): every position of the box, fresh instances. */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        return m_121976_(Math.min(a.m_123341_(), b.m_123341_()), Math.min(a.m_123342_(), b.m_123342_()), Math.min(a.m_123343_(), b.m_123343_()),
                Math.max(a.m_123341_(), b.m_123341_()), Math.max(a.m_123342_(), b.m_123342_()), Math.max(a.m_123343_(), b.m_123343_()));
    }
    /** betweenClosed(x0,y0,z0,x1,y1,z1) */
    public static Iterable<BlockPos> m_121976_(int x0, int y0, int z0, int x1, int y1, int z1) {
        List<BlockPos> out = new ArrayList<>();
        for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) for (int x = x0; x <= x1; x++) out.add(new BlockPos(x, y, z));
        return out;
    }
    /** betweenClosedStream */
    public static Stream<BlockPos> m_121990_(BlockPos a, BlockPos b) {
        List<BlockPos> out = new ArrayList<>();
        m_121940_(a, b).forEach(out::add);
        return out.stream();
    }

    @Override public BlockPos m_7918_(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz); }
    public BlockPos m_7918_(double dx, double dy, double dz) { return m_274561_(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz); }
    @Override public BlockPos m_121955_(Vec3i o) { return m_7918_(o.m_123341_(), o.m_123342_(), o.m_123343_()); }
    @Override public BlockPos m_121996_(Vec3i o) { return m_7918_(-o.m_123341_(), -o.m_123342_(), -o.m_123343_()); }
    @Override public BlockPos m_123315_(int f) { return new BlockPos(m_123341_() * f, m_123342_() * f, m_123343_() * f); }
    @Override public BlockPos m_7494_() { return m_5484_(Direction.UP, 1); }
    @Override public BlockPos m_6630_(int n) { return m_5484_(Direction.UP, n); }
    @Override public BlockPos m_7495_() { return m_5484_(Direction.DOWN, 1); }
    @Override public BlockPos m_6625_(int n) { return m_5484_(Direction.DOWN, n); }
    public BlockPos m_122012_() { return m_5484_(Direction.NORTH, 1); }
    public BlockPos m_122013_(int n) { return m_5484_(Direction.NORTH, n); }
    public BlockPos m_122019_() { return m_5484_(Direction.SOUTH, 1); }
    public BlockPos m_122020_(int n) { return m_5484_(Direction.SOUTH, n); }
    public BlockPos m_122024_() { return m_5484_(Direction.WEST, 1); }
    public BlockPos m_122025_(int n) { return m_5484_(Direction.WEST, n); }
    public BlockPos m_122029_() { return m_5484_(Direction.EAST, 1); }
    public BlockPos m_122030_(int n) { return m_5484_(Direction.EAST, n); }
    @Override public BlockPos m_121945_(Direction d) { return m_5484_(d, 1); }
    @Override public BlockPos m_5484_(Direction d, int n) {
        return n == 0 ? this : new BlockPos(m_123341_() + d.m_122429_() * n, m_123342_() + d.m_122430_() * n, m_123343_() + d.m_122431_() * n);
    }
    @Override public BlockPos m_7724_(Vec3i o) { return new BlockPos(super.m_7724_(o)); }
    /** atY */
    public BlockPos m_175288_(int y) { return new BlockPos(m_123341_(), y, m_123343_()); }
    /** immutable */
    public BlockPos m_7949_() { return this; }
    /** mutable */
    public MutableBlockPos m_122032_() { return new MutableBlockPos(m_123341_(), m_123342_(), m_123343_()); }
    /** getCenter */
    public Vec3 m_252807_() { return Vec3.m_82512_(this); }

    public static class MutableBlockPos extends net.minecraft.core.BlockPos {
        public MutableBlockPos() { this(0, 0, 0); }
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }
        public MutableBlockPos(double x, double y, double z) { this((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }

        @Override public BlockPos m_7918_(int dx, int dy, int dz) { return super.m_7918_(dx, dy, dz).m_7949_(); }
        @Override public BlockPos m_5484_(Direction d, int n) { return super.m_5484_(d, n).m_7949_(); }
        @Override public BlockPos m_7949_() { return new BlockPos(this); }

        /** set(x,y,z) */
        public MutableBlockPos m_122178_(int x, int y, int z) { m_142451_(x); m_142448_(y); m_142443_(z); return this; }
        public MutableBlockPos m_122169_(double x, double y, double z) { return m_122178_((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
        /** set(Vec3i) */
        public MutableBlockPos m_122190_(Vec3i v) { return m_122178_(v.m_123341_(), v.m_123342_(), v.m_123343_()); }
        /** setWithOffset */
        public MutableBlockPos m_122159_(Vec3i v, Direction d) { return m_122178_(v.m_123341_() + d.m_122429_(), v.m_123342_() + d.m_122430_(), v.m_123343_() + d.m_122431_()); }
        public MutableBlockPos m_122154_(Vec3i v, int dx, int dy, int dz) { return m_122178_(v.m_123341_() + dx, v.m_123342_() + dy, v.m_123343_() + dz); }
        /** move(Direction) */
        public MutableBlockPos m_122173_(Direction d) { return m_122175_(d, 1); }
        /** move(Direction, n) */
        public MutableBlockPos m_122175_(Direction d, int n) { return m_122184_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n); }
        /** move(dx,dy,dz) */
        public MutableBlockPos m_122184_(int dx, int dy, int dz) { return m_122178_(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz); }
        @Override public MutableBlockPos m_142451_(int x) { super.m_142451_(x); return this; }
        @Override public MutableBlockPos m_142448_(int y) { super.m_142448_(y); return this; }
        @Override public MutableBlockPos m_142443_(int z) { super.m_142443_(z); return this; }
    }
}
