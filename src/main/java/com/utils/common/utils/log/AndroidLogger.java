/*
 * Sends each LogSink call straight to the android.util.Log method of the same priority, passing
 * tag, message and throwable through unchanged. It keeps no state of its own, so one instance can
 * serve every caller.
 */
package com.utils.common.utils.log;

import android.util.Log;

public class AndroidLogger implements LogSink {

    @Override
    public void warnThrowable(String tag, Throwable tr) {
        // Uses the Log.w overload without a message, so only the throwable and its stack trace are
        // printed.
        Log.w(tag, tr);
    }

    @Override
    public void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    @Override
    public void warnWithThrowable(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    @Override
    public void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void verbose(String tag, String msg) {
        Log.v(tag, msg);
    }

    @Override
    public void errorWithThrowable(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    @Override
    public void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    @Override
    public void debugWithThrowable(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    @Override
    public void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    @Override
    public void infoWithThrowable(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }
}
