/*
 * Logger whose log methods do nothing and whose four is*Enabled checks all return false, so
 * callers that test a level first never build the message. LogManager falls back to it through
 * NoOpLoggerFactory.
 */
package com.galletix.utils;

public final class NoOpLogger implements Logger {

    @Override
    public void logTrace(String msg) {

    }

    @Override
    public void logDebug(String msg, Throwable ex) {

    }

    @Override
    public void logInfo(String msg) {

    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public boolean isInfoEnabled() {
        return false;
    }

    @Override
    public boolean isErrorEnabled() {
        return false;
    }

    @Override
    public boolean isWarnEnabled() {
        return false;
    }

    @Override
    public void logMessage(String msg) {

    }

    @Override
    public void logWarning(String msg, Throwable ex) {

    }

    @Override
    public void logError(String s, Throwable ex) {

    }

    @Override
    public void logVerbose(String msg) {

    }

}
