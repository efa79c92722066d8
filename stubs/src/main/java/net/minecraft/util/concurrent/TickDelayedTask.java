// Stand-in for Minecraft 1.16.5: a task queued on the server; the server runs it on its next tick.
package net.minecraft.util.concurrent;

public class TickDelayedTask implements Runnable {
    private final Runnable task;

    /** The scheduled tick is not used: the stand-in server runs every queued task on its next tick. */
    public TickDelayedTask(int scheduledTime, Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.run();
    }
}
