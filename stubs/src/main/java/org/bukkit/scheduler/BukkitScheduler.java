// Stand-in for the Bukkit scheduler: tasks run on the ticks that the server stand-in advances.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;
    private int lastTaskId;

    /** Runs the task on the next tick; returns its id. */
    public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
        schedule(task, 1, 0);
        return ++lastTaskId;
    }

    /** A delay of 0 runs on the next tick, as any shorter delay does; a period of 0 runs once. */
    BukkitTask schedule(Runnable runnable, long delay, long period) {
        BukkitTask task = new BukkitTask(runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    public void tick() {
        currentTick++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (task.isCancelled() || task.nextRun > currentTick) continue;
            if (task.period > 0) task.nextRun += task.period;
            else task.cancel();
            task.runnable.run();
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }
}
