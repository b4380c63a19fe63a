// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.saveddata.maps.MapItemSavedData. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.saveddata.maps;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/** A map's data: centre, scale, dimension, colours (not drawn) and decorations. */
public class MapItemSavedData extends net.minecraft.world.level.saveddata.SavedData {
    /** centerX */
    public final int f_77885_;
    /** centerZ */
    public final int f_77886_;
    /** dimension */
    public final ResourceKey<Level> f_77887_;
    /** scale */
    public final byte f_77890_;
    /** colors */
    public byte[] f_77891_ = new byte[16384];
    /** locked */
    public final boolean f_77892_;
    private final boolean trackingPosition;
    private final boolean unlimitedTracking;
    private final Map<String, MapDecoration> decorations = new LinkedHashMap<>();

    private MapItemSavedData(int x, int z, byte scale, boolean trackingPosition, boolean unlimitedTracking, boolean locked, ResourceKey<Level> dimension) {
        this.f_77890_ = scale;
        this.f_77885_ = x;
        this.f_77886_ = z;
        this.f_77887_ = dimension;
        this.trackingPosition = trackingPosition;
        this.unlimitedTracking = unlimitedTracking;
        this.f_77892_ = locked;
        m_77762_();
    }

    /** createFresh: centred on the map grid cell holding x, z */
    public static MapItemSavedData m_164780_(double x, double z, byte scale, boolean trackingPosition, boolean unlimitedTracking, ResourceKey<Level> dimension) {
        int size = 128 * (1 << scale);
        int cx = Mth.m_14107_((x + 64.0D) / (double) size);
        int cz = Mth.m_14107_((z + 64.0D) / (double) size);
        return new MapItemSavedData(cx * size + size / 2 - 64, cz * size + size / 2 - 64, scale, trackingPosition, unlimitedTracking, false, dimension);
    }
    /** load */
    public static MapItemSavedData m_164807_(CompoundTag tag) {
        // An empty dimension string becomes the overworld here. Minecraft parses this tag through
        // its dimension codec, which also accepts legacy numeric ids and throws on an invalid
        // value.
        ResourceKey<Level> dimension = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation(tag.m_128461_("dimension").isEmpty() ? "overworld" : tag.m_128461_("dimension")));
        MapItemSavedData data = new MapItemSavedData(tag.m_128451_("xCenter"), tag.m_128451_("zCenter"), (byte) Mth.m_14045_(tag.m_128445_("scale"), 0, 4),
                !tag.m_128441_("trackingPosition") || tag.m_128471_("trackingPosition"), tag.m_128471_("unlimitedTracking"), tag.m_128471_("locked"), dimension);
        byte[] colors = tag.m_128463_("colors");
        if (colors.length == 16384) data.f_77891_ = colors;
        // Markers are kept in one "Decorations" list with id, type, x, y and rot. Minecraft's map
        // data saves banners and frames in lists of their own, and does not write player or target
        // markers to disk.
        ListTag list = tag.m_128437_("Decorations", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag d = list.m_128728_(i);
            data.decorations.put(d.m_128461_("id"), new MapDecoration(MapDecoration.Type.m_77854_(d.m_128445_("type")), d.m_128445_("x"), d.m_128445_("y"), d.m_128445_("rot"), null));
        }
        data.m_77760_(false);
        return data;
    }
    @Override public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128359_("dimension", f_77887_.m_135782_().toString());
        tag.m_128405_("xCenter", f_77885_);
        tag.m_128405_("zCenter", f_77886_);
        tag.m_128344_("scale", f_77890_);
        tag.m_128382_("colors", f_77891_);
        tag.m_128379_("trackingPosition", trackingPosition);
        tag.m_128379_("unlimitedTracking", unlimitedTracking);
        tag.m_128379_("locked", f_77892_);
        ListTag list = new ListTag();
        decorations.forEach((id, d) -> {
            CompoundTag t = new CompoundTag();
            t.m_128359_("id", id);
            t.m_128344_("type", d.m_77803_());
            t.m_128344_("x", d.m_77805_());
            t.m_128344_("y", d.m_77806_());
            t.m_128344_("rot", d.m_77807_());
            list.add(t);
        });
        tag.m_128365_("Decorations", list);
        return tag;
    }

    /** tickCarriedBy: takes the stack's target decorations onto the map */
    public void m_77918_(Player player, ItemStack stack) {
        // The player is ignored, and only the stack's target markers are copied. Minecraft's
        // version also tracks the carrying player, other players and item frames here.
        CompoundTag tag = stack.m_41783_();
        if (tag == null || !tag.m_128425_("Decorations", 9)) return;
        ListTag list = tag.m_128437_("Decorations", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag d = list.m_128728_(i);
            if (!decorations.containsKey(d.m_128461_("id"))) {
                addDecoration(MapDecoration.Type.m_77854_(d.m_128445_("type")), d.m_128461_("id"), d.m_128459_("x"), d.m_128459_("z"), d.m_128459_("rot"));
            }
        }
    }

    private void addDecoration(MapDecoration.Type type, String id, double x, double z, double rotation) {
        int size = 1 << f_77890_;
        float fx = (float) (x - f_77885_) / (float) size;
        float fz = (float) (z - f_77886_) / (float) size;
        // Any marker beyond 63 map pixels is removed here, whatever its type. Minecraft removes
        // only non-player markers and pins players to the edge as off-map icons.
        if (fx < -63.0F || fx > 63.0F || fz < -63.0F || fz > 63.0F) {
            if (decorations.remove(id) != null) m_77762_();
            return;
        }
        byte bx = (byte) ((int) ((double) (fx * 2.0F) + 0.5D));
        byte bz = (byte) ((int) ((double) (fz * 2.0F) + 0.5D));
        byte rot = (byte) ((int) ((rotation + (rotation < 0.0D ? -8.0D : 8.0D)) * 16.0D / 360.0D) & 15);
        decorations.put(id, new MapDecoration(type, bx, bz, rot, null));
        m_77762_();
    }

    /** addTargetDecoration: a decoration stored in the stack's tag */
    public static void m_77925_(ItemStack stack, BlockPos pos, String id, MapDecoration.Type type) {
        ListTag list;
        if (stack.m_41782_() && stack.m_41783_().m_128425_("Decorations", 9)) {
            list = stack.m_41783_().m_128437_("Decorations", 10);
        } else {
            list = new ListTag();
            stack.m_41700_("Decorations", list);
        }
        CompoundTag d = new CompoundTag();
        d.m_128344_("type", type.m_77809_());
        d.m_128359_("id", id);
        d.m_128347_("x", pos.m_123341_());
        d.m_128347_("z", pos.m_123343_());
        d.m_128347_("rot", 180.0D);
        list.add(d);
        if (type.m_77812_()) stack.m_41698_("display").m_128405_("MapColor", type.m_77813_());
    }
}
