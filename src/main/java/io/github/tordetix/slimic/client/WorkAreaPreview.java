/*
 * Shows a client-side outline of a slime's work area after a WorkAreaPacket arrives. receive
 * stores the packet and starts a 300-tick timer. The client tick handler clears the packet once
 * any condition fails or the timer runs out. The render handler draws each stored shape after
 * particles, either as a box outline or as three rings. The two static fields are the only state,
 * and all three handlers share them.
 */
package io.github.tordetix.slimic.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import io.github.tordetix.slimic.entity.FriendlySlime;
import io.github.tordetix.slimic.entity.SlimeWorkArea;
import io.github.tordetix.slimic.item.SlimeScannerItem;
import io.github.tordetix.slimic.network.WorkAreaPacket;

import java.util.OptionalDouble;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "slimic", value = Dist.CLIENT)
public final class WorkAreaPreview {
    /**
     * Null means there is nothing to draw; both event handlers return early in that case.
     */
    private static WorkAreaPacket current;
    private static int remainingTicks;

    private WorkAreaPreview() {}

    public static void receive(WorkAreaPacket packet) {
        // A packet with no shapes clears any preview instead of replacing it; the timer is reset
        // either way.
        current = packet.area().shapes().isEmpty() ? null : packet;
        remainingTicks = 300;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so each client tick decrements the timer at most once.
        if (event.phase != TickEvent.Phase.END || current == null) return;
        Minecraft client = Minecraft.m_91087_();
        // The preview is dropped in any of these cases: the level or player is missing; the
        // dimension differs; the player stops holding the scanner; the entity id no longer
        // resolves to a FriendlySlime matching the packet's companion; or the slime fails m_6084_
        // or canManage. The timer also ends it. While m_91104_ is true, the && short-circuits, so
        // the timer pauses; otherwise 300 decrements end it.
        if (client.f_91073_ == null || client.f_91074_ == null
                || !client.f_91073_.m_46472_().m_135782_().equals(current.dimension())
                || !SlimeScannerItem.isHolding(client.f_91074_)
                || !(client.f_91073_.m_6815_(current.entityId()) instanceof FriendlySlime slime)
                || !slime.m_20148_().equals(current.companion())
                || !slime.m_6084_() || !slime.canManage(client.f_91074_)
                || !client.m_91104_() && --remainingTicks <= 0) {
            current = null;
        }
    }

    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        // Drawing happens only at the AFTER_PARTICLES stage, so the outline is drawn once per
        // frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES || current == null) return;
        Minecraft client = Minecraft.m_91087_();
        // The dimension is checked again here because a frame can render before the tick handler
        // notices a dimension change.
        if (client.f_91073_ == null || client.f_91066_.f_92062_
                || !client.f_91073_.m_46472_().m_135782_().equals(current.dimension())) return;
        PoseStack pose = event.getPoseStack();
        Vec3 camera = event.getCamera().m_90583_();
        // Lines go into the shared buffer source and are flushed at the end with m_109912_, for
        // this render type only.
        MultiBufferSource.BufferSource buffers = client.m_91269_().m_110104_();
        VertexConsumer vertex = buffers.m_6299_(PreviewLines.TYPE);
        pose.m_85836_();
        for (SlimeWorkArea.Shape shape : current.area().shapes()) {
            // Shapes with next set are drawn in (1, 0.75, 0.15); all others in (0.15, 0.9, 1).
            float red = shape.next() ? 1.0F : 0.15F;
            float green = shape.next() ? 0.75F : 0.9F;
            float blue = shape.next() ? 0.15F : 1.0F;
            // Each box is shifted by minus the camera position, so its coordinates are
            // camera-relative.
            AABB box = shape.bounds().m_82386_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
            // Radial shapes become rings; the others use LevelRenderer's box outline at alpha 0.8.
            if (shape.radial()) rings(pose, vertex, box, red, green, blue);
            else LevelRenderer.m_109646_(pose, vertex, box, red, green, blue, 0.80F);
        }
        pose.m_85849_();
        buffers.m_109912_(PreviewLines.TYPE);
    }

    // Draws three circles (one per axis plane) around the box centre
    private static void rings(PoseStack pose, VertexConsumer vertex, AABB box, float red, float green, float blue) {
        Vec3 center = box.m_82399_();
        // The radius is half of m_82362_; for example, a value of 10 gives rings of radius 5.
        double radius = box.m_82362_() / 2.0D;
        // Plane 0 offsets x and z, plane 1 offsets x and y, and plane 2 offsets y and z, giving
        // one circle in each axis plane.
        for (int plane = 0; plane < 3; plane++) {
            // There are 64 segments of π/32 each, so the last one ends at 2π and closes the
            // circle. For example, segment 16 starts at π/2, where cos is 0 and sin is 1, so with
            // radius 5 it starts 5 units along the plane's second axis.
            for (int segment = 0; segment < 64; segment++) {
                double angle = segment * Math.PI / 32.0D;
                double nextAngle = (segment + 1) * Math.PI / 32.0D;
                double lowA = Math.cos(angle) * radius;
                double lowB = Math.sin(angle) * radius;
                double highA = Math.cos(nextAngle) * radius;
                double highB = Math.sin(nextAngle) * radius;
                Vec3 from = center.m_82520_(
                        plane == 2 ? 0.0D : lowA,
                        plane == 0 ? 0.0D : (plane == 1 ? lowB : lowA),
                        plane == 0 ? lowB : (plane == 1 ? 0.0D : lowB)
                );
                Vec3 to = center.m_82520_(
                        plane == 2 ? 0.0D : highA,
                        plane == 0 ? 0.0D : (plane == 1 ? highB : highA),
                        plane == 0 ? highB : (plane == 1 ? 0.0D : highB)
                );
                // Each vertex carries the segment's unit direction as its normal, which the LINES
                // vertex format requires.
                Vec3 normal = to.m_82546_(from).m_82541_();
                // Each segment emits its own pair of vertices, as LINES mode expects; rings use
                // alpha 0.65 instead of the box outline's 0.8.
                for (Vec3 point : new Vec3[]{from, to}) {
                    vertex.m_252986_(pose.m_85850_().m_252922_(), (float) point.f_82479_, (float) point.f_82480_, (float) point.f_82481_)
                            .m_85950_(red, green, blue, 0.65F)
                            .m_252939_(pose.m_85850_().m_252943_(), (float) normal.f_82479_, (float) normal.f_82480_, (float) normal.f_82481_)
                            .m_5752_();
                }
            }
        }
    }

    /**
     * Subclassing gives access to RenderType's protected m_173215_ factory and its state-shard
     * constants; the constructor only passes its arguments to the superclass.
     */
    private static final class PreviewLines extends RenderType {
        /**
         * The type uses a 4096 buffer size, a 2.0 line width through LineStateShard, RenderType's
         * own constants for the other shards, and false for m_110691_.
         */
        private static final RenderType TYPE = m_173215_(
                "slimic_work_area",
                DefaultVertexFormat.f_166851_,
                VertexFormat.Mode.LINES,
                4096,
                false,
                false,
                CompositeState.m_110628_()
                        .m_173292_(f_173095_)
                        .m_110673_(new LineStateShard(OptionalDouble.of(2.0D)))
                        .m_110685_(f_110139_)
                        .m_110663_(f_110111_)
                        .m_110687_(f_110115_)
                        .m_110661_(f_110110_)
                        .m_110691_(false)
        );

        private PreviewLines(String name, VertexFormat format, VertexFormat.Mode mode, int size, boolean affectCrumbling, boolean sortOnUpload, Runnable setup, Runnable clear) {
            super(name, format, mode, size, affectCrumbling, sortOnUpload, setup, clear);
        }
    }
}
