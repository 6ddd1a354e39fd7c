/*
 * Turns a millisecond count into text such as "2 days, 03:15 hours", formatting with Locale.US
 * into a reused StringBuilder; formatRelativeTime adds a word for the sign.
 */
package com.utils.common.reporting.internal.reporting;

import java.util.Formatter;
import java.util.Locale;

public abstract class DurationFormatter {
    /**
     * Negative ms gets " after" and zero or positive gets " before"; for example -3600000 gives
     * "01:00 hours after". The builder is cleared and refilled with the formatted text.
     */
    public static StringBuilder formatRelativeTime(StringBuilder sb, long ms) {
        if (sb == null) {
            sb = new StringBuilder(16);
        } else {
            sb.setLength(0);
        }

        boolean past= ms < 0L;
        String pretty= formatDuration(sb, past ? -ms : ms);
        sb.setLength( 0 );
        sb.append(pretty);
        sb.append(' ');
        sb.append(past ? "after":"before");
        return sb;
    }

    public static String formatDuration(StringBuilder sb, long ms) {
        // The sign is dropped and the value is floored to whole seconds, and leftover seconds
        // never appear. Example: 90061000 ms is 90061 s, which gives 1 day with 3661 s left, then
        // 1 hour with 61 s left, then 1 minute, so "1 day, 01:01 hours".
        long delta = Math.abs(ms);
        delta /= 1000L;
        long hour = 0L;
        long day = 0L;
        long min = 0L;
        if (delta >= 86400L) {
            day = delta / 86400L;
            delta -= 86400L * day;
        }

        if (delta >= 3600L) {
            hour = delta / 3600L;
            delta -= 3600L * hour;
        }

        if (delta >= 60L) {
            min = delta / 60L;
        }

        if (sb == null) {
            sb = new StringBuilder(8);
        } else {
            sb.setLength(0);
        }

        // The Formatter appends to sb, so the returned string is the builder's content after a
        // single format call.
        Formatter formatter = new Formatter(sb, Locale.US);
        String result;
        if (day > 0L) {
            // Singular wording for exactly one day.
            if (day == 1L) {
                result = formatter.format("1 day, %1$02d:%2$02d hours", new Object[]{Long.valueOf(hour), Long.valueOf(min)}).toString();
            } else {
                result = formatter.format("%1$d days, %2$02d:%3$02d hours", new Object[]{Long.valueOf(day), Long.valueOf(hour), Long.valueOf(min)}).toString();
            }
        } else {
            result = formatter.format("%1$02d:%2$02d hours", new Object[]{Long.valueOf(hour), Long.valueOf(min)}).toString();
        }
        return result;
    }
}
