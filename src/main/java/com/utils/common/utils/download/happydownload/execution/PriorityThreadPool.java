/*
 * ThreadPoolExecutor whose queue is a PriorityBlockingQueue. submit wraps each PrioritizedTask in
 * a Comparable FutureTask, so waiting work is taken by priority and then by creation time. Both
 * constructors end up with exactly five threads.
 */
package com.utils.common.utils.download.happydownload.execution;

import com.utils.common.utils.download.happydownload.base.HappyDownloadHelper;

import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PriorityThreadPool extends ThreadPoolExecutor {
    public PriorityThreadPool(ThreadFactory threadFactory) {
        // The queue is unbounded, so the pool would never grow past its core size; setPoolSizes
        // raises core and maximum to 5 so five workers can run.
        super(0, 5, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(), threadFactory);
        setPoolSizes();
    }

    public PriorityThreadPool(ThreadFactory threadFactory, int maximumPoolSize) {
        super(0, maximumPoolSize, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue<Runnable>(), threadFactory);

        setPoolSizes();
    }

    private void setPoolSizes() {
        int threads = 5;
        setCorePoolSize(threads);
        setMaximumPoolSize(threads);
    }

    @Override
    public Future<?> submit(Runnable request) {
        // The cast means the argument must be a PrioritizedTask; any other Runnable throws
        // ClassCastException here.
        PriorityFutureTask priorityFutureTask = new PriorityFutureTask((PrioritizedTask) request);
        execute(priorityFutureTask);

        // The returned future is the one handed to setFuture, so cancel(true) on it removes or
        // interrupts this task.
        return priorityFutureTask;
    }

    private static final class PriorityFutureTask extends FutureTask implements Comparable {
        private final PrioritizedTask task;

        public PriorityFutureTask(PrioritizedTask prioritizedTask) {
            super(prioritizedTask, null);
            task = prioritizedTask;
        }

        // Higher priority first; equal priorities run in creation order
        public int compareWith(PriorityFutureTask otherTask) {
            HappyDownloadHelper.Priority priority = task.getPriority();
            HappyDownloadHelper.Priority otherPriority = otherTask.task.getPriority();

            // A larger ordinal sorts first: ordinals 2 and 0 give 0 - 2 = -2, so this task runs
            // first. On a tie, creation times 1000 and 1500 give -500, so the older task runs
            // first. The long difference is cast to int.
            return priority == otherPriority ? (int) (task.getCreatedTime() - otherTask.task.getCreatedTime()) : otherPriority.ordinal() - priority.ordinal();
        }

        @Override
        public int compareTo(Object o) {
            return compareWith((PriorityFutureTask) o);
        }
    }

}
