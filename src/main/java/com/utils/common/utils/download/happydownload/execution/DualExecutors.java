/*
 * Builds two five-thread priority pools whose workers set their Android thread priority inside the
 * new thread before running each task. One pool uses the caller's priority value and the other a
 * fixed value of -1.
 */
package com.utils.common.utils.download.happydownload.execution;

import android.os.Process;

import java.util.concurrent.ThreadFactory;

public class DualExecutors {
    private final PriorityThreadPool highPriorityExecutor, lowPriorityExecutor;

    public DualExecutors(int highPriority) {
        PriorityThreadFactory priorityThreadFactory = new PriorityThreadFactory(highPriority);

        // -1 is passed straight to Process.setThreadPriority, the same way as the caller's value.
        PriorityThreadFactory threadFactory = new PriorityThreadFactory(-1);

        highPriorityExecutor = new PriorityThreadPool(priorityThreadFactory);
        // The 5 here and the one-argument constructor's default of 5 are both replaced by
        // setPoolSizes, so each pool runs at most five threads.
        lowPriorityExecutor = new PriorityThreadPool(threadFactory, 5);
    }

    public PriorityThreadPool getLowPriorityExecutor() {
        return lowPriorityExecutor;
    }

    public PriorityThreadPool getHighPriorityExecutor() {
        return highPriorityExecutor;
    }

    class PriorityThreadFactory implements ThreadFactory {
        private final int priority;

        public PriorityThreadFactory(int priority) {
            this.priority = priority;
        }

        @Override
        public Thread newThread(final Runnable runnable) {
            // Applies the thread priority inside the new thread before running the task
            Runnable wrapperRunnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        // Process.setThreadPriority acts on the calling thread, so it must run
                        // inside the wrapper rather than in newThread. Any failure is ignored so
                        // the task still runs.
                        Process.setThreadPriority(priority);
                    } catch (Throwable ignored) {

                    }

                    runnable.run();
                }
            };

            return new Thread(wrapperRunnable);
        }
    }

}
