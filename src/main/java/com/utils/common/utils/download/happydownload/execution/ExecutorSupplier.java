package com.utils.common.utils.download.happydownload.execution;

import android.os.Process;

/**
 * Holds the one pair of thread pools that run happydownload requests.
 */
public final class ExecutorSupplier {

    private static final ExecutorSupplier INSTANCE = new ExecutorSupplier();

    private final DualExecutors executors = new DualExecutors(Process.THREAD_PRIORITY_FOREGROUND);

    private ExecutorSupplier() {
    }

    public static ExecutorSupplier getInstance() {
        return INSTANCE;
    }

    public DualExecutors getExecutors() {
        return executors;
    }
}
