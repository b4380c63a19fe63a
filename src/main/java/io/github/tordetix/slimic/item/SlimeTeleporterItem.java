/*
 * Binds a teleporter stack to one EnderSlime and moves the player who uses it next to that slime.
 * bound writes the slime's UUID as "Companion" and its owner UUID as "Owner" into a new stack's
 * tag. The use override calls teleport for a ServerPlayer. teleport first checks the stored tag
 * against CompanionRegistry, then checks the live entity in its recorded dimension. It then finds
 * a landing spot and moves the player through CompanionTeleport. Only after a successful move does
 * it call completeTeleport and report the slime to the registry.
 */
package io.github.tordetix.slimic.item;

import io.github.tordetix.slimic.entity.CompanionRegistry;
import io.github.tordetix.slimic.entity.CompanionTeleport;
import io.github.tordetix.slimic.entity.EnderSlime;
import io.github.tordetix.slimic.registry.ModItems;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class SlimeTeleporterItem extends Item {
    public SlimeTeleporterItem(Properties properties) {
        super(properties);
    }

    public static ItemStack bound(EnderSlime slime) {
        ItemStack stack = new ItemStack(ModItems.SLIME_TELEPORTER.get());
        stack.m_41784_().m_128362_("Companion", slime.m_20148_());
        stack.m_41784_().m_128362_("Owner", slime.m_21805_());
        return stack;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // When the level flag is set, the stack is returned before teleport is reached, so
        // registry lookups and moves only happen in the branch below.
        if (level.f_46443_) {
            return InteractionResultHolder.m_19090_(stack);
        }
        if (player instanceof ServerPlayer serverPlayer && teleport(serverPlayer, stack)) {
            player.m_36335_().m_41524_(this, 20);
            return InteractionResultHolder.m_19096_(stack);
        }
        // Every teleport failure ends here with the same teleporter_unavailable message, and so
        // does a player that is not a ServerPlayer.
        player.m_5661_(Component.m_237115_("message.slimic.teleporter_unavailable"), true);
        return InteractionResultHolder.m_19100_(stack);
    }

    /**
     * Returns false unless the stack is this item and its tag holds both UUIDs. The player must
     * also be alive and pass the other player check.
     */
    public static boolean teleport(ServerPlayer player, ItemStack stack) {
        if (!stack.m_150930_(ModItems.SLIME_TELEPORTER.get())
                || !stack.m_41782_()
                || player.m_5833_()
                || !player.m_6084_()
                || !stack.m_41783_().m_128403_("Companion")
                || !stack.m_41783_().m_128403_("Owner")) {
            return false;
        }
        CompanionRegistry registry = CompanionRegistry.get(player.f_8924_);
        var entry = registry.find(stack.m_41783_().m_128342_("Companion"));
        // The entry must be in the world, pinned, and owned by the UUID stored on the stack.
        // registry.owns must also accept the using player, so a stack held by someone else fails
        // unless the registry links them to that owner.
        if (entry == null
                || entry.location() != CompanionRegistry.Location.WORLD
                || !entry.pinned()
                || !entry.owner().equals(stack.m_41783_().m_128342_("Owner"))
                || !registry.owns(entry.owner(), player.m_20148_())) {
            return false;
        }
        // The entry's dimension string is parsed. An unparsable value yields null and a false
        // result instead of an exception.
        ResourceLocation dimensionId = ResourceLocation.m_135820_(entry.dimension());
        if (dimensionId == null) {
            return false;
        }
        ServerLevel target = player.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, dimensionId));
        // The registry entry alone is not enough: the target level must hold a live, pinned
        // EnderSlime with that UUID that the player can manage. Its stamina must be full, so a
        // slime at 9 of 10 stamina blocks the teleport.
        if (target == null || !(target.m_8791_(entry.id()) instanceof EnderSlime slime)
                || !slime.m_6084_() || !slime.isPinned() || !slime.canManage(player)
                || slime.getStamina() < slime.getMaxStamina()) {
            return false;
        }
        Vec3 landing = CompanionTeleport.landing(target, player, slime.m_20183_(), 0, 4);
        // The supplier repeats the liveness, pin, permission, full-stamina and owner checks, plus
        // the entity's other state flag. This lets CompanionTeleport.player evaluate them again at
        // move time. A null landing fails before any move.
        if (landing == null || !CompanionTeleport.player(player, target, landing, () -> slime.m_6084_()
                && !slime.m_213877_()
                && slime.isPinned()
                && slime.canManage(player)
                && slime.getStamina() >= slime.getMaxStamina()
                && entry.owner().equals(slime.m_21805_()))) {
            return false;
        }
        slime.completeTeleport();
        registry.observe(slime);
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> components, TooltipFlag flag) {
        // The tooltip shows the bound text whenever the tag has a Companion key, even if the Owner
        // key is missing.
        components.add(Component.m_237115_(stack.m_41782_() && stack.m_41783_().m_128403_("Companion")
                ? "item.slimic.slime_teleporter.bound"
                : "item.slimic.slime_teleporter.unbound"));
    }
}
