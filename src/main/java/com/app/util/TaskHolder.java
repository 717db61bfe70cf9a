package com.app.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

/** Background tasks started for one screen, so they can all be cancelled when it goes away. */
public class TaskHolder {

    private final List<Future<?>> tasks = new ArrayList<>();

    public synchronized void add(Future<?> task) {
        if (task != null) {
            tasks.add(task);
        }
    }

    public synchronized void cancelAll() {
        for (Future<?> task : tasks) {
            task.cancel(true);
        }
        tasks.clear();
    }
}
