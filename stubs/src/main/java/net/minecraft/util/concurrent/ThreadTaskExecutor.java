// Stand-in for Minecraft 1.16.5: a queue of tasks, run later by its owner (the server, on its next tick).
package net.minecraft.util.concurrent;

import java.util.ArrayDeque;
import java.util.Deque;

public abstract class ThreadTaskExecutor<R extends Runnable> {
    private final Deque<R> queue = new ArrayDeque<>();

    /** enqueue. */
    public void func_212871_a_(R task) {
        queue.add(task);
    }

    /** Runs the tasks queued so far; tasks they queue wait for the next call. */
    protected void runQueuedTasks() {
        for (int n = queue.size(); n > 0; n--) queue.poll().run();
    }
}
