/*
 * Routes every Logger call to AppLog under one tag fixed at construction, mapping levels as coded.
 * logWarning writes at AppLog's error level and logError at its warn level. logInfo and logMessage
 * write at debug, and logVerbose and logTrace write at verbose.
 */
package com.welderel.utils;

import com.galletix.utils.Logger;
import com.utils.common.utils.log.AppLog;

public abstract class TaggedLogger implements Logger {
    private final String tag;

    public TaggedLogger(final String tag) {
        this.tag = tag;
    }

    @Override
    public void logWarning(final String message, final Throwable t) {
        AppLog.errorWithThrowable(tag, message, t);
    }

    @Override
    public void logMessage(final String message) {
        AppLog.debug(tag, message);
    }

    /**
     * Each enabled check asks AppLog about this tag at a fixed Android level: error checks WARN,
     * info checks DEBUG, warn checks ERROR and debug checks VERBOSE.
     */
    @Override
    public boolean isErrorEnabled() {
        return AppLog.isLevelEnabledForTag(tag, android.util.Log.WARN);
    }

    @Override
    public boolean isInfoEnabled() {
        return AppLog.isLevelEnabledForTag(tag, android.util.Log.DEBUG);
    }

    @Override
    public void logInfo(final String message) {
        AppLog.debug(tag, message);
    }

    @Override
    public boolean isWarnEnabled() {
        return AppLog.isLevelEnabledForTag(tag, android.util.Log.ERROR);
    }

    @Override
    public boolean isDebugEnabled() {
        return AppLog.isLevelEnabledForTag(tag, android.util.Log.VERBOSE);
    }

    @Override
    public void logDebug(final String message, final Throwable t) {
        AppLog.debugWithThrowable(tag, message, t);
    }

    @Override
    public void logError(final String message, final Throwable t) {
        AppLog.warnWithThrowable(tag, message, t);
    }

    @Override
    public void logVerbose(final String message) {
        AppLog.verbose(tag, message);
    }

    @Override
    public void logTrace(final String message) {
        AppLog.verbose(tag, message);
    }
}
