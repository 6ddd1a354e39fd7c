/*
 * Holds a closed set of SimpleDateFormat pattern strings that callers hand to a formatter through
 * getPattern. The formatter's locale decides the weekday and month names (EEE, MMM), and its time
 * zone decides the clock and any zone field.
 */
package com.utils.common.utils.date;

/* A fixed SimpleDateFormat pattern. */

public final class DateFormatPattern {

    /**
     * The quoted parts are literal, so the timestamp is printed between "[ " and " ]".
     */
    public static final DateFormatPattern BRACKETED_TIMESTAMP = new DateFormatPattern("'[ 'yyyy-MM-dd' 'HH:mm:ss.SSS' ]'");

    /**
     * GMT is written as plain text, so the formatter must be set to GMT for the text to be right.
     */
    public static final DateFormatPattern HTTP_DATE = new DateFormatPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'");

    public static final DateFormatPattern SLASH_DAY_MONTH_YEAR = new DateFormatPattern("dd/MM/yyyy");

    public static final DateFormatPattern ISO_DATE = new DateFormatPattern("yyyy-MM-dd");

    /**
     * Ten digits with no separators: year, month, day, then the hour from 00 to 23.
     */
    public static final DateFormatPattern COMPACT_DATE_HOUR = new DateFormatPattern("yyyyMMddHH");

    public static final DateFormatPattern ISO_DATE_TIME_MILLIS  = new DateFormatPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");

    public static final DateFormatPattern ISO_DATE_TIME_MINUTES  = new DateFormatPattern("yyyy-MM-dd'T'HH:mm");

    /**
     * Has no am/pm marker, so morning and evening times read alike unless AMPM_MARKER is added.
     */
    public static final DateFormatPattern TIME_12H = new DateFormatPattern("h:mm");

    public static final DateFormatPattern TIME_24H_SHORT = new DateFormatPattern("H:mm");

    public static final DateFormatPattern TIME_24H_WITH_DATE = new DateFormatPattern("H:mm (MMM dd)");

    public static final DateFormatPattern TIME_12H_WITH_DATE = new DateFormatPattern("h:mm a (MMM dd)");

    public static final DateFormatPattern TIME_24H = new DateFormatPattern("HH:mm");

    public static final DateFormatPattern MONTH_DAY = new DateFormatPattern("MMM d");

    public static final DateFormatPattern AMPM_MARKER = new DateFormatPattern("a");

    public static final DateFormatPattern TIME_12H_AMPM = new DateFormatPattern("h:mm a");

    /**
     * hh pads the hour to two digits, where TIME_12H_AMPM prints a single digit before ten
     * o'clock.
     */
    public static final DateFormatPattern TIME_12H_PADDED = new DateFormatPattern("hh:mm a");

    /**
     * Holds the same pattern as ISO_DATE, so both give the same text.
     */
    public static final DateFormatPattern ISO_DATE_PLAIN = new DateFormatPattern("yyyy-MM-dd");

    /**
     * The offset at the end comes from the formatter's time zone.
     */
    public static final DateFormatPattern ISO_DATE_TIME_ZONE = new DateFormatPattern("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

    public static final DateFormatPattern ISO_DATE_TIME = new DateFormatPattern("yyyy-MM-dd'T'HH:mm:ss");

    public static final DateFormatPattern WEEKDAY_MONTH_DAY = new DateFormatPattern("EEE, MMM dd");

    public static final DateFormatPattern WEEKDAY_ABBR_MONTH_DAY = new DateFormatPattern("EEE. MMM dd");

    public static final DateFormatPattern WEEKDAY_MONTH_DAY_YEAR = new DateFormatPattern("EEE, MMM dd, yyyy");

    public static final DateFormatPattern WEEKDAY_MONTH_DAY_YEAR_TIME  = new DateFormatPattern("EEE, MMM dd, yyyy '-' HH:mm");

    public static final DateFormatPattern WEEKDAY_MONTH_DAY_TIME  = new DateFormatPattern("EEE, MMM dd, HH:mm");

    public static final DateFormatPattern MONTH_DAY_PADDED  = new DateFormatPattern("MMM dd");

    public static final DateFormatPattern DAY_MONTH = new DateFormatPattern("dd MMM");

    public static final DateFormatPattern YEAR = new DateFormatPattern("yyyy");

    public static final DateFormatPattern DAY_MONTH_YEAR = new DateFormatPattern("dd MMM yyyy");

    public static final DateFormatPattern WEEKDAY_SHORT = new DateFormatPattern("EE");

    /**
     * Follows the layout of java.util.Date#toString.
     */
    public static final DateFormatPattern DATE_TO_STRING = new DateFormatPattern("EEE MMM dd HH:mm:ss zzz yyyy");

    public static final DateFormatPattern DAY_MONTH_COMPACT = new DateFormatPattern("ddMM");

    public static final DateFormatPattern MONTH_DAY_TIME_12H = new DateFormatPattern("MMM dd, h:mm a");

    public static final DateFormatPattern MONTH_DAY_TIME_24H  = new DateFormatPattern("MMM dd, HH:mm");

    /**
     * Has no space after the comma, so the year follows it directly.
     */
    public static final DateFormatPattern MONTH_FULL_DAY_YEAR = new DateFormatPattern("MMMM dd,yyyy");

    private final String pattern;

    /**
     * Private, so the constants above are the only instances.
     */
    private DateFormatPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }
}
