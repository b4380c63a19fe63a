// Stand-in for Minecraft 1.20.1: net.minecraft.core.BlockPos. Written from the mod's calls; no part of the mod.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;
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
        // Positions come in order with x fastest, then z, then y. The game's iterator steps x,
        // then y, then z, and reuses one mutable position.
        for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) for (int x = x0; x <= x1; x++) out.add(new BlockPos(x, y, z));
        return out;
    }

    @Override public BlockPos m_7918_(int dx, int dy, int dz) { return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz); }
    public BlockPos m_7918_(double dx, double dy, double dz) { return m_274561_(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz); }
    @Override public BlockPos m_7494_() { return m_5484_(Direction.UP, 1); }
    @Override public BlockPos m_6630_(int n) { return m_5484_(Direction.UP, n); }
    @Override public BlockPos m_7495_() { return m_5484_(Direction.DOWN, 1); }
    @Override public BlockPos m_6625_(int n) { return m_5484_(Direction.DOWN, n); }
    public BlockPos m_122024_() { return m_5484_(Direction.WEST, 1); }
    @Override public BlockPos m_121945_(Direction d) { return m_5484_(d, 1); }
    @Override public BlockPos m_5484_(Direction d, int n) {
        return n == 0 ? this : new BlockPos(m_123341_() + d.m_122429_() * n, m_123342_() + d.m_122430_() * n, m_123343_() + d.m_122431_() * n);
    }
    @Override public BlockPos m_7724_(Vec3i o) { return new BlockPos(super.m_7724_(o)); }
    /** atY */
    public BlockPos m_175288_(int y) { return new BlockPos(m_123341_(), y, m_123343_()); }
    /** immutable */
    public BlockPos m_7949_() { return this; }
    /** getCenter */
    public Vec3 m_252807_() { return Vec3.m_82512_(this); }

    public static class MutableBlockPos extends net.minecraft.core.BlockPos {
        public MutableBlockPos() { this(0, 0, 0); }
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }

        @Override public BlockPos m_7918_(int dx, int dy, int dz) { return super.m_7918_(dx, dy, dz).m_7949_(); }
        @Override public BlockPos m_5484_(Direction d, int n) { return super.m_5484_(d, n).m_7949_(); }
        @Override public BlockPos m_7949_() { return new BlockPos(this); }

        @Override public MutableBlockPos m_142451_(int x) { super.m_142451_(x); return this; }
        @Override public MutableBlockPos m_142448_(int y) { super.m_142448_(y); return this; }
        @Override public MutableBlockPos m_142443_(int z) { super.m_142443_(z); return this; }
    }
}
