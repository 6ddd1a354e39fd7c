/*
 * Static logging front end that forwards messages to one AndroidLogger sink under the fixed TAG,
 * whatever tag the caller passes. Each gated method first asks the shared LogLevelGate whether its
 * priority is loggable, and the many aliases such as d, i, log, logDebug and logError funnel into
 * a few core methods. Helpers format messages, split long text into numbered chunks and can log a
 * stream's text while handing back a readable copy. Some queries, such as isEnabled and
 * isLoggingEnabled, return fixed values instead of consulting the gate.
 */
package com.utils.common.utils.log;

import com.utils.common.utils.DataStreams;
import com.utils.common.utils.date.DateUtils;
import com.welderel.common.utils.MathUtils;
import com.welderel.utils.HttpClientConfigHooks;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

public abstract class AppLog {

    private static final String TAG = "com.example.app";

    /**
     * Priorities 2 to 7 use the same numbers as android.util.Log's VERBOSE through ASSERT; 7 is
     * the gate's default and upper bound.
     */
    private static final int LOG_LEVEL_VERBOSE = 2;
    private static final int LOG_LEVEL_DEBUG = 3;
    private static final int LOG_LEVEL_INFO = 4;
    private static final int LOG_LEVEL_WARN = 5;
    private static final int LOG_LEVEL_ERROR = 6;
    private static final int LOG_LEVEL_MAX = 7;

    /**
     * Keeps the configured level in a volatile field, so a setLevel on one thread is seen by
     * readers on others.
     */
    static final class LogLevelGate {
        private volatile int level = LOG_LEVEL_MAX;

        public boolean isLoggable(int flag) {
            return false;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            // Input outside 2..7 is clamped, e.g. 0 stores 2 and 10 stores 7; the explicit checks
            // keep that range whatever clampInt returns.
            level = MathUtils.clampInt(LOG_LEVEL_VERBOSE, level, LOG_LEVEL_MAX);
            if (level < LOG_LEVEL_VERBOSE) {
                level = LOG_LEVEL_VERBOSE;
            } else if (level > LOG_LEVEL_MAX) {
                level = LOG_LEVEL_MAX;
            }
            this.level = level;
        }

    }

    /**
     * One sink and one gate are shared by every static method; getLogger is the single place that
     * reads the sink.
     */
    private static final LogSink logger = new AndroidLogger();
    private static final LogLevelGate gate = new LogLevelGate();

    public static void warn(String tag, String msg) {
        if (gate.isLoggable(LOG_LEVEL_WARN)) {
            // The caller's tag is not passed on; every message lands under TAG.
            getLogger().warn(TAG, msg);
        }
    }

    public static void warnWithThrowable(String tag, String msg, Throwable tr) {
        if (gate.isLoggable(LOG_LEVEL_WARN)) {
            getLogger().warnWithThrowable(TAG, msg, tr);
        }
    }

    public static void warnThrowable(String tag, Throwable tr) {
        if (gate.isLoggable(LOG_LEVEL_WARN)) {
            getLogger().warnThrowable(TAG, tr);
        }
    }

    public static void ignore(Object value) {
    }

    public static void debug(String tag, String msg) {
        if (gate.isLoggable(LOG_LEVEL_DEBUG)) {
            getLogger().debug(TAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String msg) {
        debug(TAG, msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable tr) {
        debugWithThrowable(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        errorWithThrowable(tag, msg, tr);
    }

    public static void error(String tag, String msg, Throwable tr) {
        errorWithThrowable(tag, msg, tr);
    }

    public static void logObject(String tag, String msg, Object value) {
        if (gate.isLoggable(LOG_LEVEL_DEBUG)) {
            debug(tag, msg + value);
        }
    }

    public static void logException(String tag, String msg, Throwable tr) {
        errorWithThrowable(tag, msg, tr);
    }

    public static void debugFormat(String tag, String msg, Object arg) {
        if (gate.isLoggable(LOG_LEVEL_DEBUG)) {
            debug(tag, formatMessage(msg, arg));
        }
    }

    public static void debugFormat2Args(String tag, String msg, Object firstArg, Object secondArg) {
        if (gate.isLoggable(LOG_LEVEL_DEBUG)) {
            debug(tag, formatMessage(msg, firstArg, secondArg));
        }
    }

    public static void debugWithThrowable(String tag, String msg, Throwable tr) {
        if (gate.isLoggable(LOG_LEVEL_DEBUG)) {
            getLogger().debugWithThrowable(TAG, msg, tr);
        }
    }

    /**
     * Buffers the whole stream in memory, closes the original, logs its text decoded with enc,
     * then returns a fresh stream over the same bytes. Callers must read the returned stream,
     * since the one passed in is closed. When debug is off or source is null, source comes back
     * unchanged.
     */
    public static InputStream logDebugStream(final String tag, InputStream source, String enc) throws IOException {
        if (gate.isLoggable(LOG_LEVEL_DEBUG) && source != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
            DataStreams.copyStream(source, out, 1024);
            DataStreams.closeQuietly(source);
            byte[] bytes = out.toByteArray();
            DataStreams.flushAndClose(out);
            ByteArrayInputStream s = new ByteArrayInputStream(bytes);
            StringBuilder b = DataStreams.readTextStream(s, enc);
            DataStreams.closeQuietly(s);
            logLongMessage(tag, b, getLogger());
            source = new ByteArrayInputStream(bytes);
        }
        return source;
    }

    /**
     * Unlike logDebugStream, the text is read from source itself and no copy is returned, so the
     * caller cannot read it again.
     */
    public static void logStreamContent(final String tag, final InputStream source, final String enc) throws IOException {
        if (gate.isLoggable(LOG_LEVEL_DEBUG) && source != null) {
            StringBuilder b = DataStreams.readTextStream(source, enc);
            logLongMessage(tag, b, getLogger());
        }
    }

    public static void logDebugString(final String tag, final String src) {
        if (gate.isLoggable(LOG_LEVEL_DEBUG) && src != null) {
            logLongMessage(tag, new StringBuilder(src), getLogger());
        }
    }

    // Long text is logged in numbered chunks
    private static void logLongMessage(final String tag, final StringBuilder src, final LogSink logSink) {
        // A 7000-character text gives "[LF 00] " and "[LF 01] " with 3080 characters each, then
        // "[LF 02 - END] " with the last 840; text of 3080 characters or fewer goes out unlabeled.
        final int MAX_CHUNK_SIZE = 3080;
        int i = 0;
        if (src.length() > MAX_CHUNK_SIZE) {
            while (src.length() > MAX_CHUNK_SIZE) {
                // Indices below 10 get a leading zero, so 5 prints as 05, while 100 and above
                // print as they are.
                logSink.debug(TAG, "[LF " + (i < 10 ? "0" : "") + i + "] " + src.substring(0, MAX_CHUNK_SIZE));
                // Deletes from the caller's builder, so src is emptied down to its final piece.
                src.delete(0, MAX_CHUNK_SIZE);
                i++;
            }
            logSink.debug(TAG, "[LF " + (i < 10 ? "0" : "") + i + " - END] " + src);
        } else {
            logSink.debug(TAG, src.toString());
        }
    }

    public static void error(String tag, String msg) {
        if (gate.isLoggable(LOG_LEVEL_ERROR)) {
            getLogger().error(TAG, msg);
        }
    }

    public static void errorWithThrowable(String tag, String msg, Throwable tr) {
        if (gate.isLoggable(LOG_LEVEL_ERROR)) {
            getLogger().errorWithThrowable(TAG, msg, tr);
        }
    }

    public static int getMaxLogLevel() {
        return LOG_LEVEL_MAX;
    }

    private static LogSink getLogger() {
        return logger;
    }

    public static void info(String tag, String msg) {
        if (gate.isLoggable(LOG_LEVEL_INFO)) {
            getLogger().info(TAG, msg);
        }
    }

    public static void infoWithThrowable(String tag, String msg, Throwable tr) {
        if (gate.isLoggable(LOG_LEVEL_INFO)) {
            getLogger().infoWithThrowable(TAG, msg, tr);
        }
    }

    /**
     * Constant false, not derived from the gate level.
     */
    public static boolean isLoggingEnabled() {
        return false;
    }

    /**
     * True when HttpClientConfigHooks.isEnabled reports false; isProductionVersion returns the
     * same answer.
     */
    public static boolean isNotDebugBuild() {
        return !HttpClientConfigHooks.isEnabled();
    }

    public static boolean isDebugEnabled() {
        return gate.isLoggable(LOG_LEVEL_DEBUG);
    }

    public static boolean isLoggable() {
        return gate.isLoggable(LOG_LEVEL_DEBUG);
    }

    public static boolean isErrorLoggingEnabled() {
        return gate.isLoggable(LOG_LEVEL_ERROR);
    }

    public static int getLevel() {
        return gate.getLevel();
    }

    public static boolean isErrorEnabled() {
        return gate.isLoggable(LOG_LEVEL_ERROR);
    }

    public static boolean isProductionVersion() {
        return isNotDebugBuild();
    }

    public static boolean isInfoEnabled() {
        return gate.isLoggable(LOG_LEVEL_INFO);
    }

    public static boolean isLevelEnabled(int level) {
        return gate.isLoggable(level);
    }

    /**
     * The tag is ignored; only the level is checked.
     */
    public static boolean isLevelEnabledForTag(String tag, int level) {
        return gate.isLoggable(level);
    }

    /**
     * Constant true, independent of the gate.
     */
    public static boolean isEnabled() {
        return true;
    }

    public static boolean isVerboseEnabled() {
        return gate.isLoggable(LOG_LEVEL_VERBOSE);
    }

    public static boolean isWarnEnabled() {
        return gate.isLoggable(LOG_LEVEL_WARN);
    }

    public static String formatMessage(String format, Object... args) {
        final String res;
        // A null or empty args skips String.format, so a "%" in the message is returned unchanged
        // rather than treated as a format.
        if (args != null && args.length != 0) {
            // Dates and calendars are formatted before being passed to String.format
            for (int i = 0; i < args.length; i++) {
                // Replaces Date and Calendar entries inside the caller's own array with
                // DateUtils.formatTimestamp text, converting a Calendar through getTime first;
                // other values reach String.format untouched.
                Object o = args[i];
                if (o instanceof Date) {
                    args[i] = DateUtils.formatTimestamp((Date) o);
                } else if (o instanceof Calendar) {
                    args[i] = DateUtils.formatTimestamp(((Calendar) o).getTime());
                }
            }
            res = String.format(format, args);
        } else {
            res = format;
        }
        return res;
    }

    public static void setLevel(int level) {
        gate.setLevel(level);
    }

    /**
     * Ignores cls and gives the shared TAG for every class.
     */
    public static String getTag(Class cls) {
        return TAG;
    }

    public static void verbose(String tag, String msg) {
        if (gate.isLoggable(LOG_LEVEL_VERBOSE)) {
            getLogger().verbose(TAG, msg);
        }
    }
}
