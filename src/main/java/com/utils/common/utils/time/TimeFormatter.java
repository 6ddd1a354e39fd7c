/*
 * Turns hour and minute values into localized clock strings and parses HH:mm text back into
 * numbers. Every formatting path ends in formatClock, which wraps the values into range, picks the
 * 24-hour or 12-hour pattern, sets them on a GMT calendar fixed at the Unix epoch and formats that
 * instant. Parsing goes through parseTimeParts, which splits a string only after isValidTime
 * approves it. The isForParsing flag switches between a strict form (hours 00–23, two digits) and
 * a lenient form that also trims, allows a one-digit hour and allows hour 24.
 */
package com.utils.common.utils.time;

import android.content.Context;
import android.text.format.DateFormat;

import com.utils.common.utils.date.DateFormatter;
import com.utils.common.utils.date.DateFormatPattern;
import com.utils.common.utils.date.DateUtils;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public abstract class TimeFormatter {
    public static String formatTime(int hour, int minute, boolean is24h, Locale locale, DateFormatPattern timePattern12Hour) {
        String value;
        DateFormatPattern timePattern24Hour = DateFormatPattern.TIME_24H;
        // The 24-hour pattern is always TIME_24H on this path; only the 12-hour pattern can be
        // chosen, and null falls back to TIME_12H_PADDED.
        DateFormatPattern timePattern12Hour2 = timePattern12Hour == null ? DateFormatPattern.TIME_12H_PADDED : timePattern12Hour;
        value = formatClock(hour, minute, is24h, locale, timePattern24Hour, timePattern12Hour2);
        return value;
    }

    private static String formatClock(int hour, int minute, boolean is24h, Locale locale, DateFormatPattern timePattern24Hour, DateFormatPattern timePattern12Hour) {
        String result;
        if (locale == null)
            locale = Locale.getDefault();

        // Out-of-range input is folded rather than rejected: hour -1 becomes 1, hour 25 becomes 1,
        // hour 24 becomes 0 and minute 75 becomes 15.
        hour = Math.abs(hour) % 24;
        minute = Math.abs(minute) % 60;

        if (timePattern24Hour == null)
            timePattern24Hour = DateFormatPattern.TIME_24H;

        if (timePattern12Hour == null)
            timePattern12Hour = DateFormatPattern.TIME_12H_PADDED;

        DateFormatter formatter;

        if (is24h) {
            formatter = DateUtils.createGmtPatternFormatter(timePattern24Hour, locale);
        } else {
            formatter = DateUtils.createGmtPatternFormatter(timePattern12Hour, locale);
        }

        // A GMT calendar pinned to the epoch day keeps the date and zone constant, so only the
        // hour and minute set below change the output.
        Calendar calendar = createEpochCalendar();

        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);

        result = formatter.format(calendar.getTime());
        return result;
    }

    public static String formatHour(int hour) {
        String value;
        // Always 24-hour, US locale, minute zero; formatHour(25) yields hour 1 after the wrap in
        // formatClock.
        value = formatTime(hour, 0, true, Locale.US, null);
        return value;
    }

    public static String formatCurrentTimeRounded(boolean is24h, int roundTo) {
        Calendar calendar = Calendar.getInstance();
        int currentMinute = calendar.get(Calendar.MINUTE);
        // Moves forward to the next multiple of roundTo even when already on one: at 10:07 with
        // roundTo 15 it adds 8 to reach 10:15, and at 10:30 it adds 15 to reach 10:45. A roundTo
        // of zero makes the remainder throw ArithmeticException.
        calendar.add(Calendar.MINUTE, roundTo - (currentMinute % roundTo));
        return formatTimeDefaultLocale(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), is24h);
    }

    public static Calendar createEpochCalendar() {
        Calendar calendar;
        Calendar builtCalendar;
        calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        // Setting the date and time fields leaves milliseconds as they were, which is why the next
        // line clears them.
        calendar.set(1970, Calendar.JANUARY, 1, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        builtCalendar = calendar;
        return builtCalendar;
    }

    private static int[] parseTimeParts(String time, boolean isForParsing) {
        try {
            if (time != null) {
                if (isForParsing) {
                    // isValidTime trims only its own copy, so this trim is what keeps the split
                    // below free of surrounding spaces.
                    time = time.trim();
                }
                if (isValidTime(time, isForParsing)) {
                    String[] parts = time.split(":");

                    if (parts.length == 2) {
                        return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1])};
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Null means the text failed validation, did not split into exactly two parts, or threw
        // while parsing; every exception is swallowed.
        return null;
    }

    /**
     * Parse hour from HH:mm.
     *
     * @return hour or defaultHour if time is not in HH:mm format
     * <p>
     * 24 will be returned as 0
     * </p>
     */
    public static int parseHourOrDefault(String time, int defaultHour, boolean isForParsing) {
        Integer h = parseHour(time, isForParsing);

        if (h != null) {
            int hi = h;
            // Lenient parsing accepts hour 24, which maps to midnight: "24:30" gives 0, while text
            // that fails to parse returns defaultHour.
            if (hi == 24)
                hi = 0;
            if (hi >= 0 && hi <= 23) {
                return hi;
            }
        }
        return defaultHour;
    }

    /**
     * Parse hour from HH:mm.
     * 24 will be returned as 24
     */
    public static Integer parseHour(String time, boolean isForParsing) {
        int[] parts = parseTimeParts(time, isForParsing);
        // Unlike parseHourOrDefault, hour 24 is passed through unchanged; null signals text that
        // did not parse.
        return parts != null ? parts[0] : null;
    }

    public static String formatTimeDefaultLocale(int hour, int minute, boolean is24h) {
        String value;
        value = formatTimeInLocale(hour, minute, is24h, Locale.getDefault());
        return value;
    }

    public static String formatTimeFromString(Context context, String time, DateFormatPattern timePattern24Hours, DateFormatPattern timePattern12Hours, Locale locale) {
        // Strict mode: only two-digit HH:mm with hours 00–23 is formatted; anything else,
        // including null, gives a null result.
        int[] parts = parseTimeParts(time, false);
        String clockString;

        if (parts != null) {
            // The 12/24-hour choice follows the device setting for this context, not a caller
            // argument; null patterns fall back inside formatClock.
            boolean is24h = DateFormat.is24HourFormat(context);
            clockString = formatClock(parts[0], parts[1], is24h, locale, timePattern24Hours, timePattern12Hours);
        } else
            clockString = null;
        return clockString;
    }

    public static String formatTimeInLocale(int hour, int minute, boolean is24h, Locale locale) {
        String clockString;
        clockString = formatTime(hour, minute, is24h, locale, null);
        return clockString;
    }

    /**
     * Check time stamp in HH:mm format; 24 is allowed for isForParsing
     */
    public static boolean isValidTime(String time, boolean isForParsing) {
        boolean result = false;

        if (time != null) {
            try {
                if (isForParsing) {
                    time = time.trim();
                }

                int len = time.length();
                if (len == 5) {
                    if (isForParsing) {
                        // Lenient form allows hours 20–24 with any minutes 00–59, so "24:59" also
                        // passes.
                        result = time.matches("^([0-1][0-9]|[2][0-4]):[0-5][0-9]$");
                    } else {
                        // Strict form: 00:00 through 23:59 with a two-digit hour.
                        result = time.matches("^([0-1][0-9]|[2][0-3]):[0-5][0-9]$");
                    }
                } else if (isForParsing) {
                    if (len == 4) {
                        // Only lenient mode accepts a one-digit hour such as "9:30"; every other
                        // length leaves the result false.
                        return time.matches("^[0-9]:[0-5][0-9]$");
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }
}
