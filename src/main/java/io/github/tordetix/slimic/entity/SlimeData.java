/*
 * Decides from SlimeDataVersion whether a saved slime tag can be loaded, and upgrades loadable
 * tags to VERSION on a copy.
 */
package io.github.tordetix.slimic.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

/** Version check and migration for saved slime data. */
public final class SlimeData {
    public static final int VERSION = 1;
    public static final String VERSION_KEY = "SlimeDataVersion";

    private SlimeData() {}

    public static boolean canLoad(CompoundTag tag) {
        // Tags without a version key are accepted.
        if (!tag.m_128441_(VERSION_KEY))
            return true;
        // A key of another type, a negative value or one newer than VERSION is rejected.
        if (!tag.m_128425_(VERSION_KEY, Tag.TAG_INT) || tag.m_128451_(VERSION_KEY) < 0
                || tag.m_128451_(VERSION_KEY) > VERSION)
            return false;
        return true;
    }

    public static CompoundTag migrate(CompoundTag tag) {
        // Unloadable tags come back as an unchanged copy.
        CompoundTag migrated = tag.m_6426_();
        if (canLoad(migrated)) {
            migrated.m_128405_(VERSION_KEY, VERSION);
            ProfessionHealth.migrate(migrated);
            // A non-finite AbsorptionAmount is reset to 0.
            if (!Float.isFinite(migrated.m_128457_("AbsorptionAmount")))
                migrated.m_128350_("AbsorptionAmount", 0.0f);
        }
        return migrated;
    }
}
