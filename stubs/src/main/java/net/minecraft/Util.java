// Stand-in for Minecraft 1.20.1: net.minecraft.Util. Written from the mod's calls; no part of the mod.
package net.minecraft;

import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

public class Util {
    private static final ExecutorService DIRECT = new AbstractExecutorService() {
        public void execute(Runnable task) { task.run(); }
        // Ignored: tasks still run after shutdown, unlike a real pool.
        public void shutdown() {}
        public List<Runnable> shutdownNow() { return List.of(); }
        public boolean isShutdown() { return false; }
        public boolean isTerminated() { return false; }
        public boolean awaitTermination(long timeout, TimeUnit unit) { return true; }
    };

    /** backgroundExecutor: tasks run at once on the caller's thread (deterministic stand-in) */
    public static ExecutorService m_183991_() { return DIRECT; }
}
