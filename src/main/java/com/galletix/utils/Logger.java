/*
 * Logging contract with level checks, so callers can test isDebugEnabled and the like before
 * building a message.
 */
package com.galletix.utils;

public interface Logger {

    void logTrace(String msg);

    void logDebug(String msg, Throwable tr);

    void logInfo(String msg);

    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isErrorEnabled();

    boolean isWarnEnabled();

    void logMessage(String msg);

    void logWarning(String s, Throwable ex);

    void logError(String s, Throwable ex);

    void logVerbose(String msg);

}
