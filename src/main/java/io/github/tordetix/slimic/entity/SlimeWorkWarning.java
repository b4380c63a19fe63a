/*
 * Builds chat components describing a blocked companion and sends them to the players allowed to
 * manage it. identity and reason supply the two arguments that message formats into
 * "message.slimic.herald_blocked". notifyOwners sends that message only on a server level, for a
 * companion that passes m_6084_ and whose work state is BLOCKED.
 */
package io.github.tordetix.slimic.entity;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

public final class SlimeWorkWarning {
    private SlimeWorkWarning() {
    }

    public static Component identity(FriendlySlime worker) {
        // When m_8077_ is true the type name and m_7770_ are combined in the named-companion
        // format, otherwise the type name stands alone.
        return worker.m_8077_()
                ? Component.m_237110_("message.slimic.named_companion",
                worker.m_6095_().m_20676_(), worker.m_7770_())
                : worker.m_6095_().m_20676_();
    }

    public static Component reason(FriendlySlime worker, WorkStatus status) {
        // A fishing slime that is unreachable because it has no water gets a more specific key
        // than the generic unreachable one.
        if (status.reason() == WorkStatus.Reason.UNREACHABLE && worker instanceof FishingSlime fishing
                && fishing.getFishingStatus() == FishingSlime.Status.NO_WATER) {
            return Component.m_237115_("message.slimic"
                    + ".blocked.fishing_site_missing");
        }
        if (status.reason() == WorkStatus.Reason.TOOL_MISSING) {
            // A miner whose required tool slot is 1 asks for a shovel and any other slot for a
            // pickaxe, while unknown worker types fall back to "tool".
            String tool = worker instanceof MiningSlime miner
                    ? miner.getRequiredToolSlot() == 1 ? "shovel" : "pickaxe"
                    : worker instanceof FarmingSlime ? "hoe"
                    : worker instanceof LoggingSlime ? "axe"
                    : worker instanceof FishingSlime ? "fishing_rod"
                    : worker instanceof CombatSlime ? "sword" : "tool";
            return Component.m_237115_("message.slimic"
                    + ".blocked.tool_missing." + tool);
        }
        // Logging slimes report seeds missing as saplings missing, and any other reason uses its
        // lowercased enum name, e.g. UNREACHABLE gives "message.slimic.blocked.unreachable".
        String key = status.reason() == WorkStatus.Reason.SEEDS_MISSING
                && worker instanceof LoggingSlime
                ? "saplings_missing"
                : status.reason().name().toLowerCase(Locale.ROOT);
        return Component.m_237115_("message.slimic.blocked." + key);
    }

    public static Component message(FriendlySlime worker, WorkStatus status) {
        return Component.m_237110_("message.slimic.herald_blocked",
                identity(worker), reason(worker, status));
    }

    public static void notifyOwners(FriendlySlime worker) {
        WorkStatus state = worker.getWorkStatus();
        if (!(worker.m_9236_() instanceof ServerLevel level)
                || !worker.m_6084_() || state.state() != WorkStatus.State.BLOCKED) {
            return;
        }
        // The message is built once and the same component is sent to every qualifying player.
        Component message = message(worker, state);
        for (ServerPlayer player : level.m_7654_().m_6846_().m_11314_()) {
            if (worker.canManage(player)) {
                player.m_213846_(message);
            }
        }
    }
}
