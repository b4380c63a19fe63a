/*
 * Sends one companion's work-area preview from server to client: dimension, entity id, companion
 * UUID, a planned flag, and up to eight boxes that each carry radial and next flags. encode and
 * decode mirror each other field for field, and decode rebuilds a SlimeWorkArea from the shapes it
 * reads. handle queues the result to WorkAreaPreview on the main thread, and only on the client.
 */
package io.github.tordetix.slimic.network;

import io.github.tordetix.slimic.client.WorkAreaPreview;
import io.github.tordetix.slimic.entity.SlimeWorkArea;

import java.util.ArrayList;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record WorkAreaPacket(ResourceLocation dimension, int entityId, UUID companion, SlimeWorkArea area) {
    public void encode(FriendlyByteBuf buffer) {
        buffer.m_130085_(dimension); buffer.m_130130_(entityId); buffer.m_130077_(companion);
        // The shape count goes out as one byte and is read back unsigned, then capped at eight.
        buffer.writeBoolean(area.planned()); buffer.writeByte(area.shapes().size());
        for (SlimeWorkArea.Shape shape : area.shapes()) {
            // The six doubles are written in a fixed order that must match the order of the six
            // AABB constructor arguments used in decode.
            AABB b = shape.bounds(); buffer.writeDouble(b.f_82288_); buffer.writeDouble(b.f_82289_);
            buffer.writeDouble(b.f_82290_); buffer.writeDouble(b.f_82291_); buffer.writeDouble(b.f_82292_);
            buffer.writeDouble(b.f_82293_); buffer.writeBoolean(shape.radial()); buffer.writeBoolean(shape.next());
        }
    }

    public static WorkAreaPacket decode(FriendlyByteBuf buffer) {
        ResourceLocation dimension = buffer.m_130281_(); int entityId = buffer.m_130242_();
        UUID companion = buffer.m_130259_(); boolean planned = buffer.readBoolean();
        int count = buffer.readUnsignedByte();
        // Each shape takes 6 × 8 + 2 = 50 bytes, so eight shapes make 400 bytes; a count of 9 is
        // rejected before any shape data is read.
        if (count > 8) throw new IllegalArgumentException("Oversized work-area preview");
        ArrayList<SlimeWorkArea.Shape> shapes = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            AABB bounds = new AABB(buffer.readDouble(), buffer.readDouble(), buffer.readDouble(),
                    buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
            // The two booleans are read as radial then next, matching the order written in encode.
            shapes.add(new SlimeWorkArea.Shape(bounds, buffer.readBoolean(), buffer.readBoolean()));
        }
        return new WorkAreaPacket(dimension, entityId, companion, new SlimeWorkArea(planned, shapes));
    }

    public static void handle(WorkAreaPacket message, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // The nested supplier keeps WorkAreaPreview from being loaded on a dedicated server, where
        // the packet is marked handled but otherwise ignored.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> WorkAreaPreview.receive(message)));
        context.setPacketHandled(true);
    }
}
