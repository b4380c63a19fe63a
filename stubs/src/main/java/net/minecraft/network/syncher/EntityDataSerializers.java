// Stand-in for Minecraft 1.20.1: net.minecraft.network.syncher.EntityDataSerializers. Written from the mod's calls; no part of the mod.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = EntityDataSerializer.m_238095_(FriendlyByteBuf::m_130130_, FriendlyByteBuf::m_130242_);
    /**
     * No copy of the value is defined here, while the game's item stack, compound tag and vector
     * serializers each make one.
     */
    public static final EntityDataSerializer<ItemStack> f_135033_ = new EntityDataSerializer<>() {
        public void m_6856_(FriendlyByteBuf buf, ItemStack v) { buf.m_130055_(v); }
        public ItemStack m_6709_(FriendlyByteBuf buf) { return buf.m_130267_(); }
    };
    public static final EntityDataSerializer<Boolean> f_135035_ = EntityDataSerializer.m_238095_(FriendlyByteBuf::writeBoolean, FriendlyByteBuf::readBoolean);
    public static final EntityDataSerializer<BlockPos> f_135038_ = EntityDataSerializer.m_238095_(FriendlyByteBuf::m_130064_, FriendlyByteBuf::m_130135_);
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = EntityDataSerializer.m_238095_(
            (b, v) -> b.m_236835_(v, FriendlyByteBuf::m_130077_), b -> b.m_236860_(FriendlyByteBuf::m_130259_));
    public static final EntityDataSerializer<CompoundTag> f_135042_ = new EntityDataSerializer<>() {
        public void m_6856_(FriendlyByteBuf buf, CompoundTag v) { buf.m_130079_(v); }
        public CompoundTag m_6709_(FriendlyByteBuf buf) { return buf.m_130260_(); }
    };
    public static final EntityDataSerializer<Vector3f> f_268676_ = new EntityDataSerializer<>() {
        public void m_6856_(FriendlyByteBuf buf, Vector3f v) { buf.writeFloat(v.x()); buf.writeFloat(v.y()); buf.writeFloat(v.z()); }
        public Vector3f m_6709_(FriendlyByteBuf buf) { return new Vector3f(buf.readFloat(), buf.readFloat(), buf.readFloat()); }
    };
}
