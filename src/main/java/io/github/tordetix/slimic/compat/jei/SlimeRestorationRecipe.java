/*
 * Models one JEI restoration page per AncientSlime role and derives every slot's contents from the
 * role alone.
 */
package io.github.tordetix.slimic.compat.jei;

import io.github.tordetix.slimic.entity.AncientSlime;
import io.github.tordetix.slimic.item.AncientSlimeCoreItem;
import io.github.tordetix.slimic.registry.ModItems;

import java.util.Arrays;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/**
 * One restoration entry per Ancient Slime role, shown with its creative
 * Ancient Slime Core.
 */
public record SlimeRestorationRecipe(AncientSlime.Role role) {
    public static List<SlimeRestorationRecipe> all() {
        // Pages follow the enum's declaration order, so a new role gets a page automatically. The
        // switch expression in result has no default, so a new role also has to be added there or
        // compilation fails.
        return Arrays.stream(AncientSlime.Role.values()).map(SlimeRestorationRecipe::new).toList();
    }

    public ItemStack core() { return AncientSlimeCoreItem.creativeVariant(role); }
    public ItemStack reagent() {
        // Mine roles take an old command fragment and every other role takes an ancient command
        // seal.
        return new ItemStack(role.isMine()
            ? ModItems.OLD_COMMAND_FRAGMENT.get() : ModItems.ANCIENT_COMMAND_SEAL.get());
    }

    public ItemStack result() {
        Item item = switch (role) {
            // GUARD and MINE_GUARD both restore to the royal guard slime, so two pages show the
            // same result.
            case GUARD, MINE_GUARD -> ModItems.ROYAL_GUARD_SLIME.get();
            case MINING -> ModItems.ANCIENT_MINING_SLIME.get();
            case TUNNEL -> ModItems.ANCIENT_TUNNEL_SLIME.get();
            case COMMAND -> ModItems.COMMAND_SLIME.get();
            case TRANSPORT -> ModItems.TRANSPORT_SLIME.get();
        };
        return new ItemStack(item);
    }
}
