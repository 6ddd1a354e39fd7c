package com.galletix.appupgrade;

/**
 * Runs a given action on the main (UI) thread; MainThreadExecutorImpl does this by posting to the
 * main looper.
 */
interface MainThreadExecutor {
    void execute(Runnable action);
}
