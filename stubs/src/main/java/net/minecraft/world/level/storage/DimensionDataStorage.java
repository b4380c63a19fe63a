// Stand-in for Minecraft 1.20.1: net.minecraft.world.level.storage.DimensionDataStorage. Written from the mod's calls; no part of the mod.
package net.minecraft.world.level.storage;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

/** The saved data of a level, cached by name and read from / written to <dataFolder>/<name>.dat. */
public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final File dataFolder;

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
        dataFolder.mkdirs();
    }

    /** getDataFile */
    private File m_78156_(String name) { return new File(dataFolder, name + ".dat"); }

    /** computeIfAbsent(load, create, name) */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = m_164858_(load, name);
        if (data != null) return data;
        T made = create.get();
        m_164855_(name, made);
        return made;
    }
    /** get(load, name): the cached or stored data, or null */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> load, String name) {
        SavedData cached = cache.get(name);
        if (cached == null && !cache.containsKey(name)) {
            T read = readSavedData(load, name);
            cache.put(name, read);
            return read;
        }
        return (T) cached;
    }
    private <T extends SavedData> T readSavedData(Function<CompoundTag, T> load, String name) {
        File file = m_78156_(name);
        if (!file.exists()) return null;
        try {
            CompoundTag root = m_78158_(name);
            return load.apply(root.m_128469_("data"));
        } catch (Exception e) {
            // A file that fails to load throws here. Minecraft logs the error and returns null, so
            // its computeIfAbsent then creates fresh data.
            throw new IllegalStateException("Error loading saved data: " + name, e);
        }
    }
    /** set */
    public void m_164855_(String name, SavedData data) { cache.put(name, data); }
    /** readTagFromDisk(name): gzip or plain NBT */
    public CompoundTag m_78158_(String name) throws IOException {
        // The tag is returned as read. Minecraft's version takes the expected data version and
        // upgrades older tags through its data fixer.
        File file = m_78156_(name);
        try (PushbackInputStream in = new PushbackInputStream(new FileInputStream(file), 2)) {
            int a = in.read(), b = in.read();
            if (b >= 0) in.unread(b);
            if (a >= 0) in.unread(a);
            if (a == 0x1f && b == 0x8b) return NbtIo.m_128939_(in);
            return NbtIo.m_128928_(new DataInputStream(in));
        }
    }
    /** save: each cached data writes itself (when dirty) */
    public void m_78151_() {
        cache.forEach((name, data) -> {
            if (data != null) data.m_77757_(m_78156_(name));
        });
    }
}
