/*
 * An immutable report of a worker's order, its state, the reason it is blocked and the supplies it
 * asks for. The two factories fill in Reason.NONE with no requests, or State.BLOCKED with a given
 * reason.
 */
package io.github.tordetix.slimic.entity;

import java.util.Set;

public record WorkStatus(WorkStatus.Order order, WorkStatus.State state, WorkStatus.Reason reason,
        Set<WorkStatus.Request> requests) {
    public enum Order {
        FOLLOW,
        WAIT,
        MINE,
        HAUL,
        MONITOR,
        FIGHT,
        CLEAN,
        FARM,
        LOG,
        ROAM,
        HEAL,
        STORE,
        FISH,
        TUNNEL
    }

    public enum State {
        IDLE,
        ACTIVE,
        BLOCKED,
        COMPLETE
    }

    public enum Reason {
        NONE,
        INVENTORY_FULL,
        TOOL_MISSING,
        TOOL_TIER,
        EXHAUSTED,
        NO_STORAGE,
        STORAGE_FULL,
        UNREACHABLE,
        SUPPORT_MISSING,
        DISABLED,
        SEEDS_MISSING,
        BUCKET_MISSING,
        COBBLESTONE_MISSING,
        SLIMEBALLS_MISSING,
        MATERIAL_MISSING
    }

    public enum Request {
        CARGO_PICKUP,
        TOOL_SUPPLY,
        BUCKET_SUPPLY,
        COBBLESTONE_SUPPLY,
        SLIMEBALL_SUPPLY,
        MATERIAL_SUPPLY
    }

    public WorkStatus {
        // An unmodifiable copy, so later changes to the caller's set have no effect, and null
        // elements are rejected.
        requests = Set.copyOf(requests);
    }

    public static WorkStatus of(Order order, State state) {
        return new WorkStatus(order, state, Reason.NONE, Set.of());
    }

    public static WorkStatus blocked(Order order, Reason reason, Request... requests) {
        // Set.of throws IllegalArgumentException if the same Request is passed twice.
        return new WorkStatus(order, State.BLOCKED, reason, Set.of(requests));
    }

    public boolean requests(Request request) {
        return requests.contains(request);
    }
}
