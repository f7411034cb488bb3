/* Stand-in for Minecraft's ThreadExecutor: what is handed to execute runs on the next tick. */
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Queue;

public abstract class class_1255 {
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** One tick: runs the tasks queued before it; returns whether there were any. */
    public boolean runTasks() {
        int count = tasks.size();
        for (int i = 0; i < count; i++) {
            tasks.poll().run();
        }
        return count > 0;
    }
}
