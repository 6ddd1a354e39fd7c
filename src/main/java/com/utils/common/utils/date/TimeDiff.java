/*
 * Splits the absolute gap between two dates into days, hours, minutes, seconds and milliseconds.
 * getDifference picks one part by the TimeField ordinal, so the enum order has to match the array
 * order.
 */
package com.utils.common.utils.date;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public abstract class TimeDiff {
    public static long getDifference(Date dStart, Date dEnd, TimeField timeField) {
        return TimeDiff.getDifferenceParts(dStart, dEnd)[timeField.ordinal()];
    }

    /**
     * For example, a gap of 90061001 ms gives 1 day, 1 hour, 1 minute, 1 second and 1 ms. Days are
     * fixed 24-hour blocks, and the order of the two dates does not matter.
     */
    public static long[] getDifferenceParts(Date dStart, Date dEnd) {
        Calendar calendarUTC = Calendar.getInstance();
        calendarUTC.setTimeZone(TimeZone.getTimeZone("UTC"));
        calendarUTC.setTime(dStart);

        long startUnixTime = calendarUTC.getTimeInMillis();
        calendarUTC.setTime(dEnd);

        long differenceMillis = Math.abs(calendarUTC.getTimeInMillis() - startUnixTime);
        long days = differenceMillis / (24 * 60 * 60 * 1000);
        differenceMillis %= 24 * 60 * 60 * 1000;
        long hours = differenceMillis / (60 * 60 * 1000);
        differenceMillis %= 60 * 60 * 1000;
        long minutes = differenceMillis / (60 * 1000);
        differenceMillis %= 60 * 1000;
        long secondsInMilli = differenceMillis / 1000;
        long millis = differenceMillis % 1000;
        return new long[]{days, hours, minutes, secondsInMilli, millis};
    }

    public enum TimeField {
        DAY,
        HOUR,
        MINUTE,
        SECOND,
        MILLISECOND;

        TimeField() {
        }
    }

}
