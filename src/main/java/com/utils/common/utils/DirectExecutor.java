/*
 * Runs each non-null task immediately on the thread that calls execute, before execute returns;
 * null tasks are ignored.
 */
package com.utils.common.utils;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
    public static final DirectExecutor instance = new DirectExecutor();

    @Override
    public void execute(Runnable runnable) {
        if (runnable != null) {
            runnable.run();
        }
    }
}
