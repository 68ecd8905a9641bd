// Stand-in for the Bukkit API's scheduled task.
package org.bukkit.scheduler;

/**
 * A concrete class here, where Bukkit's BukkitTask is an interface.
 */
public class BukkitTask {
    final Runnable runnable;
    final long period;
    long nextRun;
    private boolean cancelled;

    BukkitTask(Runnable runnable, long nextRun, long period) {
        this.runnable = runnable;
        this.nextRun = nextRun;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
