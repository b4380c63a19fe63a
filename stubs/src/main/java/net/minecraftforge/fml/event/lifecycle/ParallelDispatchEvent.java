// Stand-in for Minecraft Forge 47 (1.20.1): net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent. Written from the mod's calls; no part of the mod.
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

/** A setup event whose enqueued work runs after dispatch, when the host calls runEnqueuedWork(). */
public class ParallelDispatchEvent extends Event implements IModBusEvent {
    private final List<Runnable> work = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable runnable) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        work.add(() -> {
            try {
                runnable.run();
                future.complete(null);
            } catch (Throwable t) {
                future.completeExceptionally(t);
                throw t;
            }
        });
        return future;
    }

    public <T> CompletableFuture<T> enqueueWork(Supplier<T> supplier) {
        CompletableFuture<T> future = new CompletableFuture<>();
        work.add(() -> {
            try {
                future.complete(supplier.get());
            } catch (Throwable t) {
                future.completeExceptionally(t);
                throw t;
            }
        });
        return future;
    }

    /** Runs the work enqueued so far, in order (the launcher calls it after posting the event). */
    public void runEnqueuedWork() {
        List<Runnable> pending = new ArrayList<>(work);
        work.clear();
        for (Runnable r : pending) r.run();
    }
}
