package com.utils.common.utils.log;

/**
 * Destination for log output. Debug, info, warn and error each take a message with or without a
 * throwable, verbose takes a message only, and warnThrowable takes just a throwable.
 */
public interface LogSink {

    void warnThrowable(String tag, Throwable tr);

    void warn(String tag, String msg);

    void warnWithThrowable(String tag, String msg, Throwable tr);

    void error(String tag, String msg);

    void verbose(String tag, String msg);

    void errorWithThrowable(String tag, String msg, Throwable tr);

    void debug(String tag, String msg);

    void debugWithThrowable(String tag, String msg, Throwable tr);

    void info(String tag, String msg);

    void infoWithThrowable(String tag, String msg, Throwable tr);
}
