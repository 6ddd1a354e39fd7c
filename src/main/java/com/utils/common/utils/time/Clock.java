package com.utils.common.utils.time;

import java.util.Calendar;
import java.util.Date;

/**
 * The current time sits behind an interface so the implementation can be swapped.
 */
public interface Clock {
    /**
     * Gets the current date.
     *
     * @return the current date
     */
    Date getDate();

    long getTimeMillis();

    long getElapsedMillis();

    /**
     * Gets the current calendar.
     *
     * @return the current calendar
     */
    Calendar getCalendar();

    // The callers read the same time under these names too.
    default Date getCurrentTime() {
        return getDate();
    }

    default Date getCurrentDate() {
        return getDate();
    }

    default Date currentDate() {
        return getDate();
    }

    default Date now() {
        return getDate();
    }

    default long getCurrentTimeMillis() {
        return getTimeMillis();
    }

    default long currentTimeMillis() {
        return getTimeMillis();
    }
}
