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
}
