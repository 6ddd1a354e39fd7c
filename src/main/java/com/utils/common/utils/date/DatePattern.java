/*
 * Holds day and month pattern pieces and fills them into a format string whose argument order
 * depends on language and locale date order. Null pieces become empty strings. Patterns with
 * useDayMonth false pass the format through unchanged.
 */
package com.utils.common.utils.date;

import com.utils.common.utils.commons.LocaleUtils;

public final class DatePattern {
    /**
     * useDayMonth is false, so formatDate returns the format string unchanged.
     */
    public static final DatePattern EMPTY = new DatePattern(null, null, false);
    public static final DatePattern PADDED_DAY_SHORT_MONTH = new DatePattern("dd", "MMM");
    public static final DatePattern DAY_SHORT_MONTH = new DatePattern("d", "MMM");
    public static final DatePattern DAY_FULL_MONTH = new DatePattern("d", "MMMM");
    private final String day;
    private final String month;
    private final boolean useDayMonth;

    public DatePattern(String day, String month) {
        this(day, month, true);
    }

    public DatePattern(String day, String month, boolean useDayMonth) {
        super();
        this.day = day == null?"":day;
        this.month = month == null?"":month;
        this.useDayMonth = useDayMonth;
    }

    public String getDay() {
        return this.day;
    }

    /**
     * Null dateFormat gives "".
     */
    public String formatDate(String appLanguageCode, String dateFormat, int dateOrder) {
        if (dateFormat == null) {
            return "";
        }

        if (this.useDayMonth) {
            // For "zh", the month always comes first and a fixed suffix character is added to the
            // day. Otherwise dateOrder picks the order, for example "%s %s" with DAY_SHORT_MONTH
            // and day first gives "d MMM".
            return "zh".equals(appLanguageCode)?String.format(dateFormat, new Object[]{this.getMonth(), this.getDay()+"\u65E5"}):(LocaleUtils.isDayBeforeMonth(dateOrder)?String.format(dateFormat, new Object[]{this.getDay(), this.getMonth()}):String.format(dateFormat, new Object[]{this.getMonth(), this.getDay()}));
        }

        return dateFormat;
    }

    public String getMonth() {
        return this.month;
    }
}
