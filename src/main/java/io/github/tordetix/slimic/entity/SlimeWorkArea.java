/*
 * Builds the boxes shown as a slime's work area from its current type and job state. of picks the
 * first matching slime subtype and collects up to MAX_SHAPES Shapes: radial ranges around a home
 * or origin, mining and tunnel volumes, and boxes flagged next for the upcoming target. Shape
 * rejects non-finite, far-out or oversized bounds, so every builder keeps its boxes inside those
 * limits. planned is true whenever the slime is not working.
 */
package io.github.tordetix.slimic.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public record SlimeWorkArea(boolean planned, List<Shape> shapes) {
    public static final int MAX_SHAPES = 8;
    public static final double MAX_DIAMETER = 65_536;

    public SlimeWorkArea {
        // The list is copied before the size check, so the limit applies to the stored immutable
        // list and later edits to the caller's list cannot change it.
        shapes = List.copyOf(shapes);
        if (shapes.size() > MAX_SHAPES) {
            throw new IllegalArgumentException("Too many work-area shapes");
        }
    }

    public record Shape(AABB bounds, boolean radial, boolean next) {
        public Shape {
            for (double value : new double[]{
                    bounds.f_82288_, bounds.f_82289_, bounds.f_82290_,
                    bounds.f_82291_, bounds.f_82292_, bounds.f_82293_
            }) {
                // Every corner coordinate must be finite and within 3.01E07 in absolute value.
                if (!Double.isFinite(value) || Math.abs(value) > 3.01E07) {
                    throw new IllegalArgumentException("Invalid work-area coordinate");
                }
            }
            if (bounds.m_82362_() > MAX_DIAMETER || bounds.m_82376_() > MAX_DIAMETER
                    || bounds.m_82385_() > MAX_DIAMETER) {
                throw new IllegalArgumentException("Oversized work area");
            }
        }
    }

    private static Shape range(Vec3 center, double radius) {
        // Negative radii become 0, and the cap keeps 2 × 32767.9995 = 65535.999 below
        // MAX_DIAMETER, so range never trips the size check.
        double displayed = Math.min(32767.9995, Math.max(0.0, radius));
        return new Shape(new AABB(center, center).m_82400_(displayed), true, false);
    }

    private static AABB tunnelPlane(TunnelSlime tunnel, BlockPos front) {
        Direction side = tunnel.getTunnelDirection().m_122427_();
        // The plane starts at an offset of the tunnel's minimum width to the side and spans
        // getTunnelSize blocks sideways and upward.
        BlockPos first = front.m_5484_(side, tunnel.getTunnelMinWidth());
        BlockPos last = front.m_5484_(side,
                        tunnel.getTunnelMinWidth() + tunnel.getTunnelSize() - 1)
                .m_6630_(tunnel.getTunnelSize() - 1);
        // Min and max handle sides that point in either direction along X or Z, and +1 on each
        // maximum makes the box cover the whole last block.
        return new AABB(Math.min(first.m_123341_(), last.m_123341_()),
                first.m_123342_(),
                Math.min(first.m_123343_(), last.m_123343_()),
                Math.max(first.m_123341_(), last.m_123341_()) + 1,
                last.m_123342_() + 1,
                Math.max(first.m_123343_(), last.m_123343_()) + 1);
    }

    public static SlimeWorkArea of(FriendlySlime slime) {
        List<Shape> shapes = new ArrayList<>();
        double radius = SlimeStat.DETECTION_RANGE.value(slime);
        // The first matching branch wins, so a slime that passes several instanceof checks gets
        // only the earlier branch's shapes, and a slime that matches none gets an empty list.
        if (slime instanceof TunnelSlime tunnel) {
            BlockPos front = tunnel.getTunnelFront();
            Direction direction = tunnel.getTunnelDirection();
            AABB plane = tunnelPlane(tunnel, front);
            // One box spans from the current face to the plane 7 blocks ahead, while the face
            // itself is flagged as next.
            shapes.add(new Shape(plane.m_82367_(tunnelPlane(tunnel, front.m_5484_(direction, 7))), false, false));
            shapes.add(new Shape(plane, false, true));
        } else if (slime instanceof MiningSlime miner) {
            QuarryPlan plan = miner.getQuarryPlan();
            // A stored plan is shown only while the slime is in its mining chunk or working;
            // otherwise the preview centres on the slime's current chunk.
            boolean existingPlan = plan != null && (miner.getMiningChunk().equals(slime.m_146902_())
                    || slime.isWorking());
            ChunkPos chunk = existingPlan ? miner.getMiningChunk() : slime.m_146902_();
            if (miner instanceof NextGenerationMiningSlime next
                    && next.policy() == NextGenerationMiningSlime.Policy.PRECISION_PROSPECTING) {
                int boundedRange = PrecisionProspecting.radius(slime);
                BlockPos shaft = next.prospecting().shaftFront();
                if (shaft == null) {
                    shaft = BlockPos.m_274561_(slime.m_20185_() - 0.5, slime.m_20186_(), slime.m_20189_() - 0.5);
                }
                // The shaft's Y is clamped between one above the m_141937_ floor and three below
                // m_151558_, so the 2-wide shaft box stays inside the level.
                int feet = Math.max(slime.m_9236_().m_141937_() + 1, Math.min(
                        slime.m_9236_().m_151558_() - 3, shaft.m_123342_()));
                shapes.add(new Shape(new AABB(shaft.m_123341_(), slime.m_9236_().m_141937_(),
                        shaft.m_123343_(), shaft.m_123341_() + 2, feet + 2, shaft.m_123343_() + 2),
                        false, false));
                shapes.add(new Shape(new AABB(slime.m_20185_() - boundedRange,
                        Math.max(slime.m_9236_().m_141937_(), slime.m_20186_() - boundedRange),
                        slime.m_20189_() - boundedRange,
                        slime.m_20185_() + boundedRange,
                        Math.min(slime.m_9236_().m_151558_(), slime.m_20186_() + boundedRange + 1),
                        slime.m_20189_() + boundedRange), false, false));
                BlockPos front = next.prospecting().nextCell();
                if (front != null) {
                    shapes.add(new Shape(new AABB(front, front.m_7918_(2, 2, 2)), false, true));
                }
                // Precision prospecting returns early with its own shaft, range and next-cell
                // boxes, skipping the chunk quarry shapes.
                return new SlimeWorkArea(!slime.isWorking(), shapes);
            }
            int topFloor = existingPlan ? plan.topFloor() : miner.getQuarryStartFloor();
            // Without a plan the first layer is two above the start floor: with topFloor 64,
            // nextLayer and layer are 66 and top is max(67, 67) = 67.
            int nextLayer = existingPlan ? plan.layer() : topFloor + 2;
            int layer = nextLayer;
            layer = Math.max(slime.m_9236_().m_141937_(), Math.min(slime.m_9236_().m_151558_() - 1, layer));
            int top = Math.max(layer + 1, topFloor + 3);
            shapes.add(new Shape(new AABB(chunk.m_45604_(), slime.m_9236_().m_141937_(), chunk.m_45605_(),
                    chunk.m_45604_() + 16, top, chunk.m_45605_() + 16), false, false));
            // The unclamped nextLayer is tested, so a plan already below the floor shows no
            // next-layer slab even though layer itself was clamped.
            if (nextLayer >= slime.m_9236_().m_141937_()) {
                shapes.add(new Shape(new AABB(chunk.m_45604_(), layer, chunk.m_45605_(),
                        chunk.m_45604_() + 16, layer + 1, chunk.m_45605_() + 16), false, true));
            }
        } else if (slime instanceof FieldSlime field) {
            BlockPos center = field.getPreviewWorkHome();
            // An idle farming slime previews its range around its own block rather than the work
            // home.
            if (slime instanceof FarmingSlime && !slime.isWorking()) {
                center = slime.m_20183_();
            }
            Shape displayed = range(Vec3.m_82512_(center), radius);
            shapes.add(displayed);
            if (slime instanceof FarmingSlime farming && slime.isWorking()) {
                AABB plots = null;
                for (BlockPos plot : farming.getFarmPlots()) {
                    plots = plots == null ? new AABB(plot) : plots.m_82367_(new AABB(plot));
                }
                // Oversized plot bounds are clipped to the displayed range, or dropped if disjoint
                if (plots != null && (plots.m_82362_() > MAX_DIAMETER
                        || plots.m_82376_() > MAX_DIAMETER || plots.m_82385_() > MAX_DIAMETER)) {
                    plots = plots.m_82381_(displayed.bounds())
                            ? plots.m_82323_(displayed.bounds()) : null;
                }
                if (plots != null) {
                    shapes.add(new Shape(plots, false, true));
                }
            }
            if (slime.isWorking() && field.getWorkTarget() != null) {
                shapes.add(new Shape(new AABB(field.getWorkTarget()), false, true));
            }
        } else if (slime instanceof CleaningSlime cleaner) {
            shapes.add(range(cleaner.getCleaningHome(), radius));
        } else if (slime instanceof TransportSlime transport) {
            shapes.add(range(Vec3.m_82512_(transport.getWorkOrigin()), radius));
        } else if (slime instanceof HealingSlime healer) {
            shapes.add(range(Vec3.m_82512_(healer.getWorkOrigin()), radius));
        } else if (slime instanceof FishingSlime fishing) {
            shapes.add(range(Vec3.m_82512_(fishing.getWorkOrigin()), radius));
            if (slime.isWorking() && fishing.getFishingWater() != null) {
                shapes.add(new Shape(new AABB(fishing.getFishingWater()), false, true));
            }
        } else if (slime instanceof GuardianAngelSlime) {
            // The shown range is capped at four times reach: detection 16 with reach 3 gives
            // min(16, 12) = 12.
            shapes.add(range(slime.m_20182_(), Math.min(radius, 4 * SlimeStat.REACH.value(slime))));
        } else if (slime instanceof RoyalGuardSlime guard) {
            // A working guard centres on its post, otherwise on its own block, and a fixed
            // radius-4 range always follows its position.
            shapes.add(range(Vec3.m_82512_(slime.isWorking() ? guard.getGuardPost() : slime.m_20183_()), radius));
            shapes.add(range(slime.m_20182_(), 4));
        } else if (slime instanceof SignalingSlime || slime instanceof CombatSlime) {
            shapes.add(range(slime.m_20182_(), radius));
        } else if (slime instanceof SoggySlime soggy) {
            shapes.add(range(Vec3.m_82512_(soggy.isRoaming()
                    ? soggy.getRoamHome() : slime.m_20183_()), radius));
        }
        return new SlimeWorkArea(!slime.isWorking(), shapes);
    }
}
