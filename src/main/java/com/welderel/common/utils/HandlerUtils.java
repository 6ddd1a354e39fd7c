/*
 * Helpers for Looper thread affinity: build a main-looper Handler, test whether the current thread
 * owns a given looper, and run a task either inline or by posting it.
 */
package com.welderel.common.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

public abstract class HandlerUtils {

    public static final Handler createMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static final boolean isMainThread() {
        final Looper mainLooper = Looper.getMainLooper();
        // A thread without a looper gets null from myLooper, so it never counts as the main
        // thread.
        return (mainLooper != null) && (Looper.myLooper() == mainLooper);
    }

    public static final boolean isCurrentLooper(final Handler hndlr) {
        if (hndlr == null) {
            return false;
        }

        return hndlr.getLooper() == Looper.myLooper();
    }

    /**
     * Runs the task directly when already on the handler's looper, otherwise posts it.
     * Returns null when either argument is null.
     */
    @Nullable
    public static final Boolean runOnHandler(final Handler hndlr, final Runnable use) {
        if ((hndlr == null) || (use == null)) {
            return null;
        }

        // A result of true means the task already ran on this thread, and false means it was only
        // queued; the value returned by post is ignored.
        if (hndlr.getLooper() == Looper.myLooper()) {
            use.run();
            return true;
        } else {
            hndlr.post(use);
            return false;
        }
    }
}
