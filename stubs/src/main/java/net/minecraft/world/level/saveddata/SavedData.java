// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.saveddata.SavedData. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.saveddata;

import java.io.File;
import java.io.IOException;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NbtUtils;

/** Data kept in a world's data folder; written (gzip NBT, {"data": ...}) when dirty. */
public abstract class SavedData {
    private boolean dirty;

    public SavedData() {}

    /** save(tag) */
    public abstract CompoundTag m_7176_(CompoundTag tag);
    /** setDirty() */
    public void m_77762_() { m_77760_(true); }
    /** setDirty(dirty) */
    public void m_77760_(boolean dirty) { this.dirty = dirty; }
    /** isDirty */
    public boolean m_77764_() { return dirty; }
    /** save(file): writes the data when dirty */
    public void m_77757_(File file) {
        if (!m_77764_()) return;
        CompoundTag root = new CompoundTag();
        root.m_128365_("data", m_7176_(new CompoundTag()));
        NbtUtils.m_264171_(root);
        try {
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            NbtIo.m_128944_(root, file);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException("Could not save data " + this, e);
        }
        m_77760_(false);
    }
}
