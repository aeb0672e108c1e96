// Stand-in for a Spigot 1.20.4 server's scheduler: main-thread tasks run when a tick is run,
// asynchronous tasks run at once on threads of their own. Not a real server.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInScheduler implements BukkitScheduler {
    private final List<Task> tasks = new ArrayList<>();
    private final List<Future<?>> pending = new ArrayList<>();
    private final ExecutorService async = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "Scheduler async");
        thread.setDaemon(true);
        return thread;
    });
    private long currentTick;

    private static final class Task implements BukkitTask {
        private final Plugin owner;
        private final Runnable runnable;
        private final long period;
        private long nextRun;
        private volatile boolean cancelled;

        private Task(Plugin owner, Runnable runnable, long nextRun, long period) {
            this.owner = owner;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        private void run() {
            try {
                runnable.run();
            } catch (Throwable e) {
                owner.getLogger().log(Level.WARNING, "Plugin " + owner.getName() + " generated an exception while executing task", e);
            }
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void cancel() {
            cancelled = true;
        }
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 0, -1);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, -1);
    }

    /**
     * A delay of 0 runs the task on the next tick, as on a real server.
     */
    @Override
    public synchronized BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // A period of 0 runs once here, while Spigot treats it as 1, every tick.
        Task scheduled = new Task(plugin, task, currentTick + Math.max(1, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    @Override
    public synchronized BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        Task scheduled = new Task(plugin, task, currentTick, -1);
        pending.add(async.submit(() -> {
            if (!scheduled.cancelled) {
                scheduled.run();
            }
        }));
        return scheduled;
    }

    synchronized void cancelTasks(Plugin plugin) {
        tasks.removeIf(task -> task.owner == plugin);
    }

    /**
     * Waits until every asynchronous task handed out so far, and those they hand out, has ended.
     */
    public void awaitAsync() {
        while (true) {
            Future<?> next;
            synchronized (this) {
                if (pending.isEmpty()) {
                    return;
                }
                next = pending.remove(0);
            }
            try {
                next.get();
            } catch (InterruptedException | ExecutionException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Runs one tick without sleeping: first the asynchronous tasks still running end, then the
     * main-thread tasks that are due run.
     */
    public void tick() {
        // A real server never waits for asynchronous tasks before a tick.
        awaitAsync();
        List<Task> due;
        synchronized (this) {
            currentTick++;
            due = tasks.stream().filter(task -> task.nextRun <= currentTick).toList();
        }
        for (Task task : due) {
            if (!task.cancelled) {
                task.run();
            }
            synchronized (this) {
                if (task.period > 0 && !task.cancelled) {
                    task.nextRun += task.period;
                } else {
                    tasks.remove(task);
                }
            }
        }
    }
}
