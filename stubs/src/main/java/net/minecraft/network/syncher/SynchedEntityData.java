// Stand-in for Minecraft 1.20.1: net.minecraft.network.syncher.SynchedEntityData. Written from the mod's calls; no part of the mod.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import net.minecraft.world.entity.Entity;

/** A plain map of accessor id to value, as the entity defines, reads and sets it. */
public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_POOL = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, DataItem<?>> items = new LinkedHashMap<>();

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    /** defineId: ids continue from the nearest superclass that defined some */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> type, EntityDataSerializer<T> serializer) {
        int id;
        if (ID_POOL.containsKey(type)) {
            id = ID_POOL.get(type) + 1;
        } else {
            int next = 0;
            Class<?> c = type;
            while (c != null && c != Entity.class) {
                c = c.getSuperclass();
                if (c != null && ID_POOL.containsKey(c)) { next = ID_POOL.get(c) + 1; break; }
            }
            id = next;
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        ID_POOL.put(type, id);
        return serializer.m_135021_(id);
    }

    /** define */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        int id = key.m_135015_();
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        if (items.containsKey(id)) throw new IllegalArgumentException("Duplicate id value for " + id + "!");
        items.put(id, new DataItem<>(value));
    }

    /** hasItem (stand-in helper) */
    public boolean has(EntityDataAccessor<?> key) { return items.containsKey(key.m_135015_()); }

    @SuppressWarnings("unchecked")
    private <T> DataItem<T> item(EntityDataAccessor<T> key) {
        DataItem<?> item = items.get(key.m_135015_());
        if (item == null) throw new IllegalArgumentException("Unknown data item " + key.m_135015_() + " for " + entity);
        return (DataItem<T>) item;
    }

    /** get */
    public <T> T m_135370_(EntityDataAccessor<T> key) { return item(key).value; }

    /** set */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) { m_276349_(key, value, false); }

    /** set(key, value, force) */
    public <T> void m_276349_(EntityDataAccessor<T> key, T value, boolean force) {
        DataItem<T> item = item(key);
        // The game also marks the item and the data dirty so the change is sent to clients, and
        // calls the entity's onSyncedDataUpdated with the key; here only the value is stored.
        if (force || !Objects.equals(value, item.value)) {
            item.value = value;
        }
    }

    public static class DataItem<T> {
        T value;
        DataItem(T value) { this.value = value; }
    }
}
