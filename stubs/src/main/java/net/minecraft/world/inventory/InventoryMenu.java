// Stand-in for Minecraft 1.20.1: net.minecraft.world.inventory.InventoryMenu. Written from the mod's calls; no part of the mod.
package net.minecraft.world.inventory;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The player's own menu: vanilla slot order (0 result, 1-4 crafting grid, 5-8 armor, 9-35 main, 36-44 hotbar, 45 offhand); no crafting. */
public class InventoryMenu extends AbstractContainerMenu {
    public InventoryMenu(Inventory inventory, boolean active, Player owner) {
        super(null, 0);
        SimpleContainer crafting = new SimpleContainer(5);
        for (int i = 0; i < 5; ++i) this.m_38897_(new Slot(crafting, i, 0, 0));
        for (int i = 0; i < 4; ++i) this.m_38897_(new Slot(inventory, 39 - i, 8, 8 + i * 18));
        for (int row = 0; row < 3; ++row) for (int col = 0; col < 9; ++col) this.m_38897_(new Slot(inventory, col + (row + 1) * 9, 8 + col * 18, 84 + row * 18));
        for (int col = 0; col < 9; ++col) this.m_38897_(new Slot(inventory, col, 8 + col * 18, 142));
        this.m_38897_(new Slot(inventory, 40, 77, 62));
    }

    @Override public boolean m_6875_(Player player) { return true; }
    @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
}
