// Stand-in for Minecraft 1.20.1: net.minecraft.world.entity.EquipmentSlot. Written from the mod's calls; no part of the mod.
package net.minecraft.world.entity;

public enum EquipmentSlot {
    MAINHAND(EquipmentSlot.Type.HAND, 0, 0, "mainhand"),
    OFFHAND(EquipmentSlot.Type.HAND, 1, 5, "offhand"),
    FEET(EquipmentSlot.Type.ARMOR, 0, 1, "feet"),
    LEGS(EquipmentSlot.Type.ARMOR, 1, 2, "legs"),
    CHEST(EquipmentSlot.Type.ARMOR, 2, 3, "chest"),
    HEAD(EquipmentSlot.Type.ARMOR, 3, 4, "head");

    private final EquipmentSlot.Type f_20730_;
    private final int f_20731_;

    /**
     * The filter flag and name are ignored here; vanilla keeps both and can find a slot by its
     * name.
     */
    EquipmentSlot(EquipmentSlot.Type type, int index, int filterFlag, String name) {
        this.f_20730_ = type;
        this.f_20731_ = index;
    }

    public EquipmentSlot.Type m_20743_() { return f_20730_; }
    public int m_20749_() { return f_20731_; }

    public enum Type {
        HAND, ARMOR;
    }
}
