package com.utils.common.utils.date;

/* A fixed SimpleDateFormat pattern. */

public final class DatePattern2 {

    /**
     * Differs from the timestamp format in DateUtils by the spaces inside the brackets.
     */
    public static final DatePattern2 BRACKETED_TIMESTAMP = new DatePattern2("'[ 'yyyy-MM-dd' 'HH:mm:ss.SSS' ]'");

    /**
     * The zone text is a literal, so the formatter's zone must be GMT for the output to be true.
     * English day and month names need Locale.US.
     */
    public static final DatePattern2 HTTP_DATE = new DatePattern2("EEE, dd MMM yyyy HH:mm:ss 'GMT'");

    public static final DatePattern2 SLASH_DAY_MONTH_YEAR = new DatePattern2("dd/MM/yyyy");

    public static final DatePattern2 ISO_DATE = new DatePattern2("yyyy-MM-dd");

    /**
     * Hours are 00 to 23 and appended with no separator, e.g. ten digits in all.
     */
    public static final DatePattern2 COMPACT_DATE_HOUR = new DatePattern2("yyyyMMddHH");

    public static final DatePattern2 ISO_DATE_TIME_MILLIS  = new DatePattern2("yyyy-MM-dd'T'HH:mm:ss.SSS");

    public static final DatePattern2 ISO_DATE_TIME_MINUTES  = new DatePattern2("yyyy-MM-dd'T'HH:mm");

    public static final DatePattern2 TIME_12H = new DatePattern2("h:mm");

    public static final DatePattern2 TIME_24H_SHORT = new DatePattern2("H:mm");

    public static final DatePattern2 TIME_24H_WITH_DATE = new DatePattern2("H:mm (MMM dd)");

    public static final DatePattern2 TIME_12H_WITH_DATE = new DatePattern2("h:mm a (MMM dd)");

    public static final DatePattern2 TIME_24H = new DatePattern2("HH:mm");

    public static final DatePattern2 MONTH_DAY = new DatePattern2("MMM d");

    public static final DatePattern2 AMPM_MARKER = new DatePattern2("a");

    public static final DatePattern2 TIME_12H_AMPM = new DatePattern2("h:mm a");

    /**
     * Zero-padded 12-hour time with marker. It is the input side of convertTo24Hour.
     */
    public static final DatePattern2 TIME_12H_PADDED = new DatePattern2("hh:mm a");

    public static final DatePattern2 ISO_DATE_PLAIN = new DatePattern2("yyyy-MM-dd");

    public static final DatePattern2 ISO_DATE_TIME_ZONE = new DatePattern2("yyyy-MM-dd'T'HH:mm:ssZZZZZ");

    public static final DatePattern2 ISO_DATE_TIME = new DatePattern2("yyyy-MM-dd'T'HH:mm:ss");

    public static final DatePattern2 WEEKDAY_MONTH_DAY = new DatePattern2("EEE, MMM dd");

    public static final DatePattern2 WEEKDAY_ABBR_MONTH_DAY = new DatePattern2("EEE. MMM dd");

    public static final DatePattern2 WEEKDAY_MONTH_DAY_YEAR = new DatePattern2("EEE, MMM dd, yyyy");

    public static final DatePattern2 WEEKDAY_MONTH_DAY_YEAR_TIME  = new DatePattern2("EEE, MMM dd, yyyy '-' HH:mm");

    public static final DatePattern2 WEEKDAY_MONTH_DAY_TIME  = new DatePattern2("EEE, MMM dd, HH:mm");

    public static final DatePattern2 MONTH_DAY_PADDED  = new DatePattern2("MMM dd");

    public static final DatePattern2 DAY_MONTH = new DatePattern2("dd MMM");

    public static final DatePattern2 YEAR = new DatePattern2("yyyy");

    public static final DatePattern2 DAY_MONTH_YEAR = new DatePattern2("dd MMM yyyy");

    public static final DatePattern2 WEEKDAY_SHORT = new DatePattern2("EE");

    /**
     * Matches the layout of Date.toString().
     */
    public static final DatePattern2 DATE_TO_STRING = new DatePattern2("EEE MMM dd HH:mm:ss zzz yyyy");

    /**
     * Day then month, two digits each, with no separator.
     */
    public static final DatePattern2 DAY_MONTH_COMPACT = new DatePattern2("ddMM");

    public static final DatePattern2 MONTH_DAY_TIME_12H = new DatePattern2("MMM dd, h:mm a");

    public static final DatePattern2 MONTH_DAY_TIME_24H  = new DatePattern2("MMM dd, HH:mm");

    public static final DatePattern2 MONTH_FULL_DAY_YEAR = new DatePattern2("MMMM dd,yyyy");

    private final String pattern;

    /**
     * Private constructor, so only these constants exist and they can be compared by identity.
     */
    private DatePattern2(String pattern) {
        this.pattern = pattern;
    }

    public String getPattern() {
        return pattern;
    }
}
