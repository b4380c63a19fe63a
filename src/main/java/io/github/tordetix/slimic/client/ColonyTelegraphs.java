/*
 * Draws coloured line outlines on the ground showing where each nearby colony boss's current
 * attack pattern reaches. Once per frame, at the after-particles stage, the handler collects every
 * AimlessColony within 64 blocks of the local player's bounding box. For each one it picks a shape
 * from the pattern and feeds world-space segments through line, arc and circle into one shared
 * line buffer. The pose is pushed and shifted by the negative camera position so world coordinates
 * can be passed directly. Afterwards the buffer is flushed and the pose popped; the push and pop
 * must stay paired or later rendering inherits the offset.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.tordetix.slimic.entity.AimlessColony;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Draws ground telegraphs for the active attack patterns of nearby colonies. */
@Mod.EventBusSubscriber(modid = "slimic", value = Dist.CLIENT)
public final class ColonyTelegraphs {
    private ColonyTelegraphs() {}

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        // The event fires for several stages each frame; without this check the outlines would be
        // drawn more than once.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) return;
        Minecraft minecraft = Minecraft.m_91087_();
        // With no level or no local player there is nothing to query, for example on the title
        // screen.
        if (minecraft.f_91073_ == null || minecraft.f_91074_ == null) return;
        PoseStack pose = event.getPoseStack();
        Vec3 camera = event.getCamera().m_90583_();
        pose.m_85836_();
        pose.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
        MultiBufferSource.BufferSource source = minecraft.m_91269_().m_110104_();
        VertexConsumer lines = source.m_6299_(RenderType.m_110504_());
        for (AimlessColony boss : minecraft.f_91073_.m_45976_(AimlessColony.class,
                minecraft.f_91074_.m_20191_().m_82400_(64))) {
            AimlessColony.Pattern pattern = boss.pattern();
            if (pattern == AimlessColony.Pattern.IDLE || pattern == AimlessColony.Pattern.RECOVERY) continue;
            // radius is used only by the final else branch: SLAM 5.5, PULL 4, RING 8, and 7 for
            // any other pattern reaching it, such as RALLY.
            double radius = pattern == AimlessColony.Pattern.SLAM ? 5.5 : pattern == AimlessColony.Pattern.PULL ? 4.0 :
                    pattern == AimlessColony.Pattern.RING ? 8.0 : 7.0;
            // The 0.12 lift keeps the lines slightly above the boss's foot level.
            Vec3 origin = boss.m_20182_().m_82520_(0, .12, 0);
            if (pattern == AimlessColony.Pattern.DASH || pattern == AimlessColony.Pattern.DASHING) {
                Vec3 direction = boss.dashDirection();
                double half = boss.dashHalfWidth();
                // side is direction turned 90 degrees in the horizontal plane and scaled by half.
                // For a unit direction (1,0,0), half 1.5 and remaining distance 6, side is
                // (0,0,1.5), tail sits 1.5 behind origin and nose 7.5 ahead. That outlines a 9 by
                // 3 rectangle over the rest of the dash.
                Vec3 side = new Vec3(-direction.f_82481_, 0, direction.f_82479_).m_82490_(half);
                Vec3 tail = origin.m_82546_(direction.m_82490_(half));
                Vec3 nose = origin.m_82549_(direction.m_82490_(boss.dashRemainingDistance() + half));
                // The two long sides sit at plus and minus side; the two lines after the loop
                // close the short ends.
                for (int sign : new int[]{-1, 1}) {
                    line(pose, lines, tail.m_82549_(side.m_82490_(sign)), nose.m_82549_(side.m_82490_(sign)), 1, .65F, .15F);
                }
                line(pose, lines, tail.m_82546_(side), tail.m_82549_(side), 1, .65F, .15F);
                line(pose, lines, nose.m_82546_(side), nose.m_82549_(side), 1, .65F, .15F);
            } else if (pattern == AimlessColony.Pattern.SWEEP || pattern == AimlessColony.Pattern.SWEEPING) {
                Vec3 center = boss.attackOrigin().m_82520_(0, .12, 0);
                Vec3 direction = boss.dashDirection();
                // atan2(z, x) matches radial's cos/sin convention, so at angle base radial points
                // along the dash direction.
                double base = Math.atan2(direction.f_82481_, direction.f_82479_);
                double elapsed = boss.sweepProgress(event.getPartialTick());
                // start follows sweep progress, interpolated by the partial tick, while end is the
                // angle at progress 1. The arc therefore covers only the part of the sweep still
                // to come, and the brighter line marks the current edge at start.
                double start = base - boss.sweepAngle(elapsed);
                double end = base - boss.sweepAngle(1);
                // The sweep reach is fixed at 8 and does not use radius.
                double reach = 8;
                arc(pose, lines, center, reach, start, end, 40, 1, .5F, .18F);
                line(pose, lines, center, radial(center, reach, end), 1, .5F, .18F);
                line(pose, lines, center, radial(center, reach, start), 1, .9F, .5F);
            } else if (pattern == AimlessColony.Pattern.ERUPTION) {
                // Example: warning 20 and progress 5 give rise 0.75, so each shard reaches 0.3 +
                // 1.65 = 1.95 above the circle. Progress at or above warning keeps shards at 0.3,
                // and at zero or below they reach 2.5.
                float progress = boss.patternTicks() - event.getPartialTick();
                float rise = 1 - Mth.m_14036_(progress / pattern.warning, 0, 1);
                for (Vec3 point : boss.eruptionCenters()) {
                    Vec3 center = point.m_82520_(0, .12, 0);
                    circle(pose, lines, center, 1.6, .9F, .65F, .2F);
                    // The four shards stand at 0, 90, 180 and 270 degrees on the 1.6 circle.
                    for (int shard = 0; shard < 4; shard++) {
                        Vec3 base = radial(center, 1.6, shard * Math.PI / 2);
                        line(pose, lines, base, base.m_82520_(0, .3 + rise * 2.2, 0), .9F, .65F, .2F);
                    }
                }
            } else if (pattern == AimlessColony.Pattern.CROSS) {
                Vec3 center = Vec3.m_82539_(boss.aim()).m_82520_(0, .12, 0);
                // Each axis is a band 16 long and 2.5 wide centred on the aim point. For each sign
                // the loop draws one long edge at offset 1.25 and one end cap at 8, so both signs
                // together close the rectangle.
                for (int axis = 0; axis < 2; axis++) {
                    for (int sign : new int[]{-1, 1}) {
                        Vec3 a = axis == 0 ? new Vec3(-8, 0, sign * 1.25) : new Vec3(sign * 1.25, 0, -8);
                        Vec3 b = axis == 0 ? new Vec3(8, 0, sign * 1.25) : new Vec3(sign * 1.25, 0, 8);
                        line(pose, lines, center.m_82549_(a), center.m_82549_(b), 1, .4F, .2F);
                        Vec3 c = axis == 0 ? new Vec3(sign * 8, 0, -1.25) : new Vec3(-1.25, 0, sign * 8);
                        Vec3 d = axis == 0 ? new Vec3(sign * 8, 0, 1.25) : new Vec3(1.25, 0, sign * 8);
                        line(pose, lines, center.m_82549_(c), center.m_82549_(d), 1, .4F, .2F);
                    }
                }
            } else {
                // RING also gets an inner green circle of radius 3.5 inside its 8 outline.
                if (pattern == AimlessColony.Pattern.RING) circle(pose, lines, origin, 3.5, .4F, 1, .5F);
                circle(pose, lines, origin, radius, pattern == AimlessColony.Pattern.RALLY ? .7F : 1, .7F, .2F);
            }
        }
        // Flushing the lines render type draws the buffered segments now, while the camera offset
        // is still on the pose.
        source.m_109912_(RenderType.m_110504_());
        pose.m_85849_();
    }

    private static void circle(PoseStack pose, VertexConsumer lines, Vec3 center, double radius,
            float red, float green, float blue) {
        arc(pose, lines, center, radius, 0, Math.PI * 2, 64, red, green, blue);
    }

    private static Vec3 radial(Vec3 center, double radius, double angle) {
        return center.m_82520_(Math.cos(angle) * radius, 0, Math.sin(angle) * radius);
    }

    private static void arc(PoseStack pose, VertexConsumer lines, Vec3 center, double radius,
            double start, double end, int segments, float red, float green, float blue) {
        for (int step = 0; step < segments; step++) {
            // Angles are interpolated linearly, so an end below start runs the arc backwards, as
            // the sweep does. Each segment is a straight chord between two points on the circle.
            double first = start + (end - start) * step / segments;
            double second = start + (end - start) * (step + 1) / segments;
            line(pose, lines, radial(center, radius, first), radial(center, radius, second), red, green, blue);
        }
    }

    private static void line(PoseStack pose, VertexConsumer lines, Vec3 first, Vec3 second,
            float red, float green, float blue) {
        // Both vertices carry the same unit normal, pointing from first to second, which the line
        // render type uses to orient the segment.
        Vec3 normal = second.m_82546_(first).m_82541_();
        PoseStack.Pose last = pose.m_85850_();
        lines.m_252986_(last.m_252922_(), (float)first.f_82479_, (float)first.f_82480_, (float)first.f_82481_)
                .m_85950_(red, green, blue, 1).m_252939_(last.m_252943_(), (float)normal.f_82479_, (float)normal.f_82480_, (float)normal.f_82481_).m_5752_();
        lines.m_252986_(last.m_252922_(), (float)second.f_82479_, (float)second.f_82480_, (float)second.f_82481_)
                .m_85950_(red, green, blue, 1).m_252939_(last.m_252943_(), (float)normal.f_82479_, (float)normal.f_82480_, (float)normal.f_82481_).m_5752_();
    }
}
