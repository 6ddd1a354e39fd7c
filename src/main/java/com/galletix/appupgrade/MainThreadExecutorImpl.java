/*
 * Posts each action to the main looper's queue, so it runs later on the UI thread even when called
 * from that thread.
 */
package com.galletix.appupgrade;

import android.os.Handler;
import android.os.Looper;

public class MainThreadExecutorImpl implements MainThreadExecutor {
    @Override
    public void execute(Runnable action) {
        new Handler(Looper.getMainLooper()).post(action);
    }
}
